/*
 * Shows the recharge and membership page. A layout is inflated, an HTML rules description is
 * fetched into a WebView, the three recharge discount tiers are fetched, and either the
 * include_two or the include_two_vip panel is shown depending on the user's level number. One
 * shared click listener routes every wired view to a deposit screen, a store search, a share, a
 * history page, or a "more" page that receives the second and third tiers. The tier fields start
 * with built-in values and are replaced only when the server returns exactly three entries. A
 * height-animated section toggles open and closed, and a Boolean tag on that view holds its state.
 */
package com.ixradex.fragment.owner.dial;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.ExiuApplication;
import com.ixradex.ShareManager;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.exiucarowner.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.MainBaseFragment;
import com.ixradex.fragment.WebViewFragment;
import com.ixradex.fragment.bank.DuDuAccountBalanceDepositFragment;
import com.ixradex.fragment.dial.DuduInviteDetailHistoryFragment;
import com.ixradex.fragment.dial.DuduRechargeHistoryFragment;
import com.ixradex.fragment.dial.OwnerRechargeFragmentMore;
import com.ixradex.fragment.owner.OwnerStoreSearchFragment2;
import com.ixradex.model.Share.GetShareRequest;
import com.ixradex.model.Share.ShareViewModel;
import com.ixradex.model.dial.RechargeDiscountViewModel;
import com.ixradex.model.enums.EnumShareType;
import com.ixradex.net.ExiuNetWorkFactory;

import java.util.List;

import net.draberex.component.utils.DateUtil;
import net.draberex.components.sdk.view.TitleHeader;
import net.draberex.components.utils.BitmapUtil;
import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ToastUtil;

public class OwnerRechargeFragment extends BaseFragment {
    private Drawable arrow_down;
    private Drawable arrow_up;
    private View llRecharge;
    private TitleHeader mTitleHeader;
    private LinearLayout mDateTime;
    private TextView mSurplusDuration;
    private Button mBtnOne;
    private Button mBtnTwo;
    private Button mBtnThree;
    private LinearLayout mLlMore;
    private Button mBtnFour;
    private Button mBtnFive;
    private TextView mTvOrOpen;
    private LinearLayout mLlSix;
    private LinearLayout mLlSeven;
    private LinearLayout mLlEight;
    private LinearLayout mLlNine;
    /**
     * Natural height of mLlMore, measured once in initView; initAnimator uses it as the fully open
     * height.
     */
    private int height;
    private View view;
    /**
     * Fallback tiers used until getPrice replaces them. The first tier drives the pay buttons and
     * the price label. The second and third tiers are only handed to the "more" page.
     */
    private RechargeDiscountViewModel rechargeDiscountViewModel = new RechargeDiscountViewModel(1, 1, 30);
    private RechargeDiscountViewModel rechargeDiscountViewModel1 = new RechargeDiscountViewModel(6, 0.8, 144);
    private RechargeDiscountViewModel rechargeDiscountViewModel2 = new RechargeDiscountViewModel(12, 0.6, 216);


    @Override
    public void clickRight() {
        // Both values are put before launch, so the web page fragment opens with this title and
        // URL.
        put(Keys.WEB_TITLE, "邀请规则");
        put(Keys.WEB_URL, "https://www.carservice.example/mobile/doc/eula/phone_rule.html");
        launch(true, WebViewFragment.class);
    }

    private TextView surplus_duration;
    private View include_two;
    private View include_two_vip;
    private WebView webView;
    private TextView tv_one_month;
    private BaseFragment mainFragment;

    public OwnerRechargeFragment() {
        // With no parent passed in, the fragment refers to itself.
        mainFragment = this;
    }

    public OwnerRechargeFragment(MainBaseFragment ownerMainFragment) {
        mainFragment = ownerMainFragment;
    }

