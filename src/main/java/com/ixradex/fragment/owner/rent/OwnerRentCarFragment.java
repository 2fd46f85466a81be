/*
 * Builds the owner's rent-car home page: a header with a service-price button, an ad banner, three
 * counters read from Const.USER, and entry tiles. The view is inflated in onCreateView and wired
 * in onActivityCreated, because initTop, initBanner and initView all look up children through the
 * saved view field. A single debounced click listener dispatches on view id: some tiles launch
 * their screen directly, and others first run an asynchronous RC_Provider qualification check.
 * Whenever the page is shown again after being hidden, it logs in again with stored credentials to
 * refresh Const.USER and then the counters.
 */
package com.ixradex.fragment.owner.rent;

import android.content.Context;
import android.os.Bundle;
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
import com.ixradex.model.account.LoginRequest;
import com.ixradex.model.account.LoginResponse;
import com.ixradex.model.ad.AdViewModel;
import com.ixradex.model.ad.QueryAdRequest;
import com.ixradex.model.base.CheckResult;
import com.ixradex.model.base.EnumQualificationFailType;
import net.draberex.component.image.PicStorage;
import com.ixradex.model.enums.EnumAdType;
import com.ixradex.model.enums.EnumQualificationType;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.IExiuNetWork;
import com.ixradex.util.AdUtil;
import net.draberex.components.utils.ClickUtil;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.LBSHelper;
import com.ixradex.util.SPHelper;
import com.ixradex.util.dialog.RepickDialog;

import java.util.List;

/**
 * 类描述：车主出租
 */
public class OwnerRentCarFragment extends BaseFragment {

    /**
     * Root of the inflated layout, kept so the later setup methods can find child views.
     */
    private View view;
    private Context context;
    private IExiuNetWork instance;
    private LinearLayout provide_pool_fault_num_layout;// 故障数
    private LinearLayout provide_pool_num_layout;// 出租单数
    private LinearLayout provide_pool_review_layout;// 点评
    private TextView find_pool_driver_iv;// 找司机
    private TextView find_pool_path_iv;// 找车辆
    private TextView find_pool_pool_iv;// 找车池
    private TextView find_pool_order_iv;// 找订单
    private TextView find_car_voucher_iv;//定车证
    private TextView mProvidePoolReviewTv;//点评
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        instance = ExiuNetWorkFactory.getInstance();
        // Starts a single location fix at creation, with no callback.
        LBSHelper.getInstance().startOnceLocate(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_owner_rent_car, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initTop();
        initBanner();
        initView();
        // Must come after initView, which assigns the counter text views this method writes to.
        initColumeData();
    }

    private void initTop() {
        ExiuViewHeader1 mTop = (ExiuViewHeader1) view.findViewById(R.id.topbar);
        mTop.initView("全民租车*车主",
                "服务价格",
                1, onClickListener, null);
        mTop.setBgColor(getResources().getColor(R.color._f4712d));
    }

    private void initBanner() {

        RelativeLayout head = (RelativeLayout) view.findViewById(R.id.head);
        // The pager's root is added to the header at once, and filled later, once the ads arrive
        // and their images finish downloading.
        final ExiuAutoViewPager exiuAutoViewPager = new ExiuAutoViewPager();

        QueryAdRequest request = new QueryAdRequest();
        request.setAdType(EnumAdType.Supply_RC_Index);
        ExiuNetWorkFactory.getInstance().queryAd(request, new ExiuCallBack() {
            @Override
            public void onSuccess(Object result) {
                // A null ad result leaves the banner empty.
                if (result != null) {
                    List<AdViewModel> models = (List<AdViewModel>) result;
                    final List<PicStorage> picStorages = AdUtil.createPS(models);
                    // Images are downloaded at 300 by 100 before the pager is given the list.
                    ImageSize imageSize = ImageViewHelper.customImageSize(300, 100);
                    ImageViewHelper.downloadPicStorages(picStorages, imageSize,
                            new ExiuCallBack() {

                                @Override
                                public void onSuccess(Object result) {
                                    exiuAutoViewPager.setData(picStorages);

                                }
                            });
                }
            }
        });
        head.addView(exiuAutoViewPager.getRootView());
    }

    private void initView() {

        provide_pool_num_layout = (LinearLayout) view.findViewById(R.id.provide_pool_num_layout);
        provide_pool_num_layout.setOnClickListener(onClickListener);
        provide_pool_fault_num_layout = (LinearLayout) view.findViewById(R.id.provide_pool_fault_num_layout);
        provide_pool_fault_num_layout.setOnClickListener(onClickListener);

        provide_pool_review_layout = (LinearLayout) view.findViewById(R.id.provide_pool_review_layout);
        provide_pool_review_layout.setOnClickListener(onClickListener);

        mProvidePoolNumTv = (TextView) view.findViewById(R.id.provide_pool_num_tv);
        mProvidePoolFaultTv = (TextView) view.findViewById(R.id.provide_pool_fault_num_tv);
        mProvidePoolReviewTv=(TextView) view.findViewById(R.id.provide_pool_review_tv);
        find_pool_driver_iv = (TextView) view.findViewById(R.id.find_pool_driver_iv);
        find_pool_driver_iv.setOnClickListener(onClickListener);
        find_pool_path_iv = (TextView) view.findViewById(R.id.find_pool_path_iv);
        find_pool_path_iv.setOnClickListener(onClickListener);
        find_pool_pool_iv = (TextView) view.findViewById(R.id.find_pool_pool_iv);
        find_pool_pool_iv.setOnClickListener(onClickListener);
        find_pool_order_iv = (TextView) view.findViewById(R.id.find_pool_order_iv);
        find_pool_order_iv.setOnClickListener(onClickListener);
          find_car_voucher_iv=(TextView) view.findViewById(R.id.find_car_voucher_iv);
          find_car_voucher_iv.setOnClickListener(onClickListener);
    }

