/*
 * Builds a read-only store profile page from the StoreViewModel stored under
 * Keys.StoreDetailModel. The page holds an optional expert and brand block, the first review, a
 * phone dialog, features, opening time, address, rating, review count, a swipeable picture strip,
 * and map and chat buttons. Follow-up screens are launched through the `fragment` field, which is
 * either passed in by the hosting page or resolved in onCreateView. Listeners store their
 * arguments with put() before calling launch. The nested adapter turns each PicStorage into an
 * ImageView for the picture strip.
 */
package com.ixradex.fragment.owner.store;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.component.ExiuAcrCommentCtr;
import com.ixradex.component.ExiuExpandableInfoCtrl;
import com.ixradex.component.ExiuIntegerControl;
import net.draberex.components.ExiuSelectDlg;
import com.ixradex.component.ExiuStringControl;
import net.draberex.components.ExiuTimePickerCtrl;
import com.ixradex.component.RatingBarCtrl;
import net.draberex.components.exiulistview.MyPagerAdapter;
import com.ixradex.fragment.BaseFragment;
import net.draberex.component.image.PicStorage;
import com.ixradex.model.enums.EnumReviewType;
import com.ixradex.model.enums.TerminalSource;
import com.ixradex.model.review.ReviewViewModel;
import com.ixradex.model.store.StoreViewModel;
import com.ixradex.rc.plugin.MsgPlugin;
import net.draberex.components.utils.ClickUtil;
import com.ixradex.util.CollectionsHelper;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.StoreHelper;
import com.ixradex.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class OwnerStoreDetailFragment extends BaseFragment {

	 /**
	  * Page that launches follow-up screens. The one-argument constructor sets it; otherwise it is
	  * filled in before any listener is attached.
	  */
	 private BaseFragment fragment;
	 public OwnerStoreDetailFragment() {
	}
	 public OwnerStoreDetailFragment(BaseFragment fragment) {
		this.fragment = fragment;
	}
	 private StoreViewModel model;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = View.inflate(BaseActivity.getActivity(),
				R.layout.fragment_owner_storedetail, null);
		
		// This is read again each time the view is built. It must already be stored under
		// Keys.StoreDetailModel, since it is dereferenced below without a null check.
		model = (StoreViewModel) get(Keys.StoreDetailModel);
		// Recreated by the system through the no-argument constructor: the hosting page is the parent.
		if (fragment == null) {
			fragment = getParentFragment() instanceof BaseFragment ? (BaseFragment) getParentFragment() : this;
		}
		

		// The brand and expert block is shown only for categories that StoreHelper.hasExpert
		// accepts; otherwise mainFixCarBrand keeps its layout visibility.
		if (StoreHelper.hasExpert(model.getSltCategory())) {
			LinearLayout mainFixCarBrand = (LinearLayout) view
					.findViewById(R.id.mainFixCarBrand);
			mainFixCarBrand.setVisibility(View.VISIBLE);
			TextView brand = (TextView) view.findViewById(R.id.mainBrand);
			brand.setText(model.getSltSpecialBrands());
			View expert = view.findViewById(R.id.expert);
			// The expert entry is shown in the car-owner app and hidden in the AcrStore app. Any
			// other TerminalSource keeps the layout visibility, and the click listener is attached
			// in every case.
			if (Const.APP == TerminalSource.Android_CarOwner) {
				expert.setVisibility(View.VISIBLE);
			} else if (Const.APP == TerminalSource.Android_AcrStore) {
				expert.setVisibility(View.GONE);
			}
			expert.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The flag is stored before launch, so the expert page can read it when it
					// builds.
					put("FromOwner", true);
					fragment.launch(true, FragmentEnum.MerMyExpertFragment);
				}
			});
		}

		ExiuAcrCommentCtr acrCommentCtr = (ExiuAcrCommentCtr) view
				.findViewById(R.id.comment);

		// Only the first review is shown. A null or empty list still initialises the control, with
		// null in place of a review, and both branches pass the same remaining arguments.
		if (model.getReviews() != null && model.getReviews().size() > 0) {
			ReviewViewModel commentModel = model.getReviews().get(0);
			acrCommentCtr.initView(commentModel, fragment, model.getStoreId(),
					EnumReviewType.Store, 1,
					this.getResources().getColor(R.color._d62531), false, false);
		} else {
			acrCommentCtr.initView(null, fragment, model.getStoreId(),
					EnumReviewType.Store, 1,
					this.getResources().getColor(R.color._d62531), false, false);
		}

		/** 图标滚动 */
        ViewPager storeIcons = (ViewPager)view.findViewById(R.id.storeicons);
        
        List<PicStorage> storePics = model.getStorePics();
        /** 当前图片下标 */
        final TextView currenticon = (TextView) view.findViewById(R.id.currenticon);
		
        // 电话
        view.findViewById(R.id.telephone).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The selection dialog opens only when at least one phone entry exists; a null or
				// empty list shows a toast instead.
				if(model.getPhoneList() != null && model.getPhoneList().size() > 0){
					ExiuSelectDlg exiuPhoneListDialog = new ExiuSelectDlg(getActivity());
					exiuPhoneListDialog.initView(model.getPhoneList(),BaseActivity.getMainColor());
				}else{
					ToastUtil.showToast(BaseActivity.getActivity(), "该商家暂无联系方式");
				}
				
				
			}
		});
        
        /** 商家特色 */
		ExiuExpandableInfoCtrl infoCtrl = (ExiuExpandableInfoCtrl) view.findViewById(R.id.desc);
		infoCtrl.setInputValue(model.getMainFeatures());
		
		/** 营业时间 */
		ExiuTimePickerCtrl pickerCtrl = (ExiuTimePickerCtrl) view.findViewById(R.id.time);
		pickerCtrl.setInputValue(model.getOpenTime());
		pickerCtrl.setEditable(false);
		
		/** 商家位置 */
		ExiuStringControl location = ((ExiuStringControl) view.findViewById(R.id.location));
		location.setEditable(false);
		location.setInputValue(model.getAddress());
	
		
		//综合评分
		RatingBarCtrl rb_count_point = (RatingBarCtrl) view.findViewById(R.id.rb_count_point);
		// The control is set up as a five-star scale before the model's score is applied.
		rb_count_point.initView(5);
		rb_count_point.setInputValue(model.getScore());
		
		//用户评论数量
		ExiuIntegerControl tv_num = (ExiuIntegerControl) view.findViewById(R.id.tv_num);
		tv_num.setEditable(false);
		tv_num.setInputValue(model.getReviewCount());
		
		/** 图标数量 */
		TextView iconSize = (TextView) view.findViewById(R.id.iconsize);
		
		/** 商家位置地图 */
		ImageView imageMap = (ImageView) view.findViewById(R.id.location_map);
		imageMap.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Launch happens only when ClickUtil.isFastClick returns false, which keeps rapid
				// repeated taps from opening the map page more than once.
				if (!ClickUtil.isFastClick()) {
					// The whole model and the literal "ownerstore" type are stored before launch,
					// so the map page can read them.
					put("storeMapLocation", model);
					put("storeType", "ownerstore");
					fragment.launch(true, FragmentEnum.ACRSTOREMAPFragment);
				}
			}
		});

		// A null or empty list is replaced by a single blank PicStorage. The pager then always has
		// one page, and the count reads 1.
		if(CollectionsHelper.isEmpty(storePics)){
			storePics = new ArrayList<PicStorage>();
			PicStorage picStorage = new PicStorage();
			storePics.add(picStorage);
		}
		
		StoreIconAdapter storeIconAdapter = new StoreIconAdapter(storePics);
        storeIcons.setAdapter(storeIconAdapter);
        // The total goes in iconsize, while currenticon only changes on page selection. For
        // example, three pictures on the second page show "2/" beside "3".
        iconSize.setText(storePics.size()+"");
        
        storeIcons.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}

			@Override
			public void onPageSelected(int position) {
				// Position is zero-based, so position 1 is shown as "2/".
				currenticon.setText((position + 1) +"/");
			}
		});

        view.findViewById(R.id.customer).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The arguments are the literal "s_", the owner id prefixed with "s_", and the
				// plain owner id.
				MsgPlugin.ImSupport("s_", "s_"+model.getStoreOwnerId(), model.getStoreOwnerId());
			}
		});
        
        
		return view;
	}
	
	/**
	 * Creates a fresh ImageView for each PicStorage every time getView is called.
	 */
	private class StoreIconAdapter extends MyPagerAdapter<PicStorage>{

		public StoreIconAdapter(List<PicStorage> data) {
			super(data);
		}

		@Override
		public View getView(PicStorage t) {
			ImageView imageView = new ImageView(getActivity());
			// sj_unupload is passed as the fallback drawable for the picture path.
			ImageViewHelper.displayImage(imageView, t.getPicPath(),
					R.drawable.sj_unupload);
			return imageView;
		}
	}
}
