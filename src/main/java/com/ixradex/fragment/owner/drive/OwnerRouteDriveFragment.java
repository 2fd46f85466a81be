/*
 * Shows a route publishing form above a pull-to-refresh list of the logged-in user's
 * designated-driving routes, as non-provider routes when the type is 1 or as service-provider
 * routes when it is 2. The type is read once in onCreate and then sets the request flags, the icon
 * on each row and whether the edit dialog offers its always-available option. onCreateView builds
 * a default form model and a list request, both keyed by the user id, and the list gets its pages
 * through the shared network instance and draws rows with getCellView. Each row can switch its
 * route on or off or open the matching screen, and tapping a row opens showPublishDialog to edit
 * or delete that route. Every successful server change shown here (publish, toggle, delete, save)
 * ends in listView.refresh(), so the list is reloaded from the server rather than patched locally.
 */
package com.ixradex.fragment.owner.drive;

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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.component.CallBack;
import com.ixradex.component.ExiuCallBack;
import com.ixradex.component.ExiuPullToRefresh;
import com.ixradex.component.ExiuViewHeader1;
import com.ixradex.component.OwnerDateTimeCtrl;
import net.draberex.components.utils.Page;
import net.draberex.components.exiulistview.MyViewHolder;
import com.ixradex.component.route.RouteLayout;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.base.GeoLocationViewModel;
import com.ixradex.model.drivingorder.BothBusinessRequest;
import com.ixradex.model.drivingorder.DesignatedDrivingRouteViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.IExiuNetWork;
import com.ixradex.util.EmptyViewUtil;
import com.ixradex.util.LBSInfo;
import com.ixradex.util.dialog.RepickDialog;
import com.ixradex.view.OwnerRouteDriveView;

public class OwnerRouteDriveFragment extends BaseFragment {

    private final String title = "发布匹配";
    /**
     * Route type from the shared store: 1 sets the provider flags to false and 2 sets them to
     * true. Any other value leaves the flags unset and puts no icon on the look button.
     */
    private Integer mType;
    private ExiuPullToRefresh listView;
    /**
     * Assigned in onCreateView, before any list or dialog callback can run. Every request on this
     * screen goes through it.
     */
    private IExiuNetWork instance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         // The value is unboxed when it is compared with int literals later on, so it must be
         // non-null before onCreateView runs.
         mType=(Integer) get("OwnerRouteType");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        instance = ExiuNetWorkFactory.getInstance();
        View view = inflater.inflate(R.layout.owner_fragment_route_layout, container, false);

