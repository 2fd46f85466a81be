/*
 * Shows a dashboard for one of four ride-sharing modes, picked by the Integer passed under "type":
 * a header, an ad banner, a column of trip, fault and review counters, and a row of action buttons
 * for that mode. Every click goes through one shared listener, which puts arguments and then
 * launches another fragment. Some actions first pass a qualification gate: the local isQualified
 * flag, a server check through CheckQualification, or CheckDPRUtils. An unqualified user is sent
 * to the personal-info screen with a target action string, and a local broadcast receiver, live
 * only while the fragment is resumed, launches the screen for each such action string. Each time
 * the fragment is shown again, it reloads the user, then refreshes the counters and the flag.
 */
package com.ixradex.fragment.owner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.component.ExiuAutoViewPager;
import com.ixradex.component.ExiuCallBack;
import com.ixradex.component.ExiuViewHeader1;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.account.CheckQualificationRequest;
import com.ixradex.model.account.GetUserRequest;
import com.ixradex.model.account.GetUserResponse;
import com.ixradex.model.ad.AdViewModel;
import com.ixradex.model.ad.QueryAdRequest;
import com.ixradex.model.base.CheckResult;
import com.ixradex.model.base.EnumQualificationFailType;
import net.draberex.component.image.PicStorage;
import com.ixradex.model.enums.EnumAdType;
import com.ixradex.model.enums.EnumApplyStatus;
import com.ixradex.model.enums.EnumQualificationType;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.AdUtil;
import com.ixradex.util.CheckDPRUtils;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.LogUtil;
import com.ixradex.util.dialog.RepickDialog;

import java.util.List;

public class OwnerDPRFragment extends BaseFragment {

    /**
     * 1-拼代驾*找服务 2-拼代驾*提供服务 3-联合拼车*乘客 4-联合拼车*车主
     */
    private int mType;
    /*
     * 是否资质认证通过
     */
    private boolean isQualified;
    /**
     * Each mode has a column container holding its counters and a service container holding its
     * action buttons; displayUI leaves exactly one pair visible.
     */
    private LinearLayout mFindDriveColum;
    private LinearLayout mProvideDriveColum;
    private LinearLayout mFindPoolColum;
    private LinearLayout mProvidePoolColum;

    /**
     * Counter views filled by initColumeData from the global user's statistics for the current
     * mode.
     */
    private TextView mFindDriveFaultTv;
    private TextView mFindDriveNumTv;
    private TextView mFindDriveReviewTv;

    private TextView mProvideDriveNumTv;
    private TextView mProvideDriveFaultTv;
    private TextView mProvideDriveReviewTv;

    private TextView mFindPoolNumTv;
    private TextView mFindPoolFaultTv;
    private TextView mFindPoolReviewTv;

    private TextView mProvidePoolNumTv;
    private TextView mProvidePoolFaultTv;
    private TextView mProvidePoolReviewTv;