    /**
     * Runs from onCreateView and again whenever the fragment is unhidden, so the panels and the
     * expiry text follow the user's current level and expiry date. It needs view, surplus_duration
     * and llRecharge to be set already.
     */
    public void vipView() {
        include_two = view.findViewById(com.ixradex.R.id.include_two);
        include_two_vip = view.findViewById(com.ixradex.R.id.include_two_vip);
        if (Const.getUSER().getLevelNum() > 0) {
            include_two_vip.setVisibility(View.VISIBLE);
            include_two.setVisibility(View.GONE);
        } else {
            include_two.setVisibility(View.VISIBLE);
            include_two_vip.setVisibility(View.GONE);
        }

        String strDate = DateUtil.remainDateToString(Const.getUSER().getDuduExpireDate());
        // When the remaining-time text equals the expired marker, the expired message is shown and
        // llRecharge is revealed. Otherwise the remaining time is shown and llRecharge is hidden.
        surplus_duration.setText(strDate.equals("过期") ? "话费已过期" : "话费有效期剩余:" + strDate);
        llRecharge.setVisibility(strDate.equals("过期") ? View.VISIBLE : View.GONE);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(com.ixradex.R.layout.fragment_recharge_two, null);
        llRecharge = view.findViewById(com.ixradex.R.id.ll_recharge);
        surplus_duration = (TextView) view.findViewById(com.ixradex.R.id.surplus_duration);

        view.findViewById(com.ixradex.R.id.price_1).setOnClickListener(onclick);
        view.findViewById(com.ixradex.R.id.date_time).setOnClickListener(onclick);
        view.findViewById(com.ixradex.R.id.tv_more).setOnClickListener(onclick);
        view.findViewById(com.ixradex.R.id.button2).setOnClickListener(onclick);
        view.findViewById(com.ixradex.R.id.tv_detailed).setOnClickListener(onclick);
        tv_one_month = (TextView) view.findViewById(com.ixradex.R.id.tv_one_month);

        webView = (WebView) view.findViewById(com.ixradex.R.id.web);

        // The order matters. vipView needs the views found above. initView must run before
        // initListener and initAnimator, because they use its buttons, mLlMore and its tag.
        // getInvite and getPrice start requests whose callbacks later use webView and
        // tv_one_month.
        getInvite();
        vipView();
        getPrice();
        initView();

        initListener();

        // initView left the tag false, so this first call takes the else branch. It sets the tag
        // to true and animates from height to 0, so the section starts collapsed and labelled
        // "更多".
        initAnimator();


        return view;
    }

