/*
 * Builds an edit form for publishing a car rental offer, mapping model properties (hand-over
 * place, rental dates, quoted price, weekly schedule, message) to view ids and the search button
 * to doSearch. The caller runs initView, which seeds the hand-over place from the current location
 * before the base class inflates the layout; doAfterViewReady then wires the pickers and
 * checkboxes and starts an asynchronous price estimate. Two checkboxes choose among any time, a
 * weekly schedule or explicit dates, and the date pickers are editable only when neither is
 * checked. doSearch validates in order, then either publishes over the network or just opens the
 * owner rental list.
 */
package com.ixradex.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixradex.R;
import com.ixradex.component.ExiuCallBack;
import com.ixradex.component.ExiuDoubleControl;
import net.draberex.components.ExiuEditView;
import com.ixradex.component.OwnerDateTimeCtrl;
import com.ixradex.component.RegularWeekCtrl;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.chargingrule.EvaluatePriceRequest;
import com.ixradex.model.chargingrule.RouteMatrixResponse;
import com.ixradex.model.enums.EnumChargingRuleType;
import com.ixradex.model.enums.EnumTimeType;
import com.ixradex.model.rentalcar.RentalCarPublishViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.IExiuNetWork;
import com.ixradex.util.LBSInfo;
import com.ixradex.util.StringTransformUtil;
import com.ixradex.util.TimeUtils;
import com.ixradex.util.ToastHelper;

import java.util.Date;

/**
 * 车辆租赁发布页面
 */
public class CarRentalReleaseView extends ExiuEditView {


    private OwnerDateTimeCtrl start_timepicker;
    private OwnerDateTimeCtrl end_timepicker;
    private CheckBox rb_anytime;
    private CheckBox rb_ruletime;
    /**
     * Starts true; the isPublish checkbox keeps it in step and doSearch passes it on, so
     * unchecking that box skips the network publish.
     */
    private boolean isPublish = true; //是否继续发布
    private TextView tv_evaluate_price;

    private RentalCarPublishViewModel model;
    private BaseFragment fragment;
    /**
     * Called only after a network publish succeeds, never on the no-publish path.
     */
    private OwnerCarRentalRouteViewListener listener;

    public interface OwnerCarRentalRouteViewListener {
        public void onPublishSuccessFinished();
    }

    private RegularWeekCtrl week;

    private Context context;

    public CarRentalReleaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public CarRentalReleaseView(Context context) {
        super(context);
        init();
    }

    /**
     * Keys are model property names and values are view ids. The search button is mapped to the
     * method name doSearch, so that method name and this entry must stay in step.
     */
    private void init() {
        m_ViewMap.put("handOverPlace", R.id.route);
        m_ViewMap.put("rentalStartDate", R.id.start_timepicker);
        m_ViewMap.put("rentalEndDate", R.id.end_timepicker);
        m_ViewMap.put("quotePrice", R.id.price_number);
        m_ViewMap.put("rentalSchedule", R.id.week);
        m_ViewMap.put("message", R.id.message);
        m_BtnlistnerMap.put(R.id.search, "doSearch");
    }

    /**
     * The hand-over place is overwritten with the current location's simplified address and
     * coordinates before the base initView receives the model, so any place already in the model
     * is replaced.
     */
    public void initView(RentalCarPublishViewModel model, BaseFragment fragment, OwnerCarRentalRouteViewListener listener) {
        this.fragment = fragment;
        this.model = model;
        this.listener = listener;
        this.model.getHandOverPlace().setAddress(StringTransformUtil.getSimpleAddress(LBSInfo.getInstance().getAddrStr()));
        this.model.getHandOverPlace().setLat(LBSInfo.getInstance().getLatitude());
        this.model.getHandOverPlace().setLng(LBSInfo.getInstance().getLongitude());
        super.initView(model, R.layout.car_rental_release_view);
    }

    @Override
    protected void doAfterViewReady() {
        super.doAfterViewReady();

        rb_anytime = (CheckBox) findViewById(R.id.rb_anytime);
        rb_ruletime = (CheckBox) findViewById(R.id.rb_ruletime);
        StringTransformUtil.setPricePoint((ExiuDoubleControl) findViewById(R.id.price_number));

        week = (RegularWeekCtrl) findViewById(R.id.week);
        start_timepicker = (OwnerDateTimeCtrl) findViewById(R.id.start_timepicker);
        start_timepicker.initView(TimeUtils.formatDateAddMin(new Date()), 4);
        end_timepicker = (OwnerDateTimeCtrl) findViewById(R.id.end_timepicker);
        end_timepicker.initView(TimeUtils.formatDateAddDay(new Date()), 4);

        // restoreFromModel runs before the two setInputValue calls below, so the pickers end up
        // showing fresh defaults based on now rather than any dates held in the model.
        restoreFromModel();

        start_timepicker.setInputValue(TimeUtils.formatDateAddMin(new Date()));
        end_timepicker.setInputValue(TimeUtils.formatDateAddDay(new Date()));

        tv_evaluate_price = (TextView) findViewById(R.id.tv_evaluate_price);
        ((CheckBox) findViewById(R.id.isPublish)).setOnCheckedChangeListener(CheckedListener);
        rb_anytime.setOnCheckedChangeListener(CheckedListener);
        rb_ruletime.setOnCheckedChangeListener(CheckedListener);
        ((EditText) findViewById(R.id.message)).setText("很高兴与您合作 !");

        registerBtnListener();
        EvaluatePriceRequest evaluatePriceRequest = new EvaluatePriceRequest();
        evaluatePriceRequest.setChargingRuleType(EnumChargingRuleType.RentalCar);
        // The estimate is fetched asynchronously; only on success is the spent price stored in the
        // model and written to the label.
        ExiuNetWorkFactory.getInstance().getEvaluatePriceChargingRule(evaluatePriceRequest, new ExiuCallBack<RouteMatrixResponse>() {
            @Override
            public void onSuccess(RouteMatrixResponse result) {
                model.setEvaluateAmount(result.getSpendPrice());
                tv_evaluate_price.setText(result.getSpendPrice() + "");
            }
        });
    }

