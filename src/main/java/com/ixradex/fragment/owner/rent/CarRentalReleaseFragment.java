/*
 * Shows the service provider's rental-car publications as a paged, pull-to-refresh list above a
 * form for creating new ones, and opens an edit dialog when a row is tapped. onCreateView builds
 * one QueryPublishRequest for the current user, and every page load reuses it. Publishing,
 * toggling, editing and deleting each end by calling listView.refresh(), so the list is always
 * reloaded from the server rather than patched locally. The dialog stores its widgets in fields
 * that CheckedListener also reads, so the listener always acts on the most recently opened dialog.
 */
package com.ixradex.fragment.owner.rent;

import android.app.Dialog;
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

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.component.CallBack;
import com.ixradex.component.ExiuCallBack;
import com.ixradex.component.ExiuDoubleControl;
import com.ixradex.component.ExiuPullToRefresh;
import com.ixradex.component.ExiuViewHeader1;
import com.ixradex.component.OwnerDateTimeCtrl;
import net.draberex.components.utils.Page;
import com.ixradex.component.RegularWeekCtrl;
import net.draberex.components.exiulistview.MyViewHolder;
import com.ixradex.component.route.RouteSelectLayout;
import net.draberex.component.utils.DateUtil;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.base.GeoLocationViewModel;
import com.ixradex.model.enums.EnumTimeType;
import com.ixradex.model.rentalcar.QueryPublishRequest;
import com.ixradex.model.rentalcar.RentalCarPublishViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.IExiuNetWork;
import com.ixradex.util.EmptyViewUtil;
import com.ixradex.util.LBSInfo;
import com.ixradex.util.StringTransformUtil;
import com.ixradex.util.TimeUtils;
import com.ixradex.util.ToastHelper;
import com.ixradex.util.ToastUtil;
import com.ixradex.util.dialog.RepickDialog;
import com.ixradex.view.CarRentalReleaseView;

import java.util.Date;

public class CarRentalReleaseFragment extends BaseFragment {

    private final String title = "发布匹配";