    private void getInvite() {
        ExiuNetWorkFactory.getInstance().duduPhoneDuduInviteRulesDesc(new ExiuCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // The server string is rendered directly as an HTML document with no base URL.
                webView.loadDataWithBaseURL(null, result, "text/html", "utf-8", null);
                WebSettings webSettings = webView.getSettings();
                webSettings.setJavaScriptEnabled(true);
                webView.setWebChromeClient(new WebChromeClient());
                webView.setWebViewClient(new WebViewClient());
            }
        });
    }

    /**
     * Bounds must be set because setCompoundDrawables draws at the drawable's bounds; without them
     * the arrows would have zero size.
     */
    private void initView() {
        arrow_down = ExiuApplication.getContext().getResources().getDrawable(R.drawable.arrow_down);
        arrow_up = ExiuApplication.getContext().getResources().getDrawable(R.drawable.arrow_up);
        arrow_down.setBounds(0, 0, arrow_down.getMinimumWidth(), arrow_down.getMinimumHeight());
        arrow_up.setBounds(0, 0, arrow_up.getMinimumWidth(), arrow_up.getMinimumHeight());

        mTitleHeader = (TitleHeader) view.findViewById(R.id.title_header);
        mDateTime = (LinearLayout) view.findViewById(com.ixradex.R.id.date_time);
        mSurplusDuration = (TextView) view.findViewById(com.ixradex.R.id.surplus_duration);
        mBtnOne = (Button) view.findViewById(R.id.btn_one);
        mBtnTwo = (Button) view.findViewById(R.id.btn_two);
        mBtnThree = (Button) view.findViewById(com.ixradex.R.id.btn_three);
        mLlMore = (LinearLayout) view.findViewById(com.ixradex.R.id.ll_more);
        mLlMore.setTag(false);
        // measure(0, 0) measures with an unspecified spec, so the section reports its natural
        // height before any layout pass.
        mLlMore.measure(0, 0);
        height = mLlMore.getMeasuredHeight();
        mBtnFour = (Button) view.findViewById(com.ixradex.R.id.btn_four);
        mBtnFive = (Button) view.findViewById(com.ixradex.R.id.btn_five);
        mTvOrOpen = (TextView) view.findViewById(com.ixradex.R.id.tv_or_open);
        mLlSix = (LinearLayout) view.findViewById(com.ixradex.R.id.ll_six);
        mLlSeven = (LinearLayout) view.findViewById(com.ixradex.R.id.ll_seven);
        mLlEight = (LinearLayout) view.findViewById(com.ixradex.R.id.ll_eight);
        mLlNine = (LinearLayout) view.findViewById(com.ixradex.R.id.ll_nine);
    }

    private void initListener() {
        mBtnOne.setOnClickListener(onclick);
        mBtnTwo.setOnClickListener(onclick);
        mBtnThree.setOnClickListener(onclick);
        mBtnFour.setOnClickListener(onclick);
        mBtnFive.setOnClickListener(onclick);
        mTvOrOpen.setOnClickListener(onclick);
        mLlSix.setOnClickListener(onclick);
        mLlSeven.setOnClickListener(onclick);
        mLlEight.setOnClickListener(onclick);
        mLlNine.setOnClickListener(onclick);
    }


    /**
     * Dispatches on the clicked view's id. ll_six, ll_seven, ll_eight and ll_nine act only for
     * users whose level number is above 0, and show a "not a member" toast otherwise. btn_one and
     * tv_more share with no level check.
     */
    View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Both entry points buy the first tier, passing its price and month count to the
            // deposit screen.
            if (v.getId() == R.id.btn_two || v.getId() == com.ixradex.R.id.price_1) {//充值去支付
                setPrice(rechargeDiscountViewModel.getPrice(), rechargeDiscountViewModel.getMonthCount());


            } else if (v.getId() == com.ixradex.R.id.btn_three) {

                // The three store-search buttons differ only in the store type string. Each turns
                // coupon selection off and clears the coupon account.
                put("OwnerStoreType", "洗车服务");
                put("ForCouponSelect", false);
                put("CouponAccountId", null);
                launch(true, OwnerStoreSearchFragment2.class);


            } else if (v.getId() == com.ixradex.R.id.btn_four) {

                put("OwnerStoreType", "保险");
                put("ForCouponSelect", false);
                put("CouponAccountId", null);
                launch(true, OwnerStoreSearchFragment2.class);


            } else if (v.getId() == com.ixradex.R.id.btn_five) {

                put("OwnerStoreType", "智能车联");
                put("ForCouponSelect", false);
                put("CouponAccountId", null);
                launch(true, OwnerStoreSearchFragment2.class);

            } else if (v.getId() == com.ixradex.R.id.tv_or_open) {//展开更多
                // Each click flips the section. For example, with the tag true it clears the tag,
                // grows from 0 to height, then shows the up arrow and "收起".
                initAnimator();


            } else if (v.getId() == com.ixradex.R.id.ll_six) {
                if (Const.getUSER().getLevelNum() > 0) {
                    String strDate = DateUtil.remainDateToString(Const.getUSER().getDuduExpireDate());
                    ToastUtil.showShort(strDate.equals("过期") ? "话费已过期" : "话费有效期剩余:" + strDate);
                } else {
                    ToastUtil.showShort("您还不是会员");
                }

            } else if (v.getId() == com.ixradex.R.id.ll_seven) {
                if (Const.getUSER().getLevelNum() > 0) {
                    ShareManager.doShare(EnumShareType.Chat);
                } else {
                    ToastUtil.showShort("您还不是会员");
                }


            } else if (v.getId() == com.ixradex.R.id.ll_eight) {
                if (Const.getUSER().getLevelNum() > 0) {
                    showDialogMore();
                } else {
                    ToastUtil.showShort("您还不是会员");
                }


            } else if (v.getId() == R.id.btn_one) {
                ShareManager.doShare(EnumShareType.Chat);


            } else if (v.getId() == com.ixradex.R.id.ll_nine) {
                if (Const.getUSER().getLevelNum() > 0) {
                    ShareManager.doShare(EnumShareType.Chat);
                } else {
                    ToastUtil.showShort("您还不是会员");
                }


            } else if (v.getId() == com.ixradex.R.id.more) {
                showDialogMore();


            } else if (v.getId() == com.ixradex.R.id.date_time) {//充值记录
                launch(true, DuduRechargeHistoryFragment.class);


            } else if (v.getId() == com.ixradex.R.id.tv_more) {
                ShareManager.doShare(EnumShareType.Chat);


            } else if (v.getId() == com.ixradex.R.id.button2) {//微信邀请


                // Asks the server for share content of the chat type for the current user. A null
                // result shares nothing and shows no message.
                GetShareRequest request = new GetShareRequest();
                request.UserId = Const.getUSER().getUserId();
                request.Type = EnumShareType.Chat;

                ExiuNetWorkFactory.getInstance().shareGet(request, new ExiuCallBack<ShareViewModel>() {
                    @Override
                    public void onSuccess(ShareViewModel result) {
                        if (result != null)
                            ShareManager.shareWeChat(result.getUrl()
                                    , result.getTitle(), result.getContent()
                                    , BitmapUtil.decodeResource(BaseMainActivity.getActivity().getResources(), R.drawable.exiu_icon), true);
                    }
                });


            } else if (v.getId() == com.ixradex.R.id.tv_detailed) {//明细
                launch(true, DuduInviteDetailHistoryFragment.class);

            }

        }
    };

    /**
     * Handles three cases. A null result shows a toast and leaves the price label unchanged. A
     * list of any size other than 3 keeps the current tiers but still refreshes the label. A
     * failed request shows a toast and refreshes the label from the current tiers.
     */
    private void getPrice() {
        ExiuNetWorkFactory.getInstance().duduPhoneDuduPhoneQueryRechargeDiscounts(new CallBack<List<RechargeDiscountViewModel>>() {
            @Override
            public void onSuccess(List<RechargeDiscountViewModel> result) {
                if (result == null) {
                    ToastUtil.showShort("获取价格失败");
                } else {
                    if (result.size() == 3) {
                        rechargeDiscountViewModel = result.get(0);
                        rechargeDiscountViewModel1 = result.get(1);
                        rechargeDiscountViewModel2 = result.get(2);
                    }
                    initPrice();
                }
            }

            @Override
            public void onFailure() {
                ToastUtil.showShort("获取价格失败");
                initPrice();
            }
        });
    }

    private void initAnimator() {
        // The tag is true when the section is closed and the next toggle should open it. It is
        // read before being flipped below.
        final boolean tag = (boolean) mLlMore.getTag();
        int startHeight;
        int endHeight;
        if (tag) {
            mLlMore.setTag(false);
            startHeight = 0;
            endHeight = height;
        } else {
            mLlMore.setTag(true);
            startHeight = height;
            endHeight = 0;
        }

        // The same LayoutParams object is changed on every frame. It is passed back through
        // setLayoutParams each time so the new height triggers a relayout.
        final ViewGroup.LayoutParams layoutParams = mLlMore.getLayoutParams();

        ValueAnimator valueAnimator = ValueAnimator.ofInt(startHeight, endHeight);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {


                int movingHeight = (int) animation.getAnimatedValue();
                layoutParams.height = movingHeight;
                mLlMore.setLayoutParams(layoutParams);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {//设置mTVOpen的动画
                // tag still holds the pre-toggle value. Opening ends with the up arrow and "收起";
                // closing ends with the down arrow and "更多".
                mTvOrOpen.setCompoundDrawables(null, null, tag ? arrow_up : arrow_down, null);

                mTvOrOpen.setText(tag ? "收起" : "更多");
            }
        });
        valueAnimator.start();
    }


    /**
     * 直接跳转到更多页面
     */
    private void showDialogMore() {
        // Only the second and third tiers are passed to the "more" page; the first tier stays on
        // this page.
        put("OwnerRechargeFragmentMoreModel1", rechargeDiscountViewModel1);
        put("OwnerRechargeFragmentMoreModel2", rechargeDiscountViewModel2);
        launch(true, OwnerRechargeFragmentMore.class);
    }

    private void initPrice() {
        // The price comes from the first tier, which is either the default or the server's first
        // entry. The text is parsed as HTML.
        tv_one_month.setText(Html.fromHtml("充值" + rechargeDiscountViewModel.getPrice()
                + "元,赠送一个月话费+VIP会员升级"));
    }

    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment through hide and show does not rerun onCreateView, so the
        // membership panels and expiry text are refreshed here.
        if (!hidden) {
            vipView();
        }
    }

    /**
     * 购买 卡单
     *
     * @param price      价格
     * @param monthCount 月份
     */
    private void setPrice(double price, int monthCount) {
        // The month count and price are put under fixed keys before the deposit fragment is
        // launched.
        put("MONTH", monthCount);
        put("DUDUPRICE", price);
        launch(true, DuDuAccountBalanceDepositFragment.class);
    }

}
