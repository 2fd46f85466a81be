/*
 * Shows the detail of a matched nearby carpool route and lets the user book it. show() parks the
 * route model in a SparseArray handed to putModelsExtra and starts the activity, and initModel
 * reads it back under the same key, so every later step works on mModel. initData fills the
 * profile, route and badge views and sends taps through one listener, where the confirm button
 * opens a bottom dialog. For a car owner's route the dialog picks a travel day and a head count
 * and calls findSubscribe; for any other route it asks for a price, shows a fetched reference
 * price and an insurance option, and calls provideSubscribe. Either request finishes the activity
 * when it succeeds.
 */
package com.ixradex.fragment.owner.trip;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseRemoveBeforeActivity;
import com.ixradex.activity.webview.WebViewActivity;
import com.ixradex.model.base.GisPoint;
import com.ixradex.model.carpool.CarpoolInsuranceObjModel;
import com.ixradex.model.carpool.CarpoolRouteMatchOrderViewModel;
import com.ixradex.model.chargingrule.EvaluatePriceRequest;
import com.ixradex.model.chargingrule.RouteMatrixResponse;
import com.ixradex.model.enums.EnumChargingRuleType;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.DialogHelper;
import com.ixradex.util.ExiuNoLoadingCallback;
import com.ixradex.util.FormatHelper;
import com.ixradex.util.UIHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import net.draberex.component.utils.DateUtil;
import net.draberex.component.utils.ExiuGlideUtil;
import net.draberex.component.widget.StateTextView;
import net.draberex.components.utils.ExiuDoubleWatcher;
import net.draberex.components.utils.ToastUtil;

public class OwnerTripPoolNearbyDetailActivity extends BaseRemoveBeforeActivity {

    /**
     * Key for the route model in the SparseArray; show and initModel must use this same value,
     * which is taken from a fixed string so it does not change between calls.
     */
    private static final int MODEL_KEY = "OwnerTripPoolNearbyDetailActivityModel".hashCode();

    /**
     * The Intent carries no extras: the model is handed over through putModelsExtra and read back
     * in initModel with getExtra(MODEL_KEY).
     */
    public static void show(Context context, CarpoolRouteMatchOrderViewModel detailModel) {
        SparseArray<Object> models = new SparseArray<>();
        models.put(MODEL_KEY, detailModel);
        putModelsExtra(models);
        Intent intent = new Intent(context, OwnerTripPoolNearbyDetailActivity.class);
        context.startActivity(intent);
    }

    /**
     * Route being shown; set once in initModel and read by every later step, and its departureDate
     * is overwritten when a booking with a chosen day is sent.
     */
    private CarpoolRouteMatchOrderViewModel mModel;

    @Override
    public void initModel() {
        mModel = (CarpoolRouteMatchOrderViewModel) getExtra(MODEL_KEY);
    }

    @Override
    protected void initView() {
        // Reads mModel, so it depends on initModel having run first; a car owner's route is titled
        // as owner info, any other as passenger info.
        mTitleHeader.setTitle(mModel.isCarOwnerRoute ? "车主信息" : "乘客信息");
    }