    /**
     * Despite its name, isClean only sets whether both date pickers are editable. The null check
     * makes this a no-op until doAfterViewReady has found both pickers.
     */
    public void cleanTime(boolean isClean) {
        if (start_timepicker != null && end_timepicker != null) {
            start_timepicker.setEditable(isClean);
            end_timepicker.setEditable(isClean);
        }
    }

    public void doSearch() {
        validateInputMessage(isPublish);
    }

    /**
     * Shared by the isPublish, rb_anytime and rb_ruletime checkboxes. Checking one time option
     * unchecks the other, and that setChecked call re-enters this listener for the other box; both
     * runs end with the same editable decision. Example: checking rb_ruletime while rb_anytime is
     * checked clears rb_anytime, shows the week control and locks the date pickers.
     */
    CompoundButton.OnCheckedChangeListener CheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int id = buttonView.getId();
            if (id == R.id.isPublish) { //继续发布按钮
                isPublish = buttonView.isChecked();
            } else if (id == R.id.rb_anytime) { //任意时间
                if (rb_anytime.isChecked()) {
                    rb_ruletime.setChecked(false);
                }
            } else if (id == R.id.rb_ruletime) { //固有时间
                if (rb_ruletime.isChecked()) {
                    rb_anytime.setChecked(false);
                    week.setVisibility(View.VISIBLE);
                } else {
                    // Leaving schedule mode hides the week control and clears its input, so an
                    // earlier schedule does not stay in it.
                    week.setVisibility(View.GONE);
                    week.cleanInput();
                }
            }

            // 使用时间
            if (rb_ruletime.isChecked() || rb_anytime.isChecked())
                cleanTime(false);
            else
                cleanTime(true);
        }
    };


    /**
     * saveToModel runs first so every check reads the current view values. Checks stop at the
     * first failure with a message: place, then time mode, then price. Anytime gives Any; ruletime
     * gives Schedule and needs a schedule; neither gives Specified, which needs both dates and
     * timeComparison(start, end) true.
     */
    private void validateInputMessage(boolean publish) {
        saveToModel();
        if (TextUtils.isEmpty(model.getHandOverPlace().getAddress())) {
            Toast.makeText(getContext(), "请选择地点", Toast.LENGTH_LONG).show();
        } else {
            if (rb_anytime.isChecked()) {
                model.setEnumTimeType(EnumTimeType.Any);
            } else if (rb_ruletime.isChecked()) {
                model.setEnumTimeType(EnumTimeType.Schedule);
                if (!model.hasSchedule()) {
                    ToastHelper.show("请设置时间");
                    return;
                }
            } else {
                model.setEnumTimeType(EnumTimeType.Specified);
                if (TextUtils.isEmpty(model.getRentalStartDate()) || TextUtils.isEmpty(model.getRentalEndDate())) {
                    ToastHelper.show("请设置时间");
                    return;
                }
                if (!TextUtils.isEmpty(model.getRentalStartDate()) && !TextUtils.isEmpty(model.getRentalEndDate()))
                    if (!TimeUtils.timeComparison(model.getRentalStartDate(), model.getRentalEndDate())) {
                        ToastHelper.show("结束时间不能早于开始时间");
                        return;
                    }
            }
            // Zero or negative prices are rejected, so only a positive quote reaches
            // rentalCarPublish.
            if (model.getQuotePrice() <= 0) {
                ToastHelper.show("请输入价格");
            } else {
                rentalCarPublish(publish);
            }
        }
    }

    private void rentalCarPublish(boolean isPublish) {
        // Stored on the fragment under publishModel in both branches, before any network call.
        fragment.put("publishModel", model);
        if (isPublish) {
            IExiuNetWork exiuNetWorkFactory = ExiuNetWorkFactory.getInstance();
            exiuNetWorkFactory.rentalCarPublish(model, new ExiuCallBack() {
                @Override
                public void onSuccess(Object result) {
                    // The listener is told first, then the fragment switches to the owner rental
                    // list.
                    listener.onPublishSuccessFinished();
                    fragment.launch(true, BaseFragment.FragmentEnum.OwnerRentalCarListFragment);
                }
            });
        } else {
            fragment.launch(true, BaseFragment.FragmentEnum.OwnerRentalCarListFragment);
        }
    }

    @Override
    public void clean() {
        super.clean();
    }
}
