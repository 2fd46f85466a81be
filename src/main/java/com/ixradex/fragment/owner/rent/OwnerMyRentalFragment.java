/*
 * Builds the owner's rental-publish screen: a header, a publish form bound to one shared model,
 * and a pull-to-refresh list of the current user's published requests, loaded page by page through
 * queryPublish. Each row binds its item on every display: a tidied date range, the first car type,
 * an enable switch that flips the state and sends it, and a button that opens matching results for
 * that item's search fields. Tapping a row opens a dialog that edits or deletes that item in
 * place. Every successful publish, switch, update or delete calls listView.refresh(), so the rows
 * are always redrawn from the server.
 */
package com.ixradex.fragment.owner.rent;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.component.CallBack;
import com.ixradex.component.ExiuCallBack;
import com.ixradex.component.ExiuPullToRefresh;
import com.ixradex.component.ExiuSpinnerCtrl;
import com.ixradex.component.ExiuViewHeader1;
import com.ixradex.component.OwnerDateTimeCtrl;
import net.draberex.components.utils.Page;
import net.draberex.components.exiulistview.MyViewHolder;
import com.ixradex.component.route.RouteSelectLayout;
import net.draberex.component.utils.DateUtil;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.base.GeoLocationViewModel;
import com.ixradex.model.rentalcar.MatchPublishRequest;
import com.ixradex.model.rentalcar.QueryPublishRequest;
import com.ixradex.model.rentalcar.RentalCarPublishViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.IExiuNetWork;
import com.ixradex.util.EmptyViewUtil;
import com.ixradex.util.LBSInfo;
import com.ixradex.util.TimeUtils;
import com.ixradex.util.ToastUtil;
import com.ixradex.util.dialog.RepickDialog;
import com.ixradex.view.OwnerMyRentalView;

import java.util.ArrayList;
import java.util.Date;

/**
 *车主-我的租车
 *
 */
