/*
 * Lists the current user's published carpool routes and lets the user publish, toggle, edit or
 * delete them. onCreateView reads the route type from shared state (3 for car owner, 4 for service
 * provider), seeds an OwnerRoutePoolView with the current province and city, and sets up a
 * pull-to-refresh list that loads pages through queryMyRoutesCarpool. Each row can switch its
 * route on or off and open the match or partner screen, and tapping a row opens an edit dialog.
 * Each successful publish, switch, delete or update reloads the list from the server.
 */
package com.ixradex.fragment.owner.pool;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.component.CallBack;
import com.ixradex.component.ExiuCallBack;
import com.ixradex.component.ExiuPullToRefresh;
import com.ixradex.component.ExiuStringControl;
import com.ixradex.component.ExiuViewHeader1;
import com.ixradex.component.OwnerDateTimeCtrl;
import net.draberex.components.utils.Page;
import com.ixradex.component.RegularWeekCtrl;
import net.draberex.components.exiulistview.MyViewHolder;
import com.ixradex.component.route.RouteLayout;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.base.GeoLocationViewModel;
import com.ixradex.model.carpool.CarpoolRouteViewModel;
import com.ixradex.model.carpool.SwitchRouteEnableRequest;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.IExiuNetWork;
import com.ixradex.util.EmptyViewUtil;
import com.ixradex.util.LBSInfo;
import com.ixradex.util.dialog.RepickDialog;
import com.ixradex.view.OwnerRoutePoolView;

public class OwnerRoutePoolFragment extends BaseFragment {
	/**
	 * Passed to queryMyRoutesCarpool on every page load: false for type 3, true for type 4, and
	 * left at its default false for any other type.
	 */
	protected boolean request;

	private final String title = "发布匹配";