    /**
     * Counter views are declared here but assigned in initView.
     */
    private TextView mProvidePoolNumTv;
    private TextView mProvidePoolFaultTv;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // The refresh is skipped when the fragment has no view yet.
            if (getView() == null) {//碎片视图没创建的时候，也会执行onHiddenChanged()方法;
                return;
            }
            LoginRequest request = new LoginRequest();
            // The username comes from the default preferences and the password from that user's
            // own preferences; either is empty when not stored.
            String username = SPHelper.getInstance().getString("CURRENTUSERNAME", "");
            String pwd = SPHelper.getInstance(username).getString("Password", "");
            request.setUserName(username);
            request.setPassword(pwd);
            ExiuNetWorkFactory.getInstance().login(request, new ExiuCallBack() {
                @Override
                public void onSuccess(Object result) {
                    if (result != null) {
                        LoginResponse res = (LoginResponse) result;
                        // Replaces the global user, so the counters and any later qualification
                        // check use the new data.
                        Const.USER = res.getUser();
                        initColumeData();
                    }
                }
            });
        }
    }

    private void initColumeData() {
        // Adding "" turns the count into text; passing an int to setText would be taken as a
        // string resource id.
        mProvidePoolNumTv.setText(Const.USER.getRC_LessorTimes() + "");// 出租单数
        mProvidePoolFaultTv.setText(Const.USER.getRC_LessorBrokenTimes() + "");// 故障数
        mProvidePoolReviewTv.setText(Const.USER.getRC_LessorReceiveReviewTimes()+"");
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks that ClickUtil reports as too fast are dropped, which keeps a double tap from
            // launching a screen twice.
            if (!ClickUtil.isFastClick()) {
                int vid = v.getId();
                if (vid == ExiuViewHeader1.BACK_ID) {
                    popStack();
                } else if (vid == 100) {
                    clickRightBtn();
                } else if (vid == R.id.provide_pool_num_layout) {
                    // Arguments are stored with put before launch, so the next screen can read
                    // them.
                    put("type", 6);
                    launch(true, FragmentEnum.RentalCarOrderCenterFragment);
                } else if (vid == R.id.provide_pool_fault_num_layout) {
                    put("type", 6);
                    launch(true, FragmentEnum.OwnerFaultFragment);
                } else if (vid == R.id.provide_pool_review_layout) {
                    put("type", 6);
                    launch(true, FragmentEnum.OwnerAllReviewFragment);
                } else if (vid == R.id.find_pool_driver_iv) {//找司机
                //资格审核
                    CheckQualification(FragmentEnum.CarRentalReleaseFragment);
                } else if (vid == R.id.find_pool_path_iv) {//找车辆
                    // Both keys are set to null first, so values left there earlier are not read
                    // by the vehicle-info screen.
                    put("source", null);
                    put("FromIllegal", null);//清楚违章缓存
                    launch(true, FragmentEnum.OwnerUserCarInfoFragment);
                } else if (vid == R.id.find_pool_pool_iv) {//找车池
                	// Cleared before the check, so it is emptied even if qualification then fails.
                	put("publishModel", null);//清空车池匹配的车辆信息
                    CheckQualification(FragmentEnum.OwnerRentalCarListFragment);
                } else if (vid == R.id.find_pool_order_iv) {//找订单
                    put("type", 6);//找订单
                    CheckQualification(FragmentEnum.RentalCarOrderCenterFragment);
                }else if (vid==R.id.find_car_voucher_iv){//定车证
                    put("type", 6);
                    CheckQualification(FragmentEnum.RentalCarPhotoFragment);
                }
            }
        }
    };

    /**
     * 服务价格说明
     */
    private void clickRightBtn() {
        launch(true, RentalServicePrice.class);
    }
    /**
     * 判断是不是出租车主
     *
     * @param classFragment
     */
    private void CheckQualification(final Class classFragment) {
        // The result arrives asynchronously: a null result calls onFailure, a failure of type
        // Incomplete opens the profile-completion screen, any other failure shows a
        // wait-for-review message, and success launches the requested fragment.
        CheckQualificationRequest request = new CheckQualificationRequest();
        request.setUserId(Const.USER.getUserId());
        request.setEnumQualificationType(EnumQualificationType.RC_Provider);
        instance.checkQualification(request, new ExiuCallBack<CheckResult>() {

            @Override
            public void onSuccess(CheckResult result) {
                if (result == null) {
                    onFailure();
                    return;
                }
                if (!result.getIsSuccess()) {
                    if (EnumQualificationFailType.Incomplete.equals(result.getFailType())) {
                        launch(true, FragmentEnum.PerfectInformationFragment);
                    } else {
                        showCancelDialog("您的信息还没审核通过，请耐心等待");
                    }
                } else {
                    launch(true, classFragment);
                }

            }
        });


    }
    /**
     * 显示提示对话框
     * @param message
     */
    private void showCancelDialog(String message) {
        // The dialog's confirm does nothing, so the dialog only displays the message.
        final RepickDialog repickDialog = new RepickDialog(getActivity());
        repickDialog.show(message, new RepickDialog.RepickDialogListener() {
            @Override
            public void confirm() {
            }
        });
    }

}