        // 标题
        final ExiuViewHeader1 header1 = (ExiuViewHeader1) view.findViewById(R.id.header);
        header1.initView("发布匹配", 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popStack();
            }
        }, getResources().getColor(R.color._f4712d));

        final OwnerRouteDriveView routeView = (OwnerRouteDriveView) view.findViewById(R.id.routView);

        // Both ends of the default route start as the device's current province and city joined by
        // a comma. For example, province P and city C give "P,C", with no street address.
        final DesignatedDrivingRouteViewModel model = new DesignatedDrivingRouteViewModel();
        model.setUserId(Const.USER.getUserId());
        GeoLocationViewModel geo = new GeoLocationViewModel();
        geo.setSltAreaCode(LBSInfo.getInstance().getProvince() + "," + LBSInfo.getInstance().getCity());
        model.setFrom(geo);
        geo = new GeoLocationViewModel();
        geo.setSltAreaCode(LBSInfo.getInstance().getProvince() + "," + LBSInfo.getInstance().getCity());
        model.setTo(geo);
        if (mType == 1) {
            model.setIsServiceProviderRoute(false);
        } else if (mType == 2) {
            model.setIsServiceProviderRoute(true);
        }
        listView = (ExiuPullToRefresh) view.findViewById(R.id.listView);
        listView.setBlankView(EmptyViewUtil.getPublish());
        // Once the form has published a route, the list reloads so the new route appears in it.
        routeView.initView(model, this, mType, new OwnerRouteDriveView.OwnerRouteViewListener() {
            @Override
            public void onPublishSuccessFinished() {
                listView.refresh();
            }
        });

        routeView.setDefault();
       
        // One request object is reused for every page fetch. Only the user id and the provider
        // flag are set; paging comes in separately through the Page argument.
        final BothBusinessRequest request = new BothBusinessRequest();
        request.setUserId(model.getUserId());
        if (mType == 1) {
            request.setIsServiceProvider(false);
        } else if (mType == 2) {
            request.setIsServiceProvider(true);
        }
        listView.initView(new ExiuPullToRefresh.IExiuPullToRefreshListener() {
            @Override
            public View getItemView(int position, View convertView, ViewGroup parent, Object object) {
                return getCellView(position, convertView, parent, object);
            }

            @Override
            public void getData(Page page, ExiuCallBack exiuCallBack) {
                instance.queryDesignatedDrivingRoute(page, request, exiuCallBack);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is reduced by one before it indexes the loaded items.
                // Position 1 therefore opens the first item, index 0.
                showPublishDialog(listView.getItems().get(position -1));
            }
        });
        return view;
    }

	/**
	 * Uses the view-holder pattern: on first use it builds an anonymous holder, inflates the row
	 * and stores the holder in the row's tag; recycled rows get their holder back from the tag.
	 * setData runs on every call and installs new click listeners that capture the current item,
	 * so a recycled row acts on its new route and not on the old one.
	 */
	protected View getCellView(int position, View convertView, ViewGroup parent,
			Object object) {
		MyViewHolder<DesignatedDrivingRouteViewModel> holder;
		if (convertView == null) {
			holder = new MyViewHolder<DesignatedDrivingRouteViewModel>() {
				private TextView from;
				private TextView to;
				private TextView time;
				private ImageView switchButton;
				private ImageView look;
	
				@Override
				 public View getView() {
					 View view = View
					         .inflate(BaseActivity.getActivity(), R.layout.owner_route_list_item, null);
					 from = (TextView) view.findViewById(R.id.from_location);
					 to = (TextView) view.findViewById(R.id.to_location);
					 time = (TextView) view.findViewById(R.id.time);
					 switchButton = (ImageView)view.findViewById(R.id.switch_on);
					 look = (ImageView) view.findViewById(R.id.look);
					 return view;
				}

				@Override
				public void setData(final DesignatedDrivingRouteViewModel data,
						int position, View convertView, ViewGroup parent) {
					if(mType==1){
						look.setImageResource(R.drawable.look_driver_btn);
					}else if(mType==2){
						look.setImageResource(R.drawable.passengers);
					}
					// A saved street address is shown when there is one. Otherwise the row falls
					// back to the "province,city" area code.
					String fromaddress=data.getFrom().getAddress();
					if(TextUtils.isEmpty(fromaddress)){
						from.setText(data.getFrom().getSltAreaCode());
					}else{
						from.setText(fromaddress);
					}
					String toaddress=data.getTo().getAddress();
					if(TextUtils.isEmpty(toaddress)){
						to.setText(data.getTo().getSltAreaCode());
					}else{
						to.setText(toaddress);
					}
					// Routes marked anywhere-and-time show their time bucket. Other routes show
					// their specific drive date and time.
					if(data.isAnyWhereAndTime()){
						time.setText(data.getTimeBucket());
					}else{
						time.setText(data.getDriveDateTime());
					}

					if (data.getEnabled()) {
						switchButton.setBackgroundResource(R.drawable.open);
					} else {
						switchButton.setBackgroundResource(R.drawable.off);
					}
					switchButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							// On success the list reloads, so the switch icon follows the server's
							// state instead of being flipped locally.
							CallBack exiuCallBack = new ExiuCallBack() {
								@Override
								public void onSuccess(Object result) {
									listView.refresh();
								}
							};
							// The request is chosen from the enabled state captured when the row
							// was bound: an enabled route gets a disable request and a disabled
							// route gets an enable request.
							if (data.getEnabled()) {
								instance.routerDisableDesignatedDrivingRoute(data.getRouteId(),
										exiuCallBack);
							} else {
								instance.routerEnableDesignatedDrivingRoute(data.getRouteId(), exiuCallBack);
							}

						}
					});
					look.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Puts the route and the type under shared keys before launching the
							// match fragment. "OwnerRouteType" is the same key onCreate reads.
							put("OwnerRouteDriveModel", data);
							put("OwnerRouteType", mType);
							launch(true, BaseFragment.FragmentEnum.OwnerRouteDriveMatchFragment);
						}
					});

				}
			};
			convertView = holder.getView();
			convertView.setTag(holder);
		} else {
			holder = (MyViewHolder<DesignatedDrivingRouteViewModel>) convertView.getTag();
		}
		holder.setData((DesignatedDrivingRouteViewModel) object, position,
				convertView, parent);
		return convertView;
	}
    /**
     * Casts the clicked list item to the route model and edits that model object directly from the
     * dialog's inputs. Saving and deleting go to the server, and each path that closes the dialog
     * reloads the list.
     */
    private void showPublishDialog(Object object) {
        final DesignatedDrivingRouteViewModel model = (DesignatedDrivingRouteViewModel) object;

        final Dialog dialog = new Dialog(BaseActivity.getActivity(), R.style.Transparent);
        View view = View.inflate(BaseActivity.getActivity(), R.layout.owner_fragment_route_dialog_mypublish, null);
        dialog.setContentView(view);

        // 标题
        final ExiuViewHeader1 header1 = (ExiuViewHeader1) view.findViewById(R.id.header);
        header1.initView("我的发布", "删除", 1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button cancels the dialog, which fires the cancel listener below. The
                // header button whose id is 100 asks for confirmation before it deletes the route.
                if (v.getId() == ExiuViewHeader1.BACK_ID) {
                    dialog.cancel();
                } else if (v.getId() == 100) {
                    RepickDialog repickDialog = new RepickDialog(getActivity());
                    repickDialog.show("确定要删除吗？", new RepickDialog.RepickDialogListener() {
                        @Override
                        public void confirm() {
                            instance.deleteDesignatedDrivingRoute(model.getRouteId(), new ExiuCallBack() {
                                @Override
                                public void onSuccess(Object result) {
                                    // dismiss does not invoke the OnCancelListener, so the refresh
                                    // after a delete has to be called here.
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
                dialog.cancel();
            }
        });
        // Closing without saving reloads the list, so unsaved edits on the item are dropped.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                listView.refresh();
            }
        });

        // 路线 起点、终点
        final RouteLayout routeLayout = (RouteLayout) view.findViewById(R.id.route);
        routeLayout.initView(model.getRoute(), 2);
        // 时间初始化
        final OwnerDateTimeCtrl timePicker = (OwnerDateTimeCtrl) view.findViewById(R.id.timepicker);
        String time = model.getDriveDateTime();
        timePicker.initView(time, 2, view);

        final LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.provide_all_time);
        final EditText textView = (EditText) view.findViewById(R.id.message);
        textView.setText(model.getMessage());
        // The always-available option is offered only for type 2 routes.
        if (mType != 2) {
            linearLayout.setVisibility(View.GONE);
        }
        final CheckBox box = (CheckBox) view.findViewById(R.id.always);
        // A route already marked anywhere-and-time opens with its route and time cleared and
        // locked, the same state as checking the box.
        if (model.isAnyWhereAndTime()) {
            box.setChecked(true);
            routeLayout.cleanInput();
            timePicker.cleanInput();
            routeLayout.setEditable(false);
            timePicker.setEditable(false);
        }

        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    routeLayout.cleanInput();
                    timePicker.cleanInput();
                    routeLayout.setEditable(false);
                    timePicker.setEditable(false);
                } else {
                    // Unchecking only unlocks the inputs. Values cleared while the box was checked
                    // are not restored.
                    routeLayout.setEditable(true);
                    timePicker.setEditable(true);
                }
            }
        });

        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                routeLayout.getInputValue();
                // The drive time is written to the model before the message check. A rejected
                // message therefore still leaves the new time on the item.
                model.setDriveDateTime(timePicker.getInputValue());
                String string = textView.getText().toString();
                // Messages of 200 characters or more are refused, so at most 199 are accepted.
                if (string.length() >= 200) {
                    Toast.makeText(BaseActivity.getActivity(), "留言不能过长！", Toast.LENGTH_LONG).show();
                    return;
                }
                model.setMessage(string);
                // The checkbox alone decides the flag, whatever the model held before.
                if (box.isChecked()) {
                    model.setAnyWhereAndTime(true);
                } else {
                    model.setAnyWhereAndTime(false);
                }

                // Routes without the flag are checked in order for time, then start address, then
                // end address. Only the first missing value is reported.
                if (!model.isAnyWhereAndTime()) {
                    if (model.getDriveDateTime() == null) {
                        Toast.makeText(BaseActivity.getActivity(), "请选择预约时间！", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (model.getFrom().getAddress() == null) {
                        Toast.makeText(BaseActivity.getActivity(), "请选择起点！", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (model.getTo().getAddress() == null) {
                        Toast.makeText(BaseActivity.getActivity(), "请选择终点！", Toast.LENGTH_LONG).show();
                        return;
                    }
                } else {
                    // An anywhere-and-time route needs only the start's area code. Its addresses
                    // and time may stay empty.
                    String cityCode = model.getFrom().getSltAreaCode();
                    if (TextUtils.isEmpty(cityCode)) {
                        Toast.makeText(BaseActivity.getActivity(), "请选择城市！", Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                // On success the list reloads and the dialog is dismissed rather than cancelled.
                // The cancel listener therefore does not refresh a second time.
                instance.addOrUpdateDesignatedDrivingRoute(model, new ExiuCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        listView.refresh();
                        dialog.dismiss();
                    }
                });
            }
        });

        dialog.show();

    }


}
