/*
 * Lets a user publish a new carpool route or edit an existing one, in one of two modes picked by
 * the "type" extra. Provide mode (titled on screen as an owner seeking passengers) adds a price,
 * an insurance agreement and four default seats. Find mode shows the straight-line distance
 * instead. Form data flows into the static OwnerTripPoolPublishPresenter.mRouteViewModel, which
 * the show methods, the address pickers, subModel, getPrice and the network calls all read and
 * write, and which onDestroy resets. Once the lifecycle overrides have built the form, onResume
 * posts a one-shot runnable that sizes a spacer and asks for the first reference price, and both
 * publishing and updating stop when subModel reports a failed check.
 */
package com.ixradex.fragment.owner.trip;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.ixradex.Const;
import com.ixradex.activity.BaseRemoveBeforeActivity;
import com.ixradex.activity.webview.WebViewActivity;
import com.ixradex.bus.RxBus;
import com.ixradex.exiucarowner.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.base.GeoLocationViewModel;
import com.ixradex.model.base.GisPoint;
import com.ixradex.model.carpool.CarpoolInsuranceObjModel;
import com.ixradex.model.carpool.CarpoolRouteViewModel;
import com.ixradex.model.carpool.PendingRouteViewModel;
import com.ixradex.model.chargingrule.EvaluatePriceRequest;
import com.ixradex.model.chargingrule.RouteMatrixResponse;
import com.ixradex.model.enums.EnumChargingRuleType;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.newexiu.newcomment.TripPoolDate;
import com.ixradex.sdk.PoolSeatCount;
import com.ixradex.util.CityHelper;
import com.ixradex.util.DialogHelper;
import com.ixradex.util.ExiuLoadingCallback;
import com.ixradex.util.ExiuNoLoadingCallback;
import com.ixradex.util.FormatHelper;

import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.ClickUtil;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ExiuDoubleWatcher;
import net.draberex.components.utils.ScreenUtil;
import net.draberex.components.utils.ToastUtil;

/**
 * 拼车行程发布/编辑页面（车主找乘客、乘客找车主）
 */
public class OwnerTripPoolPublishActivity extends BaseRemoveBeforeActivity {
    /**
     * Route kind from the "type" extra; Const.isPoolProvide and Const.isPoolFind on it pick the
     * layout branch and the validation rules.
     */
    private int mType;
    /**
     * True only when opened through the editing show overload; it makes initData fill the form
     * from the model and wire the cancel and confirm buttons instead of the publish button.
     */
    private boolean mLook;
    private TripPoolDate dataCtrl;
    private PoolSeatCount seatCtrl;
    private CheckBox cbAgree;
    private TextView mTvDistance;
    private EditText mEditPrice;
    private View mLLRoot;
    private TextView mLookPrice;
    private EditText mTvMessageRoute;
    private boolean isTvMessageRouteFocus = true;
    private View tvDiv;
    private BaseFragment publicFragment;

    private TextView mFromCity;

    private TextView mFromLocation;

    private TextView mToCity;

    private TextView mToLoaction;

    private OwnerTripPoolPublishPresenter ownerTripPoolPublishPresenter;

    /**
     * Last nonzero reference price from getPrice, already formatted; it starts empty, so the rules
     * dialog shows no figure until a price arrives.
     */
    private String spendPrice = "";

