/*
 * A form for publishing or searching a car-rental request. init maps model property names to the
 * route, car-type spinner and date views, and initView binds a RentalCarPublishViewModel to the
 * layout. doAfterViewReady then sets defaults and wires the publish checkbox and search button.
 * publishOrFind saves the form into the model, validates it and stores a match request in the
 * fragment. It then either publishes the model first or opens the match screen directly.
 */
package com.ixradex.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.component.ExiuCallBack;
import net.draberex.components.ExiuEditView;
import com.ixradex.component.ExiuSpinnerCtrl;
import com.ixradex.component.ExiuStringControl;
import com.ixradex.component.OwnerDateTimeCtrl;
import com.ixradex.component.route.RouteSelectLayout;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.owner.rent.OwnerRentalMatchFragment;
import com.ixradex.model.rentalcar.MatchPublishRequest;
import com.ixradex.model.rentalcar.RentalCarPublishViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.IExiuNetWork;
import com.ixradex.util.CityHelper;
import com.ixradex.util.TimeUtils;
import com.ixradex.util.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OwnerMyRentalView extends ExiuEditView {

	/**
	 * Starts true and follows the checkbox; it chooses the branch at the end of publishOrFind.
	 */
	private boolean isPublish = true;// 是否发布（不发布直接匹配）

	/**
	 * Comma-separated car-type options passed to the spinner's initView.
	 */
	public static String data="小轿车,商务车,SUV,面包车,跑车,其他";
	private RentalCarPublishViewModel mModel;

	private BaseFragment mBaseFragment;

	private OwnerMyRentalViewListener mListener;

	/**
	 * 留言
	 */
	private ExiuStringControl mMessage;

	/**
	 * Both constructors call init, so the view map is filled before initView however the view is
	 * created.
	 */
	public OwnerMyRentalView(Context context) {
		super(context);
		init();
	}

	public OwnerMyRentalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Stores model, fragment and listener before binding; mModel and mBaseFragment must be
	 * non-null when the button is pressed.
	 */
	public void initView(RentalCarPublishViewModel model, BaseFragment baseFragment,
			OwnerMyRentalViewListener listener) {
		mModel = model;
		mBaseFragment = baseFragment;
		mListener = listener;
		super.initView(model, R.layout.owner_myrental_view_layout);
	}

	/**
	 * Keys are model property names and values are view ids: the route layout for handOverPlace,
	 * the spinner for carTypeNeed, and the two date controls for the rental dates.
	 */
	private void init() {
		m_ViewMap.put("handOverPlace", R.id.route);
		m_ViewMap.put("carTypeNeed", R.id.spinner);
		m_ViewMap.put("rentalStartDate", R.id.timestart);
		m_ViewMap.put("rentalEndDate", R.id.timeend);
	}

	@Override
	protected void doAfterViewReady() {
		super.doAfterViewReady();

		RouteSelectLayout routeLayout = (RouteSelectLayout) findViewById(R.id.route);
		routeLayout.getCityTextView().setTextSize(14f);
		routeLayout.getLocationEdt().setTextSize(14f);
		routeLayout.setInputValue(CityHelper.getCurrent());

		final ExiuSpinnerCtrl selectView = (ExiuSpinnerCtrl) findViewById(R.id.spinner);
		selectView.initView(data,getResources().getColor(R.color.popselect),Color.BLACK);
		selectView.setRightIcon(new ColorDrawable());

		OwnerDateTimeCtrl timestart=(OwnerDateTimeCtrl)findViewById(R.id.timestart);
		// Start defaults from TimeUtils.formatDateAddMin on the current time, and end from
		// formatDateAddDay.
		timestart.initView(TimeUtils.formatDateAddMin(new Date()), 4);
		
		OwnerDateTimeCtrl timeend=(OwnerDateTimeCtrl)findViewById(R.id.timeend);
		timeend.initView(TimeUtils.formatDateAddDay(new Date()), 4);

		CheckBox isPublishBox = (CheckBox) findViewById(R.id.isPublish);
		isPublishBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						isPublish = isChecked;
					}
				});

		View publishButton = findViewById(R.id.search);
		publishButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				publishOrFind(selectView);
			}
		});

		mMessage = (ExiuStringControl) findViewById(R.id.message);

	}

	/**
	 * The first failing check shows a toast and returns. The checks run in this order: hand-over
	 * address, start date, end date, start before end via TimeUtils.timeComparison, then area
	 * code. getHandOverPlace() must be non-null, since the address is read from it first.
	 */
	private void publishOrFind(ExiuSpinnerCtrl selectView) {
		saveToModel();

		if (TextUtils.isEmpty(mModel.getHandOverPlace().getAddress())) {
			Toast.makeText(getContext(), "请选择交车地点！", Toast.LENGTH_LONG).show();
			return;
		}

		if (TextUtils.isEmpty(mModel.getRentalStartDate())) {
			ToastUtil.showToast(getContext(), "请选择开始时间！");
			return;
		} 

		if (TextUtils.isEmpty(mModel.getRentalEndDate())) {
			ToastUtil.showToast(getContext(), "请选择结束时间！");
			return;
		} 
		
		if(!TimeUtils.timeComparison(mModel.getRentalStartDate(), mModel.getRentalEndDate())){
			ToastUtil.showToast(getContext(), "结束时间要大于开始时间！");
			return;
		}
		String sltAreaCode = mModel.getHandOverPlace().getSltAreaCode();
		if (TextUtils.isEmpty(sltAreaCode)) {
			ToastUtil.showToast(getContext(), "请选择交车地点！");
			return;
		}

		// The spinner value replaces carTypeNeed with a one-element list, whatever saveToModel
		// stored.
		List<String> list=new ArrayList<String>();
		list.add(selectView.getInputValue());
		mModel.setCarTypeNeed(list);

		mModel.setMessage(mMessage.getText().toString());

		// 头像
		mModel.setHeadPortrait(Const.USER.getCarPics());

		// The match request copies only car type, dates and hand-over place; message and head
		// portrait reach only mModel. It is put under "FindRentalModel" before either branch, so
		// the match screen gets it in both.
		MatchPublishRequest matchPublish = new MatchPublishRequest();
		RentalCarPublishViewModel rentalCarPublishViewModel = new RentalCarPublishViewModel();
		// 封装请求实体
		rentalCarPublishViewModel.setCarTypeNeed(mModel.getCarTypeNeed());
		rentalCarPublishViewModel.setRentalStartDate(mModel.getRentalStartDate());
		rentalCarPublishViewModel.setRentalEndDate(mModel.getRentalEndDate());
		rentalCarPublishViewModel.setHandOverPlace(mModel.getHandOverPlace());
		matchPublish.setPublishViewModel(rentalCarPublishViewModel);
		
		mBaseFragment.put("FindRentalModel",
				matchPublish);

		// When publishing, the listener call and the match-screen launch wait for the publish
		// call's success, so mListener must be non-null. Otherwise the screen opens without any
		// network call.
		if (isPublish) {
			IExiuNetWork instance = ExiuNetWorkFactory.getInstance();
			instance.rentalCarPublish(mModel, new ExiuCallBack() {
				@Override
				public void onSuccess(Object result) {
					mListener.onPublishSuccessFinished();
					mBaseFragment.launch(true,
							OwnerRentalMatchFragment.class);
				}
			});
		} else {
			mBaseFragment.launch(true, OwnerRentalMatchFragment.class);
		}

	}

	public interface OwnerMyRentalViewListener {
		void onPublishSuccessFinished();
	}
}