    @Override
    protected void initData() {
        ExiuGlideUtil.displayCircle((ImageView)mViewSetDataUtil.getView(R.id.iv_head), mModel.userHeadPortrait, R.drawable.component_baidumapview_head_portrait);

        // Runs on the model before tempAdrFrom and tempAdrTo are put into the address views below.
        OwnerTripPoolUtil.formatAddress(mModel);
        // Text and visibility are set in one chain. A positive quotePrice is shown per person, so
        // 30 gives "￥ 30/人", while zero or less shows the negotiable-price text. The car badge
        // needs a car owner's route plus both licence statuses equal to the approved text, while
        // the driving badge needs the route flag and only the driver licence status. The message
        // icon's drawable follows isActivity.
        mViewSetDataUtil.setText(com.ixradex.exiucarowner.R.id.tv_name, mModel.userRealName)
                .setText(com.ixradex.exiucarowner.R.id.tv_car_name, mModel.getCarInfo())
                .setText(com.ixradex.exiucarowner.R.id.tv_time, mModel.getTimeTempWork())
                .setText(R.id.tv_time_desc, mModel.getRouteUserCount4Show())
                .setText(R.id.from_location, mModel.tempAdrFrom)
                .setText(R.id.to_location, mModel.tempAdrTo)
                .setText(com.ixradex.exiucarowner.R.id.tv_leave_message, mModel.getCueMessage())
                .setText(R.id.tv_rating, mModel.getcP_CarOwnerScoresAvg()+"")
                .setGone(R.id.tv_rating, mModel.isCarOwnerRoute)
                .setText(com.ixradex.exiucarowner.R.id.tv_price, mModel.quotePrice>0?("￥ "+mModel.quotePrice+"/人"):"价格面议")
                .setGone(com.ixradex.exiucarowner.R.id.tv_price, mModel.isCarOwnerRoute)
                .setGone(com.ixradex.exiucarowner.R.id.tv_car_name, mModel.isCarOwnerRoute)
                .setGone(R.id.iv_name_verify, "审核通过".equals(mModel.idNumberAuthStatus))
                .setGone(R.id.iv_iv_car_verify, mModel.isCarOwnerRoute && "审核通过".equals(mModel.driverLicenseAuthStatus) && "审核通过".equals(mModel.drivingLicenseAuthStatus))
                .setGone(R.id.iv_iv_drive_verify, mModel.isCarOwnerRoute && "审核通过".equals(mModel.driverLicenseAuthStatus))
                .setGone(R.id.iv_ins_icon, mModel.agreeInsurance)
                .setImageResource(com.airbnb.lottie.R.id.message, mModel.isActivity ? com.ixradex.exiucarowner.R.drawable.carowner_message_s_btn : com.ixradex.exiucarowner.R.drawable.carowner_message_n_btn)
                .setGone(com.airbnb.lottie.R.id.message, mModel.isActivity)
        ;

        // One listener serves all five clickable views and dispatches on the view id; the confirm
        // button leads to the booking dialog in cancelAppointment.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.iv_ins_icon) {
                    OwnerTripPoolUtil.launchIns(OwnerTripPoolNearbyDetailActivity.this);
                } else if (id == com.airbnb.lottie.R.id.message) {
                    // The chat screen gets the model converted by changeModel, not mModel itself.
                    OwnerTripPoolUtil.launchMessage(OwnerTripPoolNearbyDetailActivity.this, OwnerTripPoolUtil.changeModel(mModel));
                } else if (id == com.ixradex.exiucarowner.R.id.phone) {
                    OwnerTripPoolUtil.launchPhone(OwnerTripPoolNearbyDetailActivity.this, mModel.phone, mModel.routeUserId);

                } else if (id == R.id.tv_confirm) {
                    cancelAppointment();

                } else if (id == com.ixradex.exiucarowner.R.id.tv_map_address) {
                    OwnerTripPoolTravelMapActivity.show(OwnerTripPoolNearbyDetailActivity.this, mModel);
                }
            }
        };

        mViewSetDataUtil.getView(com.airbnb.lottie.R.id.message).setOnClickListener(onClickListener);
        mViewSetDataUtil.getView(R.id.iv_ins_icon).setOnClickListener(onClickListener);
        mViewSetDataUtil.getView(com.ixradex.exiucarowner.R.id.phone).setOnClickListener(onClickListener);
        mViewSetDataUtil.getView(R.id.tv_confirm).setOnClickListener(onClickListener);
        mViewSetDataUtil.getView(com.ixradex.exiucarowner.R.id.tv_map_address).setOnClickListener(onClickListener);
    }

    /**
     * Turns a picker label such as "M月D日(周X)" into "yyyy-M-D" plus the model's time-of-day text.
     * The weekday in brackets is removed first. A label that carries its own year ("yyyy年M月D日")
     * keeps that year. Otherwise the current year is assumed, but a date more than
     * six months before today gets next year instead, so a day picked in January while it is
     * December lands in the coming year.
     */
    public String getTime(String time) {
        // Strips the first bracketed part, turns 月 into a dash and drops 日, so a label of the form
        // M月D日(周X) becomes M-D.
        String timeDate = time.replaceFirst("\\(.*\\)", "").replace("月", "-").replace("日", "");
        if (timeDate.contains("年")) {
            return timeDate.replace("年", "-") + " " + mModel.getTimeTypeTimeString();
        }
        // Parsed with the current year only to compare against the cutoff; the returned string is
        // rebuilt from timeDate, not from this Calendar.
        Calendar calendar = DateUtil.parseCalendar(DateUtil.getNowYear() + "-" + timeDate, "yyyy-MM-dd");

        Calendar currentCal = Calendar.getInstance();
        // Cutoff is six months before now; a parsed day earlier than that is taken as falling in
        // next year.
        currentCal.add(Calendar.MONTH, -6);
        return ((calendar.getTimeInMillis() < currentCal.getTimeInMillis() ? (DateUtil.getNowYear() + 1) : (DateUtil.getNowYear())) + "-" + timeDate + " " + mModel.getTimeTypeTimeString());
    }

    /**
     * Departure date-time built by getTime in the date step and sent with the booking; set to null
     * when the route has no departure schedule, in which case only the head count is asked.
     */
    String time;

    private void cancelAppointment() {
        // A car owner's route opens the day-and-people picker; any other route opens the price
        // dialog further down.
        if (mModel.isCarOwnerRoute) {
            final Dialog dialog = new Dialog(this, com.ixradex.exiucarowner.R.style.dialogshowdata);
            final View dialogView = UIHelper.inflate(this, com.ixradex.exiucarowner.R.layout.activity_owner_trip_pool_nearby_detail_date_count_dialog);

            // Both adapters are created once and swapped on the same WheelView as the dialog moves
            // between its two steps.
            final ArrayWheelAdapter<String> dayList = new ArrayWheelAdapter<>(getDays());
            final ArrayWheelAdapter<String> peopleList = new ArrayWheelAdapter<>(getPeople());

            final WheelView wheelView = (WheelView) dialogView.findViewById(com.ixradex.exiucarowner.R.id.wv_view);
            wheelView.setCyclic(false);
            wheelView.setAdapter(dayList);

            final StateTextView cancel = (StateTextView) dialogView.findViewById(R.id.stv_cancel);
            final StateTextView confirm = (StateTextView) dialogView.findViewById(com.ixradex.exiucarowner.R.id.stv_confirm);
            final TextView title = (TextView) dialogView.findViewById(R.id.tv_title);

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button's label tells the step: on the people step it reads 上一步 and goes
                    // back to the day list; otherwise it restores tv_time, which the date step may
                    // have overwritten, and closes the dialog.
                    if (cancel.getText().toString().equals("上一步")) {
                        wheelView.setCyclic(false);
                        wheelView.setAdapter(dayList);
                        cancel.setText("取消");
                        confirm.setText("下一步");
                        title.setText("选择出行日期");
                    } else {
                        mViewSetDataUtil.setText(com.ixradex.exiucarowner.R.id.tv_time, mModel.getTimeTempWork());
                        dialog.dismiss();
                    }
                }
            });

            // Without a departure schedule the date step is skipped and the wheel opens straight
            // on the head count.
            if (!mModel.isDepartureSchedule()) {
                title.setText("选择出行人数");
                confirm.setText("立即预约");
                time = null;
                wheelView.setAdapter(peopleList);

            }

            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On the date step the chosen label is turned into time and shown in tv_time
                    // at once, then the wheel switches to the people list at its first entry.
                    if (confirm.getText().toString().equals("下一步")) {
                        title.setText("选择出行人数");
                        confirm.setText("立即预约");
                        String date = dayList.getItem(wheelView.getCurrentItem()).toString();
                        time = getTime(date);
                        mViewSetDataUtil.setText(com.ixradex.exiucarowner.R.id.tv_time, date + mModel.getTimeTypeString());

                        wheelView.setAdapter(peopleList);
                        wheelView.setCurrentItem(0);
                        cancel.setText("上一步");

                    } else {
                        dialog.dismiss();
                        mModel.departureDate = time;
                        // Head count is the wheel index plus one, since getPeople lists 1人 to 7人
                        // in order; for example index 2 books 3 people.
                        OwnerTripPoolBtnUtil.findSubscribe(OwnerTripPoolNearbyDetailActivity.this, time, wheelView.getCurrentItem() + 1, mModel, new ExiuNoLoadingCallback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean result) {
                                finish();
                            }
                        });
                    }
                }
            });

            dialog.setContentView(dialogView, new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));

            // Gravity and full width are applied to the window after show, making the dialog a
            // full-width sheet at the bottom of the screen.
            dialog.show();
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);

        } else {
            final Dialog dialog = new Dialog(this, com.ixradex.exiucarowner.R.style.dialogshowdata);
            final View dialogView = UIHelper.inflate(this, com.ixradex.exiucarowner.R.layout.activity_owner_trip_pool_nearby_detail_price_dialog);


            final View llIns = dialogView.findViewById(R.id.ll_ins);
            final EditText edit_price = (EditText) dialogView.findViewById(R.id.edit_price);
            final CheckBox cbAgree = (CheckBox) dialogView.findViewById(R.id.cb_agree);
            // Every edit re-evaluates the price: above 1 shows the insurance row and ticks the
            // agree box, at 1 or below hides the row and clears the box, so a manual tick is reset
            // by the next edit.
            edit_price.addTextChangedListener(new ExiuDoubleWatcher(edit_price) {
                @Override
                public void afterTextChanged(Editable s) {
                    Double aDouble = FormatHelper.parseDouble(s.toString());
                    llIns.setVisibility(aDouble > 1 ? View.VISIBLE : View.GONE);
                    cbAgree.setChecked(aDouble > 1);
                }
            });


            final TextView showPrice = (TextView) dialogView.findViewById(com.ixradex.exiucarowner.R.id.tv_price);
            final TextView tv_look_price = (TextView) dialogView.findViewById(com.ixradex.exiucarowner.R.id.tv_look_price);
            showPrice.getPaint().setFlags(showPrice.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG); //下划线

            // The reference-price explanation shows spendPrice, or nothing in its place before the
            // price request has returned a nonzero value.
            showPrice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogHelper.showSingleText(OwnerTripPoolNearbyDetailActivity.this, R.layout.dialog_show_single_text_btn, "参考价￥" + (spendPrice != null ? spendPrice : "") + "\n\n" +
                            "参考价计算规则：\n0-3km：0.7P 元\n3-10km：0.75+P/20 元/km\n10-20km：0.5+P/25 元/km\n20-30km：0.5+P/50 元/km\n" +
                            "30-500km：0.4+P/200 元/km\n500+km：0.3+P/250 元/km\n其中P为当地出租车起步价\n参考价仅作为参考，不代表当地的价格标准，" +
                            "车主请根据当地实际情况设定合理的价格，最多不超过参考价的30%\n\n" +
                            "若车主发布的行程价格设为0元,乘客看到的价格将展示为\"面谈\"。", "返回", null).setGravity(Gravity.LEFT);
                }
            });

            // Asks the server for a carpool reference price for the remaining seat count between
            // the two route ends.
            EvaluatePriceRequest request = new EvaluatePriceRequest();
            request.setChargingRuleType(EnumChargingRuleType.CarPool);
            request.setPersonCount(mModel.remainSiteCount);
            Integer userId = Const.getUSER().getUserId();
            // A user id of 0 is sent as null instead.
            if (userId == 0) {
                userId = null;
            }
            request.setCarOwnerUserId(userId);
            request.setSltAreaName(mModel.routeFrom.sltAreaCode);
            // GisPoint takes longitude first, unlike LatLng in getDistance, which takes latitude
            // first.
            request.setFrom(new GisPoint(mModel.routeFrom.getLng(), mModel.routeFrom.getLat()));
            request.setTo(new GisPoint(mModel.routeTo.getLng(), mModel.routeTo.getLat()));
            ExiuNetWorkFactory.getInstance().getEvaluatePriceChargingRule(request, new ExiuNoLoadingCallback<RouteMatrixResponse>() {
                @Override
                public void onSuccess(RouteMatrixResponse result) {
                    // A null or zero estimate leaves spendPrice and the summary text unchanged.
                    if (result.getSpendPrice() != null && result.getSpendPrice() != 0) {
                        spendPrice = FormatHelper.formatDoubleZeroOrTwo(result.getSpendPrice());
                        tv_look_price.setText("全程: " + getDistance() + " 参考价: ￥" + spendPrice);


                    }
                }
            });


            final TextView tvProtocol = (TextView) dialogView.findViewById(R.id.tv_protocol);
            tvProtocol.getPaint().setFlags(tvProtocol.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG); //下划线

            ExiuNetWorkFactory.getInstance().carpoolGetInsuranceObj(new ExiuNoLoadingCallback<CarpoolInsuranceObjModel>() {
                @Override
                public void onSuccess(final CarpoolInsuranceObjModel result) {
                    // The same label, with 同意 removed, is shown under the price and used as the
                    // title of the web page opened from it, whose address is the result's value.
                    tvProtocol.setText(result.getKey().replace("同意", ""));
                    tvProtocol.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WebViewActivity.show(OwnerTripPoolNearbyDetailActivity.this, result.getKey().replace("同意", ""), result.getValue());
                        }
                    });
                }
            });


            dialogView.findViewById(com.ixradex.exiucarowner.R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialogView.findViewById(R.id.iv_complete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Empty input is rejected, and so is a negative number; zero is accepted and
                    // passed on.
                    if (TextUtils.isEmpty(edit_price.getText().toString())) {
                        ToastUtil.showShort("价格不能为空");
                    } else {
                        double price = FormatHelper.parseDouble(edit_price.getText().toString());
                        if (price < 0) {
                            ToastUtil.showShort("价格不能为负数");
                        } else {
                            dialog.dismiss();
                            // Sends the price and the current state of the agree box; the activity
                            // closes only when the request succeeds.
                            OwnerTripPoolBtnUtil.provideSubscribe(OwnerTripPoolNearbyDetailActivity.this, price, cbAgree.isChecked(), mModel, new ExiuNoLoadingCallback() {
                                @Override
                                public void onSuccess(Object result) {
                                    finish();
                                }
                            });
                        }
                    }
                }
            });
            dialog.setContentView(dialogView, new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));

            dialog.show();
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
    }

    @NonNull
    private ArrayList<String> getPeople() {
        ArrayList<String> options1Items = new ArrayList<>();
        for(int value =1; value < 8; value++) {
            options1Items.add(value + "人");
        }
        return options1Items;
    }

    @NonNull
    private ArrayList<String> getDays() {
        String[] weeks = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

        ArrayList<String> options1Items = new ArrayList<>();
        for(int value =0; value < 30; value++) {

            Calendar c = Calendar.getInstance();
            Date date = new Date();
            c.setTime(date);
            int nowYear = c.get(Calendar.YEAR);

            // Adding to the day of year relies on Calendar rolling past the end of the year, so
            // days after the year ends continue into the next year with the year increased.
            c.set(Calendar.DAY_OF_YEAR, c.get(Calendar.DAY_OF_YEAR) + value);

            int month = c.get(Calendar.MONTH);
            int year = c.get(Calendar.YEAR);

            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so the index is 0 to 6 and
            // lines up with weeks and with departureSchedule.
            int week_index = c.get(Calendar.DAY_OF_WEEK) - 1;
            if (week_index < 0) {
                week_index = 0;
            }

            // A day is kept when there is no schedule, when the schedule is too short to cover
            // that weekday, or when its flag for that weekday is true.
            if (mModel.departureSchedule == null || week_index >= mModel.departureSchedule.size() || mModel.departureSchedule.get(week_index)) {

                // A year prefix appears only on days past the current year, which getTime detects
                // by the 年 character.
                if (nowYear == year) {
                    options1Items.add((month + 1) + "月" + c.get(Calendar.DATE) + "日(" + weeks[week_index] + ")");
                } else {
                    options1Items.add(year + "年" + (month + 1) + "月" + c.get(Calendar.DATE) + "日(" + weeks[week_index] + ")");
                }
            }
        }
        return options1Items;
    }

    /**
     * Formatted reference price from the estimate request; null until a nonzero value arrives, and
     * read by the explanation dialog.
     */
    private String spendPrice;

    /**
     * Straight-line distance between the two route ends as formatted by FormatHelper; any
     * exception, such as a missing end point, yields 0.0 instead.
     */
    private String getDistance() {
        String s;
        try {
            s = FormatHelper.formatDistance(DistanceUtil.getDistance(new LatLng(mModel.routeFrom.getLat(), mModel.routeFrom.getLng()), new LatLng(mModel.routeTo.getLat(), mModel.routeTo.getLng())));
        } catch (Exception e) {
            e.printStackTrace();
            s = "0.0";
        }
        return s;
    }

    @Override
    protected int getContentView() {
        return com.ixradex.exiucarowner.R.layout.activity_owner_trip_pool_nearby_detail;
    }

}