public class OwnerMyRentalFragment extends BaseFragment {
	private String title = "发布匹配";
	private OwnerMyRentalView rentalView;
	private ExiuPullToRefresh listView;
	private IExiuNetWork instance;
	protected boolean request;
	/**
	 * Created only while null, so the form's data lasts for the life of the fragment object even
	 * when its view is inflated again.
	 */
	private RentalCarPublishViewModel model;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// One network instance serves list loading, switching, updating and deleting.
		instance = ExiuNetWorkFactory.getInstance(); 
		View view = inflater.inflate(R.layout.fragment_owner_myrental_layout, null);
		initTop(view);
		initRentalView(view);
		// Runs after initRentalView, but the publish-success listener only reads listView when it
		// fires, and by then the field has been assigned.
		initListPublish(view);
		return view;
	}

	//发布查询
	private void initListPublish(View view) {
		listView = (ExiuPullToRefresh)view.findViewById(R.id.listView);
		listView.initView(new ExiuPullToRefresh.IExiuPullToRefreshListener() {
			@Override
			public View getItemView(int position, View convertView, ViewGroup parent, Object object) {
				return OwnerMyRentalFragment.this.getCellView(position,convertView,parent,object);
			}
			@Override
			public void getData(Page page, ExiuCallBack exiuCallBack) {
				// The list supplies the page; the query is filtered only by the logged-in user's
				// id.
				QueryPublishRequest queryPublishRequest = new QueryPublishRequest();
				queryPublishRequest.setUserId(Const.USER.getUserId());
				instance.queryPublish(page, queryPublishRequest, exiuCallBack);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// The reported position is one higher than the item index, so position 1 opens
				// items.get(0).
				showPublishDialog(listView.getItems().get(position-1));
			}
		});
		listView.setBlankView(EmptyViewUtil.getPublish()); 
	}

	private void initRentalView(View view) {
		rentalView = (OwnerMyRentalView)view.findViewById(R.id.rentalview);
		if(model == null){
			model = new RentalCarPublishViewModel();
			GeoLocationViewModel value = new GeoLocationViewModel();
			// The handover area is stored as province and city joined by a comma, e.g. "P" and "C"
			// give "P,C".
			value.setSltAreaCode(LBSInfo.getInstance().getProvince()+","+LBSInfo.getInstance().getCity());
			model.setHandOverPlace(value);
			model.setUserId(Const.USER.getUserId());
			model.setPhone(Const.USER.getPhone());
		}
		
		
		rentalView.initView(model,this, new OwnerMyRentalView.OwnerMyRentalViewListener() {
			@Override
			public void onPublishSuccessFinished() {
				listView.refresh();
			}			
		});
		
		
	};

	private void initTop(View view) {
		ExiuViewHeader1 header = (ExiuViewHeader1)view.findViewById(R.id.header);
		header.initView(title, 0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popStack();
			}
		}, getResources().getColor(R.color._f4712d));
	}

	protected View getCellView(int position, View convertView, ViewGroup parent,
			Object object) {
		MyViewHolder<RentalCarPublishViewModel> holder;
		// A new row gets a holder stored as its tag, and a recycled row reuses that tag; setData
		// runs in both cases, so the row's listeners always capture the item it currently shows.
		if(convertView==null){
			holder = new MyViewHolder<RentalCarPublishViewModel>() {
				private TextView fromtime;
				private TextView totime;
				private TextView car_type;
				private ImageView switchButton;
				private ImageView look;

				@Override
				public View getView() {
					View view =View.inflate(BaseActivity.getActivity(), R.layout.owner_findrental_list_item, null);
					fromtime =(TextView) view.findViewById(R.id.fromtime) ;
					totime = (TextView) view.findViewById(R.id.totime);
					car_type = (TextView) view.findViewById(R.id.car_type);
					switchButton = (ImageView) view.findViewById(R.id.switch_on);
					look = (ImageView) view.findViewById(R.id.look);
					return view;
				}
				@Override
				public void setData(final RentalCarPublishViewModel data, int position, View convertView, ViewGroup parent) {
					// Drops the last three characters, so a value shaped "yyyy-MM-dd HH:mm:ss" is
					// shown as "yyyy-MM-dd HH:mm".
					fromtime.setText(data.getRentalStartDate().substring(0, data.getRentalStartDate().length()-3));
					totime.setText(data.getRentalEndDate().substring(0, data.getRentalEndDate().length()-3));
					// Shows only the first needed car type, or "不限" when the list is null or
					// empty.
					car_type.setText((data.getCarTypeNeed()!=null && !data.getCarTypeNeed().isEmpty())?data.getCarTypeNeed().get(0):"不限");
					if(data.getEnable()){
						switchButton.setBackgroundResource(R.drawable.open);
					}else{
						switchButton.setBackgroundResource(R.drawable.off);
					}
					switchButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							CallBack exiuCallBack = new ExiuCallBack() {
								@Override
								public void onSuccess(Object result) {
									listView.refresh();
								}
							};
							// The local flag is flipped before the expiry check, so the check sees
							// the state the user asked for.
							data.setEnable(!data.getEnable());//取反
							
							try {
								// The end date is rewritten with '/' to match the format of the
								// current time it is compared with; a true result means the end
								// date has already passed.
								if(TimeUtils.timeComparison(
										data.getRentalEndDate().substring(0, data.getRentalEndDate().length()).replace("-", "/")
										,DateUtil.formatDate(new Date(),"yyyy/MM/dd HH:mm"))){
									//结束日期小于当前时间则过期 true
									if(data.getEnable()){
										ToastUtil.showToast(BaseActivity.getActivity(), "这个发布信息已过期");
									}
									// An expired item is forced off whatever was asked, and the
									// toast only appears when the user tried to switch it on; the
									// request below is still sent. If the comparison throws, the
									// flipped value is sent unchanged.
									data.setEnable(false);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							
							
							
							//切换发布信息的启用状态
							instance.rentalCarSwitchPublish(data, exiuCallBack);
						}
					});
					
					look.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Only the car types, dates and handover place are copied into a fresh
							// model with the current user id; the result is stored under
							// "FindRentalModel" before launching, so the match screen can read it.
							MatchPublishRequest matchPublish = new MatchPublishRequest();
							RentalCarPublishViewModel rentalCarPublishViewModel = new RentalCarPublishViewModel();
							rentalCarPublishViewModel.setCarTypeNeed(data.getCarTypeNeed());
							rentalCarPublishViewModel.setRentalStartDate(data.getRentalStartDate());
							rentalCarPublishViewModel.setRentalEndDate(data.getRentalEndDate());
							rentalCarPublishViewModel.setHandOverPlace(data.getHandOverPlace());
							rentalCarPublishViewModel.setUserId(Const.USER.getUserId());
							matchPublish.setPublishViewModel(rentalCarPublishViewModel);
							put("FindRentalModel", matchPublish);
							launch(true,OwnerRentalMatchFragment.class);
						}
					});
				}
			};
			convertView = holder.getView();
			convertView.setTag(holder);
		}else{
			holder = (MyViewHolder<RentalCarPublishViewModel>)convertView.getTag();
		}
		holder.setData((RentalCarPublishViewModel)object, position, convertView, parent);
		return convertView;
	}
	
	private void showPublishDialog(final Object object){
		// Shadows the field of the same name: edits here change the list item itself, not the
		// publish form's model.
		final RentalCarPublishViewModel model = ((RentalCarPublishViewModel)object);
		final Dialog dialog = new Dialog(BaseActivity.getActivity(), R.style.Transparent);
		View view = View.inflate(BaseActivity.getActivity(), R.layout.fragment_owner_myrental_publicsh, null);
		ExiuViewHeader1 header = (ExiuViewHeader1)view.findViewById(R.id.header);
		header.initView("我的发布", "删除", 1, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(v.getId()==ExiuViewHeader1.BACK_ID){
					dialog.dismiss();
				}else if(v.getId()==100){
					final RepickDialog repickDialog = new RepickDialog(getActivity());
					repickDialog.show("确定要删除吗？",new RepickDialog.RepickDialogListener() {
						@Override
						public void confirm() {
							instance.rentalCarDeletePublish(model.getRentalCarPublishId(), new ExiuCallBack() {
								@Override
								public void onSuccess(Object result) {
									dialog.dismiss();
									listView.refresh();
								}
							});
						}
					});
				}
			}
		}, getResources().getColor(R.color._f4712d));
		
		view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		final RouteSelectLayout routeLayout = (RouteSelectLayout)view.findViewById(R.id.route);
		routeLayout.getCityTextView().setTextSize(14);
		routeLayout.getLocationEdt().setTextSize(14);
		routeLayout.setInputValue(model.getHandOverPlace());
		final ExiuSpinnerCtrl spinner = (ExiuSpinnerCtrl)view.findViewById(R.id.spinner);
		spinner.setRightIcon(new ColorDrawable());
		spinner.initView(OwnerMyRentalView.data, getResources().getColor(R.color.popselect), Color.BLACK);
		// The spinner uses the same option list as the publish form and is preset to the first car
		// type, or to empty.
		spinner.setInputValue((model.getCarTypeNeed()!=null && !model.getCarTypeNeed().isEmpty())?model.getCarTypeNeed().get(0):"");
		
		final OwnerDateTimeCtrl timestart = (OwnerDateTimeCtrl)view.findViewById(R.id.timestart);
		// Date fields display the stored dates with '/' instead of '-'.
		timestart.initView(replace(model.getRentalStartDate()), 4,view);
		
		final OwnerDateTimeCtrl timeend = (OwnerDateTimeCtrl)view.findViewById(R.id.timeend);
		timeend.initView(replace(model.getRentalEndDate()), 4,view);
		final EditText message = (EditText)view.findViewById(R.id.message);
		message.setText(model.getMessage());
		view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The place, dates and car type are written into the item before the message
				// check, so a rejected message still leaves those values in the in-memory item.
				model.setHandOverPlace(routeLayout.getInputValue());
				model.setRentalStartDate(timestart.getInputValue());
				model.setRentalEndDate(timeend.getInputValue());
				model.setCarType(spinner.getInputValue());
				ArrayList<String> arrayList = new ArrayList<String>();
				arrayList.add(spinner.getInputValue());
				// The chosen car type is stored twice: as the single carType and as a one-element
				// carTypeNeed list.
				model.setCarTypeNeed(arrayList);
				String trim = message.getText().toString().trim();
				// The trimmed message must be under 200 characters: 199 passes, 200 shows a toast
				// and nothing is sent.
				if(trim.length()>=200){
					ToastUtil.showToast(BaseActivity.getActivity(), "留言不能过长！");
					return;
				}
				model.setMessage(trim);
				instance.rentalCarUpdatePublish(model, new ExiuCallBack() {
					@Override
					public void onSuccess(Object result) {
						dialog.dismiss();
						listView.refresh();
					}
				});
				
			}
		});
		
		dialog.setContentView(view);
		dialog.show();
	}
	
	/**
	 * Null or empty input comes back unchanged; otherwise every '-' becomes '/', e.g. "a-b-c"
	 * becomes "a/b/c".
	 */
	private String replace(String startDate){
		return !TextUtils.isEmpty(startDate)?startDate.replace("-", "/"):startDate; 
	}
}