	private ExiuPullToRefresh listView;
	private IExiuNetWork instance;
	/**
	 * Set from the "OwnerRouteType" entry and compared as an int, so the caller must put a value
	 * under that key before launching this fragment.
	 */
	private Integer mType;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
		mType = (Integer) get("OwnerRouteType");
		instance = ExiuNetWorkFactory.getInstance();
		View rootView = inflater.inflate(R.layout.owner_fragment_route_pool_layout, viewGroup, false);
		ExiuViewHeader1 mHeader = (ExiuViewHeader1) rootView.findViewById(R.id.header);
		mHeader.initView(title, 0, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popStack();
			}
		}, getResources().getColor(R.color._f4712d));
		OwnerRoutePoolView routeView = (OwnerRoutePoolView) rootView.findViewById(R.id.routView);
		CarpoolRouteViewModel inputValue = new CarpoolRouteViewModel();
		GeoLocationViewModel geoFrom = new GeoLocationViewModel();
		// Both ends start at the current location as "province,city", so a new route defaults to a
		// trip within the user's own city.
		geoFrom.setSltAreaCode(LBSInfo.getInstance().getProvince() + "," + LBSInfo.getInstance().getCity());
		inputValue.setFrom(geoFrom);
		GeoLocationViewModel geoTo = new GeoLocationViewModel();
		geoTo.setSltAreaCode(LBSInfo.getInstance().getProvince() + "," + LBSInfo.getInstance().getCity());
		inputValue.setTo(geoTo);
		inputValue.setUserId(Const.USER.getUserId());
		// 4为服务商，需要单独设置此字段
		if (mType == 4) {
			inputValue.setIsServiceProviderRoute(true);
		}
		listView = (ExiuPullToRefresh) rootView.findViewById(R.id.listView);
		listView.setBlankView(EmptyViewUtil.getPublish());

		routeView.initView(inputValue, this, mType, new OwnerRoutePoolView.OwnerRoutePoolViewListener() {
			@Override
			public void onPublishSuccessFinished() {
				// A publish from the top form only becomes visible after the list reloads.
				listView.refresh();
			}
		});
		routeView.setDefault();
		if (mType == 3) {
			request = false;
		} else if (mType == 4) {
			request = true;
		}
		listView.initView(new ExiuPullToRefresh.IExiuPullToRefreshListener() {

			@Override
			public View getItemView(int position, View convertView, ViewGroup parent, Object object) {
				// Rows are built by getCellView, which reuses recycled views through their tag.
				return getCellView(position, convertView, parent, object);
			}

			@Override
			public void getData(Page page, ExiuCallBack exuiCallBack) {
				// The list supplies the page and callback; the type flag decides which set of
				// routes the server returns.
				instance.queryMyRoutesCarpool(page, request, exuiCallBack);
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The click position is one ahead of the item index, so a tap at position 1 opens
				// item 0.
				Object object = listView.getItems().get(position - 1);
				showPublishDialog(object);
			}
		});
		return rootView;
	}

	@SuppressWarnings("unchecked")
	protected View getCellView(int position, View convertView, ViewGroup parent, Object object) {
		MyViewHolder<CarpoolRouteViewModel> holder = null;
		if (convertView == null) {
			holder = new MyViewHolder<CarpoolRouteViewModel>() {
				private TextView from;
				private TextView to;
				private ImageView look;
				private ImageView findPartner;
				private TextView time;
				private ImageView switchButton;

				@Override
				public View getView() {
					View view = View.inflate(BaseActivity.getActivity(), R.layout.item_owner_route_pool, null);
					from = (TextView) view.findViewById(R.id.from_location);
					to = (TextView) view.findViewById(R.id.to_location);
					time = (TextView) view.findViewById(R.id.time);

					switchButton = (ImageView) view.findViewById(R.id.switch_on);
					look = (ImageView) view.findViewById(R.id.look);
					findPartner = (ImageView) view.findViewById(R.id.findPartner);
					// Type 3 rows show the find-partner button and the driver icon; type 4 rows
					// hide it and show the passenger icon.
					if (mType == 3) { // 车主
						findPartner.setVisibility(View.VISIBLE);
						look.setImageResource(R.drawable.driver);
					} else if (mType == 4) { // 服务商
						findPartner.setVisibility(View.GONE);
						look.setImageResource(R.drawable.passenger);
					}
					return view;
				}

				@Override
				public void setData(final CarpoolRouteViewModel data, int postion, View convertView, ViewGroup parent) {
					String address = data.getFrom().getAddress();
					// When a route end has no street address, its "province,city" area code is
					// shown instead.
					if (TextUtils.isEmpty(address)) {
						String areaCode = data.getFrom().getSltAreaCode();
						from.setText(areaCode);
					} else
						from.setText(address);
					time.setText(data.getDriveTime());
					String address2 = data.getTo().getAddress();
					if (TextUtils.isEmpty(address2)) {
						String areaCode = data.getTo().getSltAreaCode();
						to.setText(areaCode);
					} else
						to.setText(address2);
					if (data.getEnabled())
						switchButton.setBackgroundResource(R.drawable.open);
					else
						switchButton.setBackgroundResource(R.drawable.off);

					// Sends the opposite of the row's current enabled state; the icon changes only
					// when the list reloads after success.
					switchButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							CallBack callBack = new ExiuCallBack() {
								@Override
								public void onSuccess(Object object) {
									listView.refresh();
								}
							};
							SwitchRouteEnableRequest request = new SwitchRouteEnableRequest();
							request.setRouteId(data.getRouteId());
							request.setEnable(!data.getEnabled());
							instance.switchRouteEnableCarpool(request, callBack);
						}
					});

					look.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The route and the type go to the next screen through the same shared
							// keys this fragment reads on creation.
							put("OwnerRoutePoolModel", data);
							put("OwnerRouteType", mType);
							launch(true, FragmentEnum.OwnerRoutePoolMatchFragment);
						}
					});

					findPartner.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							put("OwnerRoutePoolModel", data);
							put("OwnerRouteType", mType);
							launch(true, FragmentEnum.OwnerPoolPartnerFragment);
						}
					});
				}

			};
			convertView = holder.getView();
			convertView.setTag(holder);
		} else {
			holder = (MyViewHolder<CarpoolRouteViewModel>) convertView.getTag();
		}
		holder.setData((CarpoolRouteViewModel) object, position, convertView, parent);
		return convertView;
	}

	private void showPublishDialog(Object object) {
		final CarpoolRouteViewModel model = (CarpoolRouteViewModel) object;
		// Edits the tapped list item in place and saves it with updateRouteCarpool; the header's
		// right button deletes the route after a confirmation.
		final Dialog dialog = new Dialog(BaseActivity.getActivity(), R.style.Transparent);
		// Set once confirm has written into the listed model; a close without saving reloads the list.
		final boolean[] changed = { false };
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				if (changed[0]) {
					listView.refresh();
				}
			}
		});
		View view = View.inflate(BaseActivity.getActivity(), R.layout.owner_fragment_route_dialog_pool_mypublish,
				null);
		ExiuViewHeader1 header1 = (ExiuViewHeader1) view.findViewById(R.id.header);
		header1.initView("我的发布", "删除", 1, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v.getId() == ExiuViewHeader1.BACK_ID) {
					dialog.dismiss();
				} else if (v.getId() == 100) { // 头部右侧“删除”按钮
					RepickDialog repickDialog = new RepickDialog(getActivity());
					repickDialog.show("确定要删除吗？", new RepickDialog.RepickDialogListener() {

						@Override
						public void confirm() {
							// On a successful delete the dialog closes and the list reloads so the
							// row disappears.
							instance.deleteRouteCarpool(model.getRouteId(), new ExiuCallBack() {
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
		final RouteLayout routeLayout = (RouteLayout) view.findViewById(R.id.route);
		// The dialog's fields are filled from the model before any listener can write back into
		// it.
		routeLayout.initView(model.getRoute(), 3);
		final OwnerDateTimeCtrl timePicker = (OwnerDateTimeCtrl) view.findViewById(R.id.timepicker);
		timePicker.initView(model.getDriveTime(), 3, view);

		final OwnerDateTimeCtrl datePicker = (OwnerDateTimeCtrl) view.findViewById(R.id.datepicker);
		String departureStartDate = model.getDepartureStartDate();
		if (!TextUtils.isEmpty(departureStartDate)) {
			// The stored start date uses dashes, and they are turned into slashes for the picker,
			// so "yyyy-MM-dd" becomes "yyyy/MM/dd".
			departureStartDate = departureStartDate.replace("-", "/");
		}
		datePicker.initView(departureStartDate, 1, view);
		final RegularWeekCtrl regularweek = (RegularWeekCtrl) view.findViewById(R.id.week);
		regularweek.setInputValue(model.getDepartureSchedule());

		TextView people = (TextView) view.findViewById(R.id.people);
		final ExiuStringControl seatnumber = (ExiuStringControl) view.findViewById(R.id.seatnumber);
		// Service providers enter remaining seats rather than a passenger count.
		if (mType == 4) {
			people.setText("剩余座位数");
			seatnumber.setHint("请输入剩余的座位数");
		}
		// A count of 0 or less leaves the field empty, so the hint shows instead.
		String siteCount = model.getSiteCount() > 0 ? String.valueOf(model.getSiteCount()) : null;
		if (!TextUtils.isEmpty(siteCount)) {
			seatnumber.setText(siteCount);
		}
		CheckBox box = (CheckBox) view.findViewById(R.id.box);
		final EditText message = (EditText) view.findViewById(R.id.message);
		message.setText(model.getMessage());
		box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				// Unchecking also clears the weekly input, so a hidden schedule is never saved on
				// confirm.
				if (isChecked) {
					regularweek.setVisibility(View.VISIBLE);
				} else {
					regularweek.setVisibility(View.GONE);
					regularweek.cleanInput();
				}
			}
		});
		if (model.hasSchedule()) {
			// Checking the box here fires the listener above, which makes the week control visible
			// for routes that already have a schedule.
			box.setChecked(true);
		}

		view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flag is set before validation because the route, time, date and schedule are
				// written into the listed model before any check can fail; closing after a failed
				// check then reloads the list, which replaces those unsaved edits.
				changed[0] = true;
				model.setRoute(routeLayout.getInputValue());
				model.setDriveTime(timePicker.getInputValue());
				model.setDepartureStartDate(datePicker.getInputValue());
				model.setDepartureSchedule(regularweek.getInputValue());
				int seat = 0;
				try {
					// Empty or non-numeric input throws, so the matching toast is shown and
					// nothing is saved.
					seat = Integer.parseInt(seatnumber.getInputValue());
				} catch (Exception e) {
					if (mType == 4) {
						Toast.makeText(BaseActivity.getActivity(), "请输入正确的座位数", Toast.LENGTH_LONG).show();
					} else
						Toast.makeText(BaseActivity.getActivity(), "请输入正确的人数", Toast.LENGTH_LONG).show();
					return;
				}
				// Only 1 to 99 is accepted: "0" and "100" are rejected, "1" and "99" pass.
				if (seat < 1 || seat > 99) {
					if (mType == 4) {
						Toast.makeText(BaseActivity.getActivity(), "请输入正确的座位数", Toast.LENGTH_LONG).show();
					} else
						Toast.makeText(BaseActivity.getActivity(), "请输入正确的人数", Toast.LENGTH_LONG).show();
					return;
				}
				// The raw text is stored only after it has parsed into the accepted range.
				model.setSiteCount(seatnumber.getInputValue());
				String editmessage = message.getText().toString().trim();
				// A trimmed message of 200 characters or more is rejected; 199 passes.
				if (editmessage.length() >= 200) {
					Toast.makeText(BaseActivity.getActivity(), "留言不能过长！", Toast.LENGTH_LONG).show();
					return;
				}
				model.setMessage(editmessage);
				if (model.getDriveTime() == null) {
					Toast.makeText(BaseActivity.getActivity(), "请选择预约时间！", Toast.LENGTH_LONG).show();
					return;
				}
				String areaCode = model.getFrom().getSltAreaCode();
				if (TextUtils.isEmpty(areaCode)) {
					Toast.makeText(BaseActivity.getActivity(), "请选择城市！", Toast.LENGTH_LONG).show();
					return;
				}
				// A route needs either a one-off start date or a weekly schedule; having neither
				// blocks the save.
				if (TextUtils.isEmpty(model.getDepartureStartDate()) && !model.hasSchedule()) {
					Toast.makeText(BaseActivity.getActivity(), "请设置日期！", Toast.LENGTH_LONG).show();
					return;
				}

				instance.updateRouteCarpool(model, new ExiuCallBack() {
					@Override
					public void onSuccess(Object result) {
						// The flag is cleared before dismissing so the dismiss listener does not
						// reload again; the explicit refresh after it is the only reload.
						changed[0] = false;
						dialog.dismiss();
						listView.refresh();
					}
				});
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}

}