    /**
     * Set again each time showPublishDialog runs and read by CheckedListener; they stay null until
     * the first dialog opens, which is why cleanTime checks the pickers for null.
     */
    private RegularWeekCtrl week;
    private CheckBox rb_anytime, rb_ruletime;
    private OwnerDateTimeCtrl start_timepicker, end_timepicker;
    private ExiuPullToRefresh listView;
    /**
     * Network client shared by paging, switching, updating and deleting.
     */
    private IExiuNetWork instance;
    /**
     * Built once per view creation and reused for every page request, so each page asks for the
     * same user with the provider flag set.
     */
    private QueryPublishRequest request;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The request must exist before listView.initView, because getData reads it on the first
        // load.
        instance = ExiuNetWorkFactory.getInstance();
        request = new QueryPublishRequest();
        request.setUserId(Const.USER.getUserId());
        request.setServiceProvider(true);
        View contentView = inflater.inflate(R.layout.car_rental_release_fragment_layout, container, false);
        ExiuViewHeader1 header = (ExiuViewHeader1) contentView.findViewById(R.id.header);
        header.initView(title, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popStack();
            }
        }, getResources().getColor(R.color._f4712d));

        final CarRentalReleaseView routeView = (CarRentalReleaseView) contentView.findViewById(R.id.routView);
        // Seed model for the new-publication form: the hand-over area code is "province,city"
        // taken from the current location info, and the owner is the current user acting as
        // provider.
        RentalCarPublishViewModel model = new RentalCarPublishViewModel();
        GeoLocationViewModel value = new GeoLocationViewModel();
        value.setSltAreaCode(LBSInfo.getInstance().getProvince() + "," + LBSInfo.getInstance().getCity());
        model.setHandOverPlace(value);
        model.setIsServiceProvider(true);
        model.setUserId(Const.USER.getUserId());
        listView = (ExiuPullToRefresh) contentView.findViewById(R.id.listView);
        // After a new publication succeeds, the list reloads so it appears in the list.
        routeView.initView(model, CarRentalReleaseFragment.this, new CarRentalReleaseView.OwnerCarRentalRouteViewListener() {
            @Override
            public void onPublishSuccessFinished() {
                listView.refresh();
            }
        });

        listView.initView(new ExiuPullToRefresh.IExiuPullToRefreshListener() {
            @Override
            public View getItemView(int position, View convertView, ViewGroup parent, Object object) {
                return getCellView(position, convertView, parent, object);
            }

            @Override
            public void getData(Page pageIndex, ExiuCallBack exiuCallBack) {
                // The paging object and callback come from ExiuPullToRefresh; this class only adds
                // the shared request.
                instance.queryPublish(pageIndex, request, exiuCallBack);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is one ahead of the index into getItems(), so position - 1
                // picks the tapped item; the item object itself is passed on and edited in place
                // by the dialog.
                showPublishDialog(listView.getItems().get(position - 1));
            }
        });
        listView.setBlankView(EmptyViewUtil.getPublish());
        return contentView;
    }



    /**
     * Standard holder recycling: a new row inflates its views once and stores the holder in the
     * view's tag, and a recycled row takes the holder back from the tag. In both cases setData
     * rebinds the row to the current item, so listeners never point at a stale item.
     */
    protected View getCellView(final int position, View convertView, final ViewGroup parent, final Object object) {
        final MyViewHolder<RentalCarPublishViewModel> holder;
        if (convertView == null) {

            holder = new MyViewHolder<RentalCarPublishViewModel>() {


                private ImageView switchButton, look;
                private TextView tv_cartype, time;

                @Override
                public View getView() {
                    View convertView = View.inflate(BaseActivity.getActivity(), R.layout.rental_list_item, null);
                    tv_cartype = (TextView) convertView.findViewById(R.id.tv_cartype);
                    time = (TextView) convertView.findViewById(R.id.time);
                    switchButton = (ImageView) convertView.findViewById(R.id.switch_on);
                    look = (ImageView) convertView.findViewById(R.id.look);
                    return convertView;
                }

                @Override
                public void setData(final RentalCarPublishViewModel data, int position, View convertView, ViewGroup parent) {

                    tv_cartype.setText(data.getCarCodeName());
                    // An item whose time type matches none of the three branches leaves the
                    // previous text in a recycled row.
                    if (EnumTimeType.Any.equals(data.getEnumTimeType())) {
                        time.setText("任意时间");
                    } else if (EnumTimeType.Schedule.equals(data.getEnumTimeType())) {
                        time.setText(data.getRentalScheduleString());
                    } else if (EnumTimeType.Specified.equals(data.getEnumTimeType())) {
                        // Swaps '-' for '/' and drops the last three characters, for example a
                        // trailing ":ss" seconds part. The length comes from the original string,
                        // which is still correct because the replacement is one character for one
                        // character.
                        time.setText(data.getRentalStartDate().replace("-","/").substring(0, data.getRentalStartDate().length() - 3)
                                + "——" + data.getRentalEndDate().replace("-","/").substring(0, data.getRentalEndDate().length() - 3));
                    }

                    // The drawable reflects the server's enable flag from the last refresh.
                    if (data.getEnable()) {
                        switchButton.setBackgroundResource(R.drawable.open);
                    } else {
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
                            // The flag is flipped on the item before the request, so the request
                            // carries the new state.
                            data.setEnable(!data.getEnable());
                            if (EnumTimeType.Specified.equals(data.getEnumTimeType())) {
                                // The full end date, with '/' separators, is compared against the
                                // current time in the same "yyyy/MM/dd HH:mm" style. A true result
                                // from timeComparison(end, now) treats the publication as expired,
                                // so turning it on is overridden back to disabled and a toast is
                                // shown. The confirm handler reads the same method as "first
                                // argument not after second".
                                if (TimeUtils.timeComparison(data.getRentalEndDate().substring(0,data.getRentalEndDate().length()).replace("-", "/"), DateUtil.formatDate(new Date(), "yyyy/MM/dd HH:mm"))) {
                                    data.setEnable(false);
                                    ToastUtil.showToast(BaseActivity.getActivity(), "发布信息已过期");
                                }
                            }
                            // Sent even when the item was forced to disabled; the list refresh on
                            // success then redraws the switch from server data.
                            instance.rentalCarSwitchPublish(data, exiuCallBack);
                        }
                    });

                    look.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The item is handed to the next fragment under the "publishModel" key
                            // before launch.
                            put("publishModel", data);
                            launch(true,FragmentEnum.OwnerRentalCarListFragment);
                        }
                    });
                }
            };
            convertView = holder.getView();
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder<RentalCarPublishViewModel>) convertView.getTag();
        }
        holder.setData((RentalCarPublishViewModel) object, position, convertView, parent);
        return convertView;
    }

    /**
     * 显示发布弹框
     *
     * @param object
     */
    private void showPublishDialog(final Object object) {
        // The dialog edits this list item directly, so confirm changes the object held in the list
        // even before the server replies.
        final RentalCarPublishViewModel model = (RentalCarPublishViewModel) object;
        final Dialog dialog = new Dialog(BaseActivity.getActivity(), R.style.Transparent);
        final View view = View.inflate(BaseActivity.getActivity(), R.layout.car_rental_release_dialog_view, null);
        ExiuViewHeader1 header = (ExiuViewHeader1) view.findViewById(R.id.header);
        header.initView("我的发布", "删除", 1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header delivers both the back button and the extra right-hand button to one
                // listener, so the view id tells them apart.
                if (v.getId() == ExiuViewHeader1.BACK_ID) {
                    dialog.dismiss();
                } else if (v.getId() == 100) {
                    final RepickDialog hintDialog = new RepickDialog(BaseActivity.getActivity());
                    hintDialog.show("确定要删除吗？",new RepickDialog.RepickDialogListener() {
                        @Override
                        public void confirm() {
                            // Deletion is by publication id. The edit dialog closes and the list
                            // reloads only on success.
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

        rb_anytime = (CheckBox) view.findViewById(R.id.rb_anytime);
        rb_ruletime = (CheckBox) view.findViewById(R.id.rb_ruletime);
        StringTransformUtil.setPricePoint((ExiuDoubleControl)view.findViewById(R.id.price_number));
        week = (RegularWeekCtrl) view.findViewById(R.id.week);
        TextView tv_evaluate_price = (TextView) view.findViewById(R.id.tv_evaluate_price);

        // Listeners are attached before the checkboxes are set from the model below, so the
        // initial setChecked calls already run CheckedListener and update the week control and
        // picker editability.
        rb_anytime.setOnCheckedChangeListener(CheckedListener);
        rb_ruletime.setOnCheckedChangeListener(CheckedListener);
        final RouteSelectLayout routeLayout = (RouteSelectLayout) view.findViewById(R.id.route);
        routeLayout.setInputValue(model.getHandOverPlace());

        start_timepicker = (OwnerDateTimeCtrl) view.findViewById(R.id.start_timepicker);
        start_timepicker.initView("", 4, view);
        end_timepicker = (OwnerDateTimeCtrl) view.findViewById(R.id.end_timepicker);
        end_timepicker.initView("", 4, view);

        // With "any time", the listener locks the date pickers. With a schedule, it also shows the
        // week control, which is then filled. For specified dates, neither box is checked, so the
        // pickers are filled with '/' separators instead of '-'.
        if (EnumTimeType.Any.equals(model.getEnumTimeType())) {
            rb_anytime.setChecked(true);
        } else if (EnumTimeType.Schedule.equals(model.getEnumTimeType())) {
            rb_ruletime.setChecked(true);
            week.setVisibility(View.VISIBLE);
            week.setInputValue(model.getRentalSchedule());
        } else if (EnumTimeType.Specified.equals(model.getEnumTimeType())) {
            start_timepicker.setInputValue(model.getRentalStartDate().replace("-","/"));
            end_timepicker.setInputValue(model.getRentalEndDate().replace("-","/"));
        }

        final ExiuDoubleControl price_number = (ExiuDoubleControl) view.findViewById(R.id.price_number);
        price_number.setInputValue(model.getQuotePrice());
        StringTransformUtil.setPricePoint(price_number);
        tv_evaluate_price.setText(model.getEvaluateAmount()+"");
        final EditText message = (EditText) view.findViewById(R.id.message);
        message.setText(model.getMessage());
        // Copies place, price and message into the model, then picks the time type from the boxes:
        // any time, a schedule, or specified dates when neither box is checked. Each path
        // validates its own fields and returns early with a toast on failure.
        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                model.setHandOverPlace(routeLayout.getInputValue());
                model.setQuotePrice(price_number.getInputValue());
                model.setMessage(message.getText().toString());
                if (rb_anytime.isChecked()) {
                    model.setEnumTimeType(EnumTimeType.Any);
                } else if (rb_ruletime.isChecked()) {
                    model.setEnumTimeType(EnumTimeType.Schedule);
                    model.setRentalSchedule(week.getInputValue());
                    // A schedule with no days set is rejected even though the box is checked.
                    if(!model.hasSchedule()){
                        ToastHelper.show("请设置时间");
                        return;
                    }
                } else {
                    model.setEnumTimeType(EnumTimeType.Specified);
                    model.setRentalStartDate(start_timepicker.getInputValue());
                    model.setRentalEndDate(end_timepicker.getInputValue());
                    if(TextUtils.isEmpty(model.getRentalStartDate())||TextUtils.isEmpty(model.getRentalEndDate())){
                        ToastHelper.show("请设置时间");
                        return;
                    }
                    if(!TextUtils.isEmpty(model.getRentalStartDate())&&!TextUtils.isEmpty(model.getRentalEndDate())){
                        // The order must be start then end; timeComparison returning false means
                        // the end is earlier than the start.
                        if(!TimeUtils.timeComparison(model.getRentalStartDate(),model.getRentalEndDate())){
                            ToastHelper.show("结束时间不能早于开始时间");
                            return;
                        }
                    }
                }
                // Zero or negative prices are rejected. The update is sent only after all checks
                // pass, and the dialog stays open until it succeeds.
                if (model.getQuotePrice() <= 0) {
                    ToastHelper.show("请输入价格");
                }else{
                    instance.rentalCarUpdatePublish(model, new ExiuCallBack() {
                        @Override
                        public void onSuccess(Object result) {
                            dialog.dismiss();
                            listView.refresh();
                        }
                    });
                }
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Makes the two checkboxes behave like radio buttons that may also both be off. Checking one
     * unchecks the other. Unchecking the schedule box hides and clears the week control, so a
     * stale schedule is not sent. Its own setChecked calls re-enter this listener, which then
     * settles on the same state.
     */
    CompoundButton.OnCheckedChangeListener CheckedListener= new CompoundButton.OnCheckedChangeListener(){

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int id = buttonView.getId();
            if (id == R.id.rb_anytime) {
                if (rb_anytime.isChecked()) {
                    rb_ruletime.setChecked(false);
                }
            } else if (id == R.id.rb_ruletime) {
                if (rb_ruletime.isChecked()) {
                    rb_anytime.setChecked(false);
                    week.setVisibility(View.VISIBLE);
                } else {
                    week.setVisibility(View.GONE);
                    week.cleanInput();
                }
            }
            // The date pickers can be edited only when neither box is checked, the state that
            // confirm reads as specified dates.
            if (!rb_ruletime.isChecked() && !rb_anytime.isChecked()) {//不选择循环|任意时间
               cleanTime(true);
            } else {
                cleanTime(false);
            }
        }

        // The parameter sets editability: true unlocks both pickers and false locks them. Nothing
        // happens before the first dialog has assigned both pickers.
        public void cleanTime(boolean isClean){
            if (start_timepicker != null && end_timepicker != null) {
                start_timepicker.setEditable(isClean);
                end_timepicker.setEditable(isClean);
            }
        }
    };

}