    /**
     * Opens a blank form; no fragment is passed, so initModel leaves publicFragment null.
     */
    public static void show(Context context, int type) {
        Intent intent = new Intent(context, OwnerTripPoolPublishActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * 编辑已有行程
     *
     * @param context
     * @param type                  拼车类型 （车主找乘客，乘客找车主）
     * @param carpoolRouteViewModel 要编辑的行程
     */
    public static void show(Context context, int type, CarpoolRouteViewModel carpoolRouteViewModel) {
        // The static model is replaced only when a different instance is given, so the form's
        // setters then write straight into the caller's route object.
        if (carpoolRouteViewModel != OwnerTripPoolPublishPresenter.mRouteViewModel) {
            OwnerTripPoolPublishPresenter.mRouteViewModel = carpoolRouteViewModel;
        }
        Intent intent = new Intent(context, OwnerTripPoolPublishActivity.class);
        intent.putExtra("type", type);
        // The look flag makes initData prefill from the model and makes initModel skip the
        // fragment lookup.
        intent.putExtra("look", true);
        context.startActivity(intent);
    }

    public static void show(Context context, int type, BaseFragment baseFragment) {
        Intent intent = new Intent(context, OwnerTripPoolPublishActivity.class);
        intent.putExtra("type", type);
        // A fragment is not a parcelable extra, so it is handed over through putModelsExtra under
        // the hash of "publicFragment", the same key initModel reads back.
        SparseArray<Object> stringSparseArray = new SparseArray<>();
        stringSparseArray.put("publicFragment".hashCode(), baseFragment);
        putModelsExtra(stringSparseArray);
        context.startActivity(intent);
    }

    @Override
    protected boolean initBundle(Bundle bundle) {
        // A missing type defaults to 0, which makes this return false; any positive value is
        // accepted here.
        mType = bundle.getInt("type", 0);
        mLook = bundle.getBoolean("look", false);

        return mType > 0;
    }

    @Override
    public void initModel() {
        // Edit mode is opened without a fragment, so the lookup is skipped there.
        if (!mLook) {
            publicFragment = (BaseFragment) getExtra("publicFragment".hashCode());
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_owner_trip_pool_publish;
    }

    @Override
    protected void initView() {
        // The presenter must exist before iniFromTo runs, because the click listeners set up there
        // call it.
        ownerTripPoolPublishPresenter = new OwnerTripPoolPublishPresenter(this);
        iniFromTo();
        final View provideView = findViewById(com.ixradex.R.id.ll_top);
        final View provideInsView = findViewById(com.ixradex.R.id.ll_ins);
        final ImageView ivPublish = (ImageView) findViewById(R.id.iv_publish);
        TextView tvTitleDesc = (TextView) findViewById(com.ixradex.R.id.tv_desc);
        final TextView showPrice = (TextView) findViewById(R.id.tv_price);
        mTvDistance = (TextView) findViewById(com.ixradex.R.id.tv_distance);
        mLLRoot = findViewById(R.id.ll_root);
        mEditPrice = (EditText) findViewById(com.ixradex.R.id.edit_price);
        dataCtrl = (TripPoolDate) findViewById(R.id.date);
        seatCtrl = (PoolSeatCount) findViewById(com.ixradex.R.id.ctrl_person_edt);
        cbAgree = (CheckBox) findViewById(com.ixradex.R.id.cb_agree);
        mLookPrice = (TextView) findViewById(R.id.tv_look_price);
        mTvMessageRoute = (EditText) findViewById(R.id.tv_message_route);
        tvDiv = findViewById(R.id.tv_div);

        mTvMessageRoute.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                isTvMessageRouteFocus = hasFocus;
            }
        });

        // Provide mode shows the seat control in provider form preset to four and shows the
        // schedule option, and it flags the shared model as a service-provider route before any
        // validation reads it.
        if (Const.isPoolProvide(mType)) { // 车主找乘客
            provideView.setVisibility(View.VISIBLE);
            tvTitleDesc.setText("(车主找乘客)");

            findViewById(com.ixradex.R.id.tv_person_title).setVisibility(View.VISIBLE);
            findViewById(com.ixradex.R.id.iv_icon_people).setVisibility(View.GONE);
            seatCtrl.setServiceProvider(true);
            seatCtrl.setCount(4); // 默认4个座位
            OwnerTripPoolPublishPresenter.mRouteViewModel.setIsServiceProviderRoute(true);
            dataCtrl.setShowSchedule(true);

            // Every price edit re-evaluates the insurance row: 1.5 shows it and 1 hides it. Each
            // change also ticks the agreement box again.
            mEditPrice.addTextChangedListener(new ExiuDoubleWatcher(mEditPrice) {
                @Override
                public void afterTextChanged(Editable s) {

                    Double aDouble = FormatHelper.parseDouble(s.toString());

                    provideInsView.setVisibility(aDouble.doubleValue() > 1 ? View.VISIBLE : View.GONE);
                    cbAgree.setChecked(true);
                }
            });
            // ORing the underline flag keeps the paint's existing flags.
            showPrice.getPaint().setFlags(showPrice.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
            // Shows the current reference price together with the rule text; while spendPrice is
            // still empty, nothing follows the currency sign.
            showPrice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogHelper.showSingleText(OwnerTripPoolPublishActivity.this, com.ixradex.R.layout.dialog_show_single_text_btn, "参考价￥" + spendPrice + "\n\n参考价计算规则：" +
                                    "\n0-3km：0.7P 元\n3-10km：0.75+P/20 元/km\n10-20km：0.5+P/25 元/km\n20-30km：0.5+P/50 元/km\n30-500km：0.4+P/200 元/km\n500+km：0.3+P/250 元/km\n" +
                                    "其中P为当地出租车起步价\n参考价仅作为参考，不代表当地的价格标准，车主请根据当地实际情况设定合理的价格，最多不超过参考价的30%\n\n" +
                                    "若车主发布的行程价格设为0元,乘客看到的价格将展示为\"价格面议\"。",
                            "返回", null).setGravity(Gravity.LEFT);
                }
            });
            // 保险勾选与协议
            provideInsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping anywhere on the insurance row toggles the box, not only the box
                    // itself.
                    cbAgree.setChecked(!cbAgree.isChecked());
                }
            });
            // The protocol label and its web link stay unset until the insurance request succeeds;
            // the same key text, with "同意" removed, serves as both the label and the web page
            // title.
            final TextView tvProtocol = (TextView) findViewById(com.ixradex.R.id.tv_protocol);
            final TextView tvExtraDesc = (TextView) findViewById(com.ixradex.R.id.tv_extra_desc);
            tvProtocol.getPaint().setFlags(tvProtocol.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

            //拉取协议url地址
            ExiuNetWorkFactory.getInstance().carpoolGetInsuranceObj(new ExiuNoLoadingCallback<CarpoolInsuranceObjModel>() {
                @Override
                public void onSuccess(final CarpoolInsuranceObjModel result) {
                    tvProtocol.setText(result.getKey().replace("同意", ""));
                    tvProtocol.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WebViewActivity.show(OwnerTripPoolPublishActivity.this, result.getKey().replace("同意", ""), result.getValue());
                        }
                    });
                    tvExtraDesc.setText(result.getExtraDesc());
                }
            });
        } else if (Const.isPoolFind(mType)) { // 乘客找车主
            // Find mode shows the distance line, switches the seat control to passenger form and
            // flags the model as not a provider route; the price field is not watched in this
            // mode.
            mTvDistance.setVisibility(View.VISIBLE);
            tvTitleDesc.setText("(乘客找车主)");
            ivPublish.setBackgroundColor(Color.WHITE);

            seatCtrl.setServiceProvider(false);
            findViewById(com.ixradex.R.id.tv_person_title).setVisibility(View.GONE);
            findViewById(com.ixradex.R.id.iv_icon_people).setVisibility(View.VISIBLE);
            OwnerTripPoolPublishPresenter.mRouteViewModel.setIsServiceProviderRoute(false);
            dataCtrl.setShowSchedule(false);
        }

        ivPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The warning text differs by mode; publishing starts only from the dialog's
                // callback, never directly from this click.
                String s = Const.isPoolProvide(mType) ? "请勿搭载单独乘车女士 !" : "女士请勿单独搭乘 !";
                DialogHelper.showSingleText(OwnerTripPoolPublishActivity.this, com.ixradex.R.layout.dialog_cancel_confirm_hollow, s, "确认发布", new DialogHelper.DialogClickButtonAdapter() {
                    @Override
                    public void clickCancel() {
                        // doPublish is hooked to the adapter's clickCancel callback, while the
                        // label passed above is the publish confirmation.
                        doPublish();
                    }
                });
            }
        });

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Computed once here from the model's current endpoints; in find mode getPrice refreshes
        // it after each address change.
        mTvDistance.setText("全程: " + getDistance());

        TextView tvTitle = (TextView) findViewById(com.ixradex.R.id.tv_title);

        if (mLook) {
            tvTitle.setText("编辑路线");
        }
    }

    @Override
    protected void initData() {

        // Edit mode hides the publish button and loads every control from the shared model, so
        // mRouteViewModel must already hold the route set by the editing show overload.
        if (mLook) {
            findViewById(R.id.iv_publish).setVisibility(View.GONE);

            dataCtrl.setTimeType(OwnerTripPoolPublishPresenter.mRouteViewModel.getTimeType());
            dataCtrl.setTime(OwnerTripPoolPublishPresenter.mRouteViewModel.getTimeValue());

            // The week pattern is applied only when a schedule exists and the model says the route
            // repeats; otherwise the picker keeps its own week.
            if (OwnerTripPoolPublishPresenter.mRouteViewModel.getDepartureSchedule() != null) {

                if (OwnerTripPoolPublishPresenter.mRouteViewModel.isDepartureSchedule()) {
                    dataCtrl.setWeek(OwnerTripPoolPublishPresenter.mRouteViewModel.getDepartureSchedule());
                }
            }

            mTvMessageRoute.setText(OwnerTripPoolPublishPresenter.mRouteViewModel.getMessage());

            seatCtrl.setCount(OwnerTripPoolPublishPresenter.mRouteViewModel.getSiteCount());
            // In provide mode this setText fires the price watcher, which ticks the agreement box;
            // the next line runs afterwards so the stored agreement wins.
            mEditPrice.setText(String.valueOf(OwnerTripPoolPublishPresenter.mRouteViewModel.getQuotePrice()));
            cbAgree.setChecked(OwnerTripPoolPublishPresenter.mRouteViewModel.isAgreeInsurance());

            findViewById(R.id.iv_cancel_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            findViewById(R.id.iv_confirm_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // doUpdate validates first and leaves the page open when a check fails.
                    doUpdate();
                }
            });
        }

    }


    /**
     *  查询平台价格
     */
    public void getPrice() {

        // Only find mode shows the distance line, so only that mode refreshes it before the
        // request.
        if (Const.isPoolFind(mType)) {
            mTvDistance.setText("全程: " + getDistance());
        }

        // Silently copies the form into the model so the seat count below is current, with toasts
        // suppressed because this runs on every address change. If a check fails early, later
        // fields keep their previous model values.
        subModel(false);

        EvaluatePriceRequest priceRequest = new EvaluatePriceRequest();
        priceRequest.setChargingRuleType(EnumChargingRuleType.CarPool);
        priceRequest.setPersonCount(OwnerTripPoolPublishPresenter.mRouteViewModel.getSiteCount());

        Integer userId = Const.getUSER().getUserId();
        // A user id of 0 is sent as null rather than as an id.
        priceRequest.setCarOwnerUserId(userId.intValue() == 0 ? null : userId);

        // All four coordinates must be present; otherwise from and to stay unset, the request
        // below is never sent and the old reference price stays on screen.
        if (OwnerTripPoolPublishPresenter.mRouteViewModel.getFrom().getLat() != null
                && OwnerTripPoolPublishPresenter.mRouteViewModel.getFrom().getLng() != null
                && OwnerTripPoolPublishPresenter.mRouteViewModel.getTo() != null
                && OwnerTripPoolPublishPresenter.mRouteViewModel.getTo().getLat() != null
                && OwnerTripPoolPublishPresenter.mRouteViewModel.getTo().getLng() != null) {

            priceRequest.setSltAreaName(OwnerTripPoolPublishPresenter.mRouteViewModel.getFrom().getSltAreaCode());
            priceRequest.setFrom(new GisPoint(OwnerTripPoolPublishPresenter.mRouteViewModel.getFrom().getLng(), OwnerTripPoolPublishPresenter.mRouteViewModel.getFrom().getLat()));
            priceRequest.setTo(new GisPoint(OwnerTripPoolPublishPresenter.mRouteViewModel.getTo().getLng(), OwnerTripPoolPublishPresenter.mRouteViewModel.getTo().getLat()));
        }

        CallBack evaluatePriceChargingRuleCallBack = new ExiuNoLoadingCallback() {
            @Override
            public void onSuccess(Object result) {
                RouteMatrixResponse routeMatrixResponse = (RouteMatrixResponse) result;

                // A null or zero price leaves both spendPrice and the label unchanged, so a
                // response of 0 does not blank an earlier estimate of, say, 35.
                if (routeMatrixResponse.getSpendPrice() != null && routeMatrixResponse.getSpendPrice() != 0) {
                    spendPrice = FormatHelper.formatDoubleZeroOrTwo(routeMatrixResponse.getSpendPrice());
                    mLookPrice.setText("全程: " + getDistance() + " 参考价: ￥" + spendPrice);
                }
            }
        };

        if (priceRequest.getFrom() != null && priceRequest.getTo() != null) {
            ExiuNetWorkFactory.getInstance().getEvaluatePriceChargingRule(priceRequest, evaluatePriceChargingRuleCallBack);
        }
    }

    private void doUpdate() {

        // subModel returns true on a failed check after showing its toast, so nothing is sent.
        if (subModel(true)) return;
        ExiuNetWorkFactory.getInstance().updateRouteCarpool(OwnerTripPoolPublishPresenter.mRouteViewModel, new ExiuCallBack() {
            @Override
            public void onSuccess(Object result) {
                ToastUtil.showShort("更新成功");
                // Sends the updated model on the bus under the "PublishRouteRefresh" tag before
                // this page closes.
                RxBus.getInstance().send(OwnerTripPoolPublishPresenter.mRouteViewModel, "PublishRouteRefresh");
                finish();
            }
        });
    }

    /**
     * 计算全程距离
     *
     * @return
     */
    private String getDistance() {
        // Fallback used when reading the endpoints or measuring throws; otherwise the result is
        // the straight-line distance between the two points, not a road distance.
        String s = "0.0";
        try {
            s = FormatHelper.formatDistance(DistanceUtil.getDistance(new LatLng(OwnerTripPoolPublishPresenter.mRouteViewModel.getRoute().fromAddress.getLat(),
                            OwnerTripPoolPublishPresenter.mRouteViewModel.getRoute().fromAddress.getLng()),
                    new LatLng(OwnerTripPoolPublishPresenter.mRouteViewModel.getRoute().toAddress.getLat(),
                            OwnerTripPoolPublishPresenter.mRouteViewModel.getRoute().toAddress.getLng())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * 将填写的信息写入模型并校验
     *
     * @param publish 是否弹出提示
     * @return 校验不通过时返回true
     */
    private boolean subModel(boolean publish) {
        // The boolean returned by setTime is what triggers the departure-time message below, and
        // it is acted on only for non-repeating routes with time type 0.
        boolean b = OwnerTripPoolPublishPresenter.mRouteViewModel.setTime(dataCtrl.getTime());

        // A null week leaves any earlier schedule on the model untouched.
        if (dataCtrl.getWeek() != null) {
            OwnerTripPoolPublishPresenter.mRouteViewModel.setDepartureSchedule(dataCtrl.getWeek());
        }
        OwnerTripPoolPublishPresenter.mRouteViewModel.setTimeType(dataCtrl.getTimeType());

        if (!OwnerTripPoolPublishPresenter.mRouteViewModel.isDepartureSchedule()) {//非周期行程时校验出发时间
            if (OwnerTripPoolPublishPresenter.mRouteViewModel.getTimeType() == 0 && b) {
                verificationToast(publish, "时间不可小于当前时间");
                return true;
            }
        }

        // Checks run in a fixed order and return at the first failure, so fields already written,
        // such as the time above, stay on the model. For example, 0 seats fails here with a
        // mode-specific message.
        int count = seatCtrl.getCount();
        if (count < 1) {
            verificationToast(publish, Const.isPoolProvide(mType) ? "请输入正确的座位数" : "请输入正确的人数");
            return true;
        }
        OwnerTripPoolPublishPresenter.mRouteViewModel.setSiteCount(count);

        // Only provide mode requires a price, and only that mode writes one to the model.
        if (Const.isPoolProvide(mType) && TextUtils.isEmpty(mEditPrice.getText().toString())) {
            verificationToast(publish, "价格不能为空");
            return true;
        }
        // Parsed in both modes because the insurance step at the end also reads it.
        double price = FormatHelper.parseDouble(mEditPrice.getText().toString());

        if (Const.isPoolProvide(mType)) {
            if (price < 0) {
                verificationToast(publish, "价格不能为负数");
                return true;
            }
            OwnerTripPoolPublishPresenter.mRouteViewModel.setQuotePrice(price);
        }

        // The check uses >=, so 199 characters pass and 200 fail.
        if (mTvMessageRoute.getText().toString().length() >= 200) {
            verificationToast(publish, "留言不能过长！");
            return true;
        }
        OwnerTripPoolPublishPresenter.mRouteViewModel.setMessage(mTvMessageRoute.getText().toString());

        // The destination is checked before the origin, so with both empty the user sees the
        // destination message.
        if (TextUtils.isEmpty(OwnerTripPoolPublishPresenter.mRouteViewModel.getTo().getAddress())) {
            verificationToast(publish, "目的地不能为空");
            return true;
        }

        if (TextUtils.isEmpty(OwnerTripPoolPublishPresenter.mRouteViewModel.getFrom().getAddress())) {
            verificationToast(publish, "出发地不能为空");
            return true;
        }

        // The agreement is recorded only for prices above 1, the same threshold that shows the
        // insurance row; at 1 or below, the model keeps whatever value it had.
        if (cbAgree != null && price > 1) {
            OwnerTripPoolPublishPresenter.mRouteViewModel.setAgreeInsurance(cbAgree.isChecked());
        }
        return false;
    }

    private void doPublish() {
        // Validates with toasts; on success the loading callback shows progress, and the returned
        // pending route opens the match list.
        if (subModel(true)) return;

        ExiuNetWorkFactory.getInstance().addRouteCarpool(OwnerTripPoolPublishPresenter.mRouteViewModel, new ExiuLoadingCallback<PendingRouteViewModel>(this) {
            @Override
            public void onSuccess(PendingRouteViewModel result) {
                ToastUtil.showShort("发布成功");

                // The match list is started before finish, so the user lands on it rather than on
                // the previous screen.
                OwnerTripPoolMatchListActivity.show(OwnerTripPoolPublishActivity.this, result);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The presenter is destroyed and the shared static model reset through resetModel, and
        // then listeners on "PublishPageRefresh" are notified on the bus.
        ownerTripPoolPublishPresenter.destroy();
        OwnerTripPoolPublishPresenter.resetModel();
        RxBus.getInstance().send(1, "PublishPageRefresh");
    }

    /**
     * Single switch between the silent checks from getPrice and the visible checks from publish
     * and update.
     */
    private void verificationToast(boolean publish, String s) {
        if (publish) {
            ToastUtil.showShort(s);
        }
    }

    /**
     * Pivot Y of the bottom scroll view, captured when the runnable runs; the layout listener
     * compares against it less 90 dp.
     */
    private float scrollViewPivotY;


    /**
     * Runs once: onResume posts it only while it is non-null, and it nulls itself at the end, so
     * later resumes skip it.
     */
    private Runnable mSetHeightRunnable = new Runnable() {
        @Override
        public void run() {

            // New routes open the time picker straight away, while editing keeps the loaded time.
            if (!mLook) {
                dataCtrl.timeTv.performClick();
            }

            View tlBottom = findViewById(R.id.tl_bottom);

            // Remaining screen height after the status bar and four fixed sections becomes the
            // spacer height, e.g. 1920 - 60 - 200 - 200 - 300 - 400 = 760 px; a result of zero or
            // less leaves the layout as it is.
            int perHeight = ScreenUtil.getDisplayH(OwnerTripPoolPublishActivity.this) - ScreenUtil.getStatusBarHeight() -
                    findViewById(R.id.rl_one).getHeight() - findViewById(R.id.rl_two).getHeight() -
                    findViewById(R.id.rl_top_from).getHeight() - tlBottom.getHeight();


            if (perHeight > 0) {
                ViewGroup.LayoutParams params = tvDiv.getLayoutParams();
                params.height = perHeight;
                tvDiv.setLayoutParams(params);
            }

            // The first reference price request happens here, once the form is on screen.
            getPrice();

            // Removing the callback and then dropping the reference is what keeps onResume from
            // posting it again.
            mLLRoot.removeCallbacks(mSetHeightRunnable);
            mSetHeightRunnable = null;

            final ScrollView scrollView = (ScrollView) findViewById(R.id.scroll_bottom);
            scrollViewPivotY = scrollView.getPivotY();
            scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (scrollView.getPivotY() < scrollViewPivotY - ScreenUtil.dp2px(90)) {
                    }
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            });
        }
    };

    /**
     * Binds the four address labels: both from labels open the picker for the origin, and both to
     * labels open it for the destination.
     */
    private void iniFromTo() {
        mFromCity = (TextView) findViewById(R.id.from_city);
        mFromLocation = (TextView) findViewById(com.ixradex.R.id.from_location);
        mToCity = (TextView) findViewById(com.ixradex.R.id.to_city);
        mToLoaction = (TextView) findViewById(com.ixradex.R.id.to_location);

        mFromCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid taps are dropped so the picker is not opened twice.
                if (ClickUtil.isFastClick()) {
                    return;
                }
                // The presenter puts the chosen address into the shared model; onFinish then reads
                // it back into the labels, closes the picker and re-prices the route.
                ownerTripPoolPublishPresenter.showDialog(mLLRoot, true, new OwnerTripPoolPublishPresenter.OnFinishListener() {
                    @Override
                    public void onFinish(Object tag) {
                        GeoLocationViewModel fromAddress = OwnerTripPoolPublishPresenter.mRouteViewModel.getRoute().fromAddress;
                        mFromCity.setText(CityHelper.getCity(fromAddress.getSltAreaCode()));
                        mFromLocation.setText(fromAddress.getAddress());
                        ownerTripPoolPublishPresenter.dismiss(false);
                        getPrice();
                    }
                });
            }
        });
        mToCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastClick()) {
                    return;
                }
                ownerTripPoolPublishPresenter.showDialog(mLLRoot, false, new OwnerTripPoolPublishPresenter.OnFinishListener() {
                    @Override
                    public void onFinish(Object tag) {
                        GeoLocationViewModel toAddress = OwnerTripPoolPublishPresenter.mRouteViewModel.getRoute().toAddress;
                        mToCity.setText(CityHelper.getCity(toAddress.getSltAreaCode()));
                        mToLoaction.setText(toAddress.getAddress());
                        ownerTripPoolPublishPresenter.dismiss(false);
                        getPrice();
                    }
                });
            }
        });
        mFromLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastClick()) {
                    return;
                }
                ownerTripPoolPublishPresenter.showDialog(mLLRoot, true, new OwnerTripPoolPublishPresenter.OnFinishListener() {
                    @Override
                    public void onFinish(Object tag) {
                        GeoLocationViewModel fromAddress = OwnerTripPoolPublishPresenter.mRouteViewModel.getRoute().fromAddress;
                        mFromCity.setText(CityHelper.getCity(fromAddress.getSltAreaCode()));
                        mFromLocation.setText(fromAddress.getAddress());
                        ownerTripPoolPublishPresenter.dismiss(false);
                        getPrice();
                    }
                });
            }
        });
        mToLoaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastClick()) {
                    return;
                }
                ownerTripPoolPublishPresenter.showDialog(mLLRoot, false, new OwnerTripPoolPublishPresenter.OnFinishListener() {
                    @Override
                    public void onFinish(Object tag) {
                        GeoLocationViewModel toAddress = OwnerTripPoolPublishPresenter.mRouteViewModel.getRoute().toAddress;
                        mToCity.setText(CityHelper.getCity(toAddress.getSltAreaCode()));
                        mToLoaction.setText(toAddress.getAddress());
                        ownerTripPoolPublishPresenter.dismiss(false);
                        getPrice();
                    }
                });
            }
        });

        // Initial labels come from the model, which in edit mode already holds the route's
        // addresses.
        GeoLocationViewModel fromAddress = OwnerTripPoolPublishPresenter.mRouteViewModel.getRoute().fromAddress;
        mFromCity.setText(CityHelper.getCity(fromAddress.getSltAreaCode()));
        mFromLocation.setText(fromAddress.getAddress());

        GeoLocationViewModel toAddress = OwnerTripPoolPublishPresenter.mRouteViewModel.getRoute().toAddress;
        mToCity.setText(CityHelper.getCity(toAddress.getSltAreaCode()));
        mToLoaction.setText(toAddress.getAddress());
    }


    @Override
    protected void onResume() {
        super.onResume();

        // The runnable is null after its first run, so it is posted only once.
        if (mSetHeightRunnable != null) {
            this.mLLRoot.post(mSetHeightRunnable);
        }

        // Each resume calls popStack on the fragment handed over by the caller, as long as it is
        // set.
        if (publicFragment != null) {
            publicFragment.popStack();
        }
    }
}