    /**
     * Service containers are cast to the types used in the layout; the passenger pool one is a
     * RelativeLayout, unlike the other three.
     */
    private LinearLayout mFindDriveService;
    private LinearLayout mProvideDriveService;
    private RelativeLayout mFindPoolService;
    private LinearLayout mProvidePoolService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Precondition: the launching screen must have put an Integer under "type". Unboxing
        // throws if nothing is stored there. A value outside 1 to 4 leaves the title empty, the ad
        // type unset and every column hidden.
        this.mType = (Integer) get("type");
        // Must run after mType is set, because the qualification rule adds a driving-license
        // condition for modes 3 and 4.
        isQualified = checkQualification();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters below: initView assigns the view fields that displayUI and initColumeData
        // then dereference, so those two must not run before it.
        View view = inflater.inflate(R.layout.fragment_owner_dpr, container, false);
        initTop(view);
        initBanner(view);
        initView(view);
        displayUI();
        initColumeData();
        return view;
    }

    private void initTop(View view) {
        ExiuViewHeader1 mTop = (ExiuViewHeader1) view.findViewById(R.id.topbar);
        String title = "";
        String rightBtn = "";
        // All four modes get the same right-button label; only the title differs. Any other mode
        // gets an empty title and an empty button label.
        switch (mType) {
            case 1:
                title = "拼代驾*找服务";
                rightBtn = "服务价格";
                break;
            case 2:
                title = "拼代驾*提供服务";
                rightBtn = "服务价格";
                break;
            case 3:
                title = "联合拼车*乘客";
                rightBtn = "服务价格";
                break;
            case 4:
                title = "联合拼车*车主";
                rightBtn = "服务价格";
                break;
            default:
                break;
        }
        // onClickListener also receives the header's back and right-button clicks and tells them
        // apart by view id.
        mTop.initView(title, rightBtn, 1, onClickListener, null);
        mTop.setBgColor(getResources().getColor(R.color._f4712d));
    }

    private void initBanner(View view) {

        final RelativeLayout head = (RelativeLayout) view.findViewById(R.id.head);
        // The pager is created before the ad query so that both nested callbacks can fill the same
        // instance later.
        final ExiuAutoViewPager exiuAutoViewPager = new ExiuAutoViewPager();
        QueryAdRequest request = new QueryAdRequest();
        // Each mode maps to its own ad slot; an unknown mode sends the request without an ad type.
        switch (mType) {
            case 1:
                request.setAdType(EnumAdType.Seek_DD_Index);
                break;
            case 2:
                request.setAdType(EnumAdType.Supply_DD_Index);
                break;
            case 3:
                request.setAdType(EnumAdType.Seek_CP_Index);
                break;
            case 4:
                request.setAdType(EnumAdType.Supply_CP_Index);
                break;
            default:
                break;
        }
        ExiuNetWorkFactory.getInstance().queryAd(request, new ExiuCallBack() {
            @Override
            public void onSuccess(Object result) {
                LogUtil.e(this, "--- query result " + result);
                if (result != null) {
                    // The callback is untyped, so the result is cast to the ad list the query is
                    // expected to return.
                    final List<AdViewModel> models = (List<AdViewModel>) result;
                    // Ads are converted to picture entries, then downloaded at a 300 by 100 target
                    // size before being shown.
                    final List<PicStorage> picStorages = AdUtil.createPS(models);
                    ImageSize imageSize = ImageViewHelper.customImageSize(300, 100);
                    ImageViewHelper.downloadPicStorages(picStorages, imageSize, new ExiuCallBack() {
                        @Override
                        public void onSuccess(Object result) {
                            LogUtil.e(this,"--- download success result "+result);
                            // The pager gets its pictures only in the download success callback,
                            // so the banner stays empty until every step has succeeded.
                            exiuAutoViewPager.setData(picStorages);
                        }
                    });
                }
            }
        });
        // Attached right away, before the query returns; the banner area exists from the start and
        // is filled later.
        head.addView(exiuAutoViewPager.getRootView());

    }

    private void initView(View view) {
        // Every mode's views are looked up and wired, even though only one mode is shown;
        // displayUI hides the others afterwards.
        mFindDriveColum = (LinearLayout) view.findViewById(R.id.find_drive_colum);
        mProvideDriveColum = (LinearLayout) view.findViewById(R.id.provide_drive_colum);
        mFindPoolColum = (LinearLayout) view.findViewById(R.id.find_pool_colum);
        mProvidePoolColum = (LinearLayout) view.findViewById(R.id.provide_pool_colum);

        mFindDriveService = (LinearLayout) view.findViewById(R.id.find_drive_service_layout);
        mProvideDriveService = (LinearLayout) view.findViewById(R.id.provide_drive_service_layout);
        mFindPoolService = (RelativeLayout) view.findViewById(R.id.find_pool_service_layout);
        mProvidePoolService = (LinearLayout) view.findViewById(R.id.provide_pool_service_layout);

        // 拼代驾* 找服务
        view.findViewById(R.id.find_drive_num_layout).setOnClickListener(onClickListener);
        view.findViewById(R.id.find_drive_fault_num_layout).setOnClickListener(onClickListener);
        view.findViewById(R.id.find_drive_review_layout).setOnClickListener(onClickListener);
        view.findViewById(R.id.find_drive_path_iv).setOnClickListener(onClickListener);
        view.findViewById(R.id.find_drive_order_iv).setOnClickListener(onClickListener);
        view.findViewById(R.id.find_drive_driver_iv).setOnClickListener(onClickListener);

        mFindDriveNumTv = (TextView) view.findViewById(R.id.find_drive_num_tv);
        mFindDriveFaultTv = (TextView) view.findViewById(R.id.find_drive_fault_num_tv);
        mFindDriveReviewTv = (TextView) view.findViewById(R.id.find_drive_review_tv);

        // 拼代驾*提供服务
        view.findViewById(R.id.provide_drive_num_layout).setOnClickListener(onClickListener);
        view.findViewById(R.id.provide_drive_fault_num_layout).setOnClickListener(onClickListener);
        view.findViewById(R.id.provide_drive_review_layout).setOnClickListener(onClickListener);
        view.findViewById(R.id.provide_drive_path_iv).setOnClickListener(onClickListener);
        view.findViewById(R.id.provide_drive_order_iv).setOnClickListener(onClickListener);
        view.findViewById(R.id.provide_drive_driver_iv).setOnClickListener(onClickListener);

        mProvideDriveNumTv = (TextView) view.findViewById(R.id.provide_drive_num_tv);
        mProvideDriveFaultTv = (TextView) view.findViewById(R.id.provide_drive_fault_num_tv);
        mProvideDriveReviewTv = (TextView) view.findViewById(R.id.provide_drive_review_tv);

        // 联合拼车 乘客
        view.findViewById(R.id.find_pool_num_layout).setOnClickListener(onClickListener);
        view.findViewById(R.id.find_pool_fault_num_layout).setOnClickListener(onClickListener);
        view.findViewById(R.id.find_pool_review_layout).setOnClickListener(onClickListener);
        view.findViewById(R.id.find_pool_path_iv).setOnClickListener(onClickListener);
        view.findViewById(R.id.find_pool_order_iv).setOnClickListener(onClickListener);
        view.findViewById(R.id.find_pool_pool_iv).setOnClickListener(onClickListener);
        view.findViewById(R.id.find_pool_driver_iv).setOnClickListener(onClickListener);

        mFindPoolNumTv = (TextView) view.findViewById(R.id.find_pool_num_tv);
        mFindPoolFaultTv = (TextView) view.findViewById(R.id.find_pool_fault_num_tv);
        mFindPoolReviewTv = (TextView) view.findViewById(R.id.find_pool_review_tv);

        // 联合拼车* 车主
        view.findViewById(R.id.provide_pool_num_layout).setOnClickListener(onClickListener);
        view.findViewById(R.id.provide_pool_fault_num_layout).setOnClickListener(onClickListener);
        view.findViewById(R.id.provide_pool_review_layout).setOnClickListener(onClickListener);
        view.findViewById(R.id.provide_pool_path_iv).setOnClickListener(onClickListener);
        view.findViewById(R.id.provide_pool_order_iv).setOnClickListener(onClickListener);
        view.findViewById(R.id.provide_pool_pool_iv).setOnClickListener(onClickListener);
        view.findViewById(R.id.provide_pool_passenger_iv).setOnClickListener(onClickListener);

        mProvidePoolNumTv = (TextView) view.findViewById(R.id.provide_pool_num_tv);
        mProvidePoolFaultTv = (TextView) view.findViewById(R.id.provide_pool_fault_num_tv);
        mProvidePoolReviewTv = (TextView) view.findViewById(R.id.provide_pool_review_tv);
    }

    private void displayUI() {
        // Hides everything first, then shows the pair for mType, so at most one mode's column and
        // services are visible.
        mFindDriveColum.setVisibility(View.GONE);
        mFindDriveService.setVisibility(View.GONE);
        mProvideDriveColum.setVisibility(View.GONE);
        mProvideDriveService.setVisibility(View.GONE);
        mFindPoolColum.setVisibility(View.GONE);
        mFindPoolService.setVisibility(View.GONE);
        mProvidePoolColum.setVisibility(View.GONE);
        mProvidePoolService.setVisibility(View.GONE);

        if (mType == 1) {
            mFindDriveColum.setVisibility(View.VISIBLE);
            mFindDriveService.setVisibility(View.VISIBLE);
        } else if (mType == 2) {
            mProvideDriveColum.setVisibility(View.VISIBLE);
            mProvideDriveService.setVisibility(View.VISIBLE);
        } else if (mType == 3) {
            mFindPoolColum.setVisibility(View.VISIBLE);
            mFindPoolService.setVisibility(View.VISIBLE);
        } else if (mType == 4) {
            mProvidePoolColum.setVisibility(View.VISIBLE);
            mProvidePoolService.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Each branch stores its arguments with put before calling launch, because the launched
     * fragment reads them from that shared store. The receiver registered in registerLaunchTarget
     * repeats several of these launches with the same arguments.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == ExiuViewHeader1.BACK_ID) {
                // Back in the header pops this fragment off the stack.
                popStack();
            } else if (viewId == 100) { // 右侧按钮
                clickRightBtn();
            } else if (viewId == R.id.find_drive_num_layout || viewId == R.id.provide_drive_num_layout
                    || viewId == R.id.find_pool_num_layout || viewId == R.id.provide_pool_num_layout) {

                    // All four modes' count items lead to the order center, with the mode passed
                    // on.
                    put("type", mType);
                    launch(true, FragmentEnum.OwnerOrderCenterFragment);


            } else if (viewId == R.id.find_drive_fault_num_layout) { //拼代驾*找服务 故障记录

                put("type", mType);
                launch(true, FragmentEnum.OwnerFaultFragment);

            } else if (viewId == R.id.find_drive_review_layout) { // 好评率

                put("type", mType);
                launch(true, FragmentEnum.OwnerAllReviewFragment);

            } else if (viewId == R.id.find_drive_path_iv) { // 寻找代驾 寻找路线
                // A literal 1 is passed instead of mType; on the mode 1 screen both are the same
                // value.
                put("OwnerRouteType", 1);
                launch(true, FragmentEnum.OwnerRouteDriveFragment);

            } else if (viewId == R.id.find_drive_order_iv) { // 寻找代驾 预约

                put("type", mType);

                launch(true, FragmentEnum.OwnerOrderCenterFragment);
            } else if (viewId == R.id.find_drive_driver_iv) { // 寻找代驾 寻找代驾

                put("OwnerRouteType", mType);
                // Passes null as the route model, so the match screen is opened without one.
                put("OwnerRouteDriveModel", null);
                launch(true, FragmentEnum.OwnerRouteDriveMatchFragment);

            } else if (viewId == R.id.provide_drive_fault_num_layout) { // 提供代驾 故障记录

                put("type", mType);
                launch(true, FragmentEnum.OwnerFaultFragment);

            } else if (viewId == R.id.provide_drive_review_layout) { // 提供代驾 好评率

                put("type", mType);
                launch(true, FragmentEnum.OwnerAllReviewFragment);

            } else if (viewId == R.id.provide_drive_path_iv) { // 提供代驾 路线布置

                // Uses the cached flag, which onHiddenChanged refreshes only after its user
                // request returns. If unqualified, the personal-info screen gets
                // "DPR_DRIVE_PROVIDE_MATCH" as its target, the same action the receiver maps to
                // OwnerRouteDriveFragment, the screen the qualified branch opens.
                if (!isQualified) {

                    launchUserInfo("DPR_DRIVE_PROVIDE_MATCH");
                } else {
                    put("OwnerRouteType", mType);
                    launch(true, FragmentEnum.OwnerRouteDriveFragment);
                }

            } else if (viewId == R.id.provide_drive_order_iv) { // 提供代驾 接单

                put("type", mType);
                launch(true, FragmentEnum.OwnerOrderCenterFragment);

            } else if (viewId == R.id.provide_drive_driver_iv) { // 提供代驾 搜寻代驾

                // Same gate as route planning; the unqualified path carries
                // "DPR_DRIVE_PROVIDE_SEARCH", which the receiver maps to the match screen.
                if (!isQualified) {

                    launchUserInfo("DPR_DRIVE_PROVIDE_SEARCH");
                } else {
                    // A literal 2 here, whereas the receiver's branch for the same action puts
                    // mType.
                    put("OwnerRouteType", 2);
                    put("OwnerRouteDriveModel", null);
                    launch(true, FragmentEnum.OwnerRouteDriveMatchFragment);
                }

            } else if (viewId == R.id.find_pool_fault_num_layout) { // 联合拼车 乘客 故障记录

                put("type", mType);
                launch(true, FragmentEnum.OwnerFaultFragment);

            } else if (viewId == R.id.find_pool_review_layout) { // 联合拼车 乘客 好评率

                put("type", mType);
                launch(true, FragmentEnum.OwnerAllReviewFragment);

            } else if (viewId == R.id.find_pool_path_iv) { // 联合拼车 乘客 路线布置

                // For the passenger pool mode, launching the target is handed to
                // CheckDPRUtils.CheckFindPool together with this fragment, after the route type
                // has been stored.
                put("OwnerRouteType", mType);
                CheckDPRUtils.CheckFindPool(FragmentEnum.OwnerRoutePoolFragment, OwnerDPRFragment.this);

            } else if (viewId == R.id.find_pool_order_iv) { // 联合拼车 乘客 订单

                put("type", mType);
                launch(true, FragmentEnum.OwnerOrderCenterFragment);

            } else if (viewId == R.id.find_pool_pool_iv) { // 联合拼车 乘客 我的拼车

               put("type", mType);
                CheckDPRUtils.CheckFindPool(FragmentEnum.OwnerMyPoolFragment, OwnerDPRFragment.this);

            } else if (viewId == R.id.find_pool_driver_iv) { // 联合拼车 乘客 搜寻拼车
                put("OwnerRouteType", mType);
                put("OwnerRoutePoolModel", null);
                CheckDPRUtils.CheckFindPool(FragmentEnum.OwnerRoutePoolMatchFragment, OwnerDPRFragment.this);

            } else if (viewId == R.id.provide_pool_fault_num_layout) { // 联合拼车 车主 故障记录

                put("type", mType);
                launch(true, FragmentEnum.OwnerFaultFragment);

            } else if (viewId == R.id.provide_pool_review_layout) { // 联合拼车 车主 好评率

                put("type", mType);
                launch(true, FragmentEnum.OwnerAllReviewFragment);

            } else if (viewId == R.id.provide_pool_path_iv) { // 联合拼车 车主 路线布置

                LogUtil.e(this, "--- isQualified =" + isQualified);
                // A fixed 4 is stored, matching the receiver's "DPR_POOL_PROVIDE_MATCH" branch.
                // Access is then decided by the server check for CP_Provider, not by isQualified.
                put("OwnerRouteType", 4);
                CheckQualification(FragmentEnum.OwnerRoutePoolFragment, EnumQualificationType.CP_Provider);

            } else if (viewId == R.id.provide_pool_order_iv) { // 联合拼车 车主 订单

                put("type", mType);
                launch(true, FragmentEnum.OwnerOrderCenterFragment);

            } else if (viewId == R.id.provide_pool_pool_iv) { // 联合拼车 车主 我的拼车

                put("type", mType);
                // The car-owner pool actions all go through the server qualification check rather
                // than the local flag.
                CheckQualification(FragmentEnum.OwnerMyPoolFragment,EnumQualificationType.CP_Provider);

            } else if (viewId == R.id.provide_pool_passenger_iv) { // 联合拼车 车主 搜寻拼车

                put("OwnerRouteType", mType);
                put("OwnerRoutePoolModel", null);
                CheckQualification(FragmentEnum.OwnerRoutePoolMatchFragment,EnumQualificationType.CP_Provider);
            }
        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The getView guard skips the reload when the fragment is shown before its view exists,
        // because initColumeData needs the counter views.
        if (!hidden && getView() != null) { // 每次显示都更新一下数据
            GetUserRequest request = new GetUserRequest();
            // Reloads the user by the id of the currently cached global user.
            request.setUserId(Const.USER.getUserId());
            ExiuNetWorkFactory.getInstance().accountGet(request, new ExiuCallBack<GetUserResponse>() {
                @Override
                public void onSuccess(GetUserResponse result) {
                    if (result != null) {
                        // Replaces the app-wide cached user, so every later reader of Const.USER,
                        // including checkQualification, sees the fresh data.
                        Const.USER = result.getUser();

                        initColumeData();
                        // Recomputed only after the response, so clicks made before it arrives
                        // still use the old flag value.
                        isQualified = checkQualification();
                        LogUtil.e(this, "-- onHiddenChanged isQualified = " + isQualified);

                    }

                }

            });

        }

    }

    /**
     * Local qualification rule: real name, phone and ID number must be non-empty, and both the ID
     * and the driver license must be Approval. Modes 3 and 4 also need the driving license
     * approved. Example: mode 3 with everything approved except the driving license gives false,
     * while mode 1 with the same user gives true.
     */
    private boolean checkQualification() {

        return !TextUtils.isEmpty(Const.USER.getRealName())
                && !TextUtils.isEmpty(Const.USER.getPhone())
                && !TextUtils.isEmpty(Const.USER.getIdNumber())
                && Const.USER.getIdNumberAuthStatus().equals(EnumApplyStatus.Approval)
                && Const.USER.getDriverLicenseAuthStatus().equals(EnumApplyStatus.Approval)
                && ((mType ==1 || mType == 2) || ((mType != 3 && mType != 4)
                    || (Const.USER.getDrivingLicenseAuthStatus().equals(EnumApplyStatus.Approval))));
    }

    /**
     * Fills only the current mode's counters, converting each number to text by concatenating an
     * empty string. Mode 1 shows the user's DD car-owner counts, mode 2 the DD passenger counts,
     * and modes 3 and 4 the CP passenger and car-owner counts.
     */
    private void initColumeData() {
        // UI 显示数据
        if (mType == 1) { // 拼代驾*找服务
            mFindDriveNumTv.setText(Const.USER.getDD_CarOwnerTimes() + "");
            mFindDriveFaultTv.setText(Const.USER.getDD_CarOwnerBrokenTimes() + "");
            mFindDriveReviewTv.setText(Const.USER.getDD_CarOwnerReceiveReviewTimes() + "");
        } else if (mType == 2) {// 拼代驾* 提供服务
            mProvideDriveNumTv.setText(Const.USER.getDD_PassengerTimes() + "");
            mProvideDriveFaultTv.setText(Const.USER.getDD_PassengerBrokenTimes() + "");
            mProvideDriveReviewTv.setText(Const.USER.getDD_PassengerReceiveReviewTimes() + "");
        } else if (mType == 3) {// 联合拼车 乘客
            mFindPoolNumTv.setText(Const.USER.getCP_PassengerTimes() + "");
            mFindPoolFaultTv.setText(Const.USER.getCP_PassengerBrokenTimes() + "");
            mFindPoolReviewTv.setText(Const.USER.getCP_PassengerReceiveReviewTimes() + "");
        } else if (mType == 4) {// 联合拼车 车主
            mProvidePoolNumTv.setText(Const.USER.getCP_CarOwnerTimes() + "");
            mProvidePoolFaultTv.setText(Const.USER.getCP_CarOwnerBrokenTimes() + "");
            mProvidePoolReviewTv.setText(Const.USER.getCP_CarOwnerReceiveReviewTimes() + "");
        }

    }


    /**
     * The header's right button opens the service price screen for the current mode.
     */
    private void clickRightBtn() {
        put("type", mType);
        launch(true, FragmentEnum.OwnerDrawerServicePriceFragment);
    }


    /**
     * The target action is passed along with the source tag and the mode. Its value is one of the
     * action strings the receiver in registerLaunchTarget listens for.
     */
    private void launchUserInfo(String targetAction) {
        put("source", "DPR_To_PersonalInfo");
        put("type", mType);
        put("target", targetAction);
        launch(true, FragmentEnum.OwnerUserPersonalInfoFragment);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check keeps the receiver from being registered twice when onResume runs again
        // without an onPause in between.
        if (mReceiver == null) {
            registerLaunchTarget();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mReceiver != null) {
            // Unregistering on pause means target broadcasts are handled only while this fragment
            // is resumed. Resetting the field to null lets the next onResume register a new
            // receiver.
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
            mReceiver = null;
        }

    }

    /**
     * Holds the live receiver, or null when it is not registered; onResume and onPause rely on
     * that null state.
     */
    private BroadcastReceiver mReceiver;

    private void registerLaunchTarget() {
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each action string maps to the same launch, with the same arguments, that the
                // matching button performs once the user is qualified.
                if (intent == null) {
                    return;
                }
                String action = intent.getAction();
                if (action.equals("DPR_DRIVE_PROVIDE_SEARCH")) { //拼代驾 提供路线*搜寻代驾
                    put("OwnerRouteType", mType);
                    put("OwnerRouteDriveModel", null);
                    launch(true, FragmentEnum.OwnerRouteDriveMatchFragment);
                } else if(action.equals("DPR_DRIVE_PROVIDE_MATCH")){ // 拼代驾 提供路线*布置路线
                    put("OwnerRouteType", mType);
                    launch(true, FragmentEnum.OwnerRouteDriveFragment);
                } else if (action.equals("DPR_POOL_PROVIDE_SEARCH")) { // 联合拼车 车主 搜寻拼车
                    put("OwnerRouteType", mType);
                    put("OwnerRoutePoolModel", null);
                    launch(true, FragmentEnum.OwnerRoutePoolMatchFragment);
                } else if (action.equals("DPR_POOL_PROVIDE_MATCH")) { // 联合拼车 车主 布置拼车
                    put("OwnerRouteType", 4);
                    launch(true, FragmentEnum.OwnerRoutePoolFragment);
                } else if (action.equals("DPR_POOL_PROVIDE_GROUP")) { // 联合拼车 我的拼车
                    launch(true, FragmentEnum.OwnerMyPoolFragment);
                }
            }
        };
        // The filter lists exactly the five actions handled above. Registration goes through
        // LocalBroadcastManager, so only broadcasts sent inside this app's process are received.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("DPR_DRIVE_PROVIDE_SEARCH");
        intentFilter.addAction("DPR_DRIVE_PROVIDE_MATCH");
        intentFilter.addAction("DPR_POOL_PROVIDE_SEARCH");
        intentFilter.addAction("DPR_POOL_PROVIDE_MATCH");
        intentFilter.addAction("DPR_POOL_PROVIDE_GROUP");
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        localBroadcastManager.registerReceiver(mReceiver, intentFilter);
    }

    /**
     * Asks the server whether the current user holds the given qualification, then routes from the
     * callback. A null result goes to the callback's onFailure. An Incomplete failure opens the
     * information-completion screen, any other failure shows a waiting dialog, and success
     * launches the target.
     */
    private void CheckQualification(final Class target, String enumQualificationType){
        CheckQualificationRequest request = new CheckQualificationRequest();
        request.setUserId(Const.USER.getUserId());
        request.setEnumQualificationType(enumQualificationType);
        // Any arguments put by the caller before this call are still stored when target launches,
        // since launching happens only in this callback.
        ExiuNetWorkFactory.getInstance().checkQualification(request, new ExiuCallBack<CheckResult>() {
            @Override
            public void onSuccess(CheckResult result) {
                if (result == null) {
                    onFailure();
                    return;
                }
                if (!result.getIsSuccess()) {
                    if(EnumQualificationFailType.Incomplete.equals(result.getFailType()))
                        launch(true,FragmentEnum.PerfectInformationFragment);
                    else
                        showCancelDialog("您的信息还没审核通过，请耐心等待");
                } else {
                    launch(true,target);
                }
            }
        });
    }


    /**
     * 显示自定义dialog
     */
    private void showCancelDialog(String message){
        // The confirm handler does nothing, so the dialog only shows the message.
        RepickDialog repickDialog = new RepickDialog(getActivity());
        repickDialog.show(message, new RepickDialog.RepickDialogListener() {
            @Override
            public void confirm() {
            }
        });
    }




}
