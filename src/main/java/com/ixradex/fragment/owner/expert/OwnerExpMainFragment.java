/*
 * Shows a consultant's profile page: it loads a ConsultantViewModel by the consultant id passed in
 * as an argument, works out the viewer's role, and fills in the header, descriptions, fee grid,
 * certificate pictures, reviews and bottom action bars from it. Three RxBus subscriptions tie it
 * to the edit, fee-set and comment screens: the first patches the view in place, and the other two
 * re-run the network load. The buttons lead to chat, follow or unfollow, booking, cancel, refund
 * and settle, each of which calls the network layer. After a response arrives, mModel is the
 * single shared state that those actions read and update.
 */
package com.ixradex.fragment.owner.expert;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.ExiuApplication;
import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.bus.RxBus;
import com.ixradex.bus.RxBusSubscriber;
import com.ixradex.component.common.ExpandTextView;
import com.ixradex.component.picture.PickerCtrl;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.consultant.ConsultantAuthViewModel;
import com.ixradex.model.consultant.ConsultantFeeType;
import com.ixradex.model.consultant.ConsultantViewModel;
import com.ixradex.model.consultant.FollowRequest;
import com.ixradex.model.enums.EnumReviewType;
import com.ixradex.model.im.GetInitTalkInfoRequest;
import com.ixradex.model.im.GetInitTalkInfoResponse;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.netutils.GsonHelper;
import com.ixradex.rc.IMChatHelper;
import com.ixradex.sdk.util.Callback;
import com.ixradex.util.FormatHelper;
import com.ixradex.util.IMHelper;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.dialog.RepickDialog;
import com.ixradex.view.ExiuAcrCommentCtr;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

import net.draberex.components.ExiuIntegerControl;
import net.draberex.components.sdk.utils.UIUtils;
import net.draberex.components.sdk.view.TitleHeader;
import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ToastUtil;

/**
 * 专家主页
 */
public class OwnerExpMainFragment extends BaseFragment {

    /**
     * Argument key for the consultant id; onCreate casts it to int, so the caller must put() an
     * int under this key before launching.
     */
    public static final String CONSULTANT_ID = genkey(OwnerExpMainFragment.class, "consultant_id");

    /**
     * Argument key for a boolean telling whether the page was opened from the review flow;
     * onCreate casts it to boolean, so it must also be supplied.
     */
    public static final String CONSULTANT_FROM_CHECK = genkey(OwnerExpMainFragment.class, "consultant_from_check");
    /**
     * Viewer-role codes stored in mRole; displayUI switches on them to pick which panels and
     * buttons appear.
     */
    private static final int ROLE_EXP = 1;

    private static final int ROLE_CUSTOMER = 2;
    private static final int ROLE_STRANGE = 3;
    private static final int ROLE_CHECK = 4;
    /**
     * Id of the consultant whose profile is loaded, read once in onCreate and reused by each
     * reload.
     */
    private int mConsultantId;

    /**
     * Latest model from the server; it stays null until the first response, so clickRight checks
     * for null before using it.
     */
    private ConsultantViewModel mModel;

    private TitleHeader topBar;

    private TextView exp_price_day, exp_price_month, exp_price_year, exp_price_halfyear;
    private TextView exp_personal_desc;
    private ImageView exp_follow_iv;
    private FeeAdapter adapter;
    private TextView exp_cancel_tv, exp_refund_tv, exp_settle_tv;
    /**
     * One of the ROLE_ constants, recomputed on every model load before displayUI reads it.
     */
    private int mRole;
    private boolean isFromCheck;
    private View view;
    private ExpandTextView expandable_text;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mConsultantId = (int) get(CONSULTANT_ID);
        isFromCheck = (boolean) get(CONSULTANT_FROM_CHECK);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_owner_exp_main, container, false);

        initTop(view);
        requestGroupModel();
        registerPageRefresh();

        receiveExpComment();
        return view;
    }

    /**
     * Three mutually exclusive bottom bars, switched by showBottomRight; they are assigned in
     * displayUI, so showBottomRight must not run before that.
     */
    private LinearLayout exp_bottom_1, exp_bottom_2, exp_bottom_3;

    private void initTop(View view) {
        topBar = (TitleHeader) view.findViewById(exiu.linphone.R.id.topbar);
        // The title's right button (which opens the edit screen via clickRight) starts hidden;
        // displayUI shows it only for the consultant themselves or an approved review view.
        topBar.getRightTextView().setVisibility(View.GONE);
    }

    /**
     * Fetches the consultant by mConsultantId and renders it on success; the bus listeners call it
     * again to refresh the page after the fee-set or comment screens report a change.
     */
    private void requestGroupModel() {
        ExiuNetWorkFactory.getInstance().consultantGet(mConsultantId, new ExiuCallBack<ConsultantViewModel>() {
            @Override
            public void onSuccess(ConsultantViewModel result) {
                loadDataWithView(result);
            }
        });
    }

    /**
     * The view must already exist, so a response that arrives without a view, or with a null
     * model, is dropped without touching mModel.
     */
    private void loadDataWithView(final ConsultantViewModel model) {
        if (null == view || null == model) {
            return;
        }
        this.mModel = model;
        KLog.json(GsonHelper.toJson(model));
        // 0 intype
        if (Const.isLogin()) {
            // Role is chosen by comparing the logged-in user with the consultant. For example, if
            // user 7 views consultant 7 from the review flow, the role is ROLE_CHECK, and without
            // that flag it is ROLE_EXP. For consultant 9, the role is ROLE_CUSTOMER when
            // model.isCustomer() is true and ROLE_STRANGE otherwise. A viewer who is not logged in
            // is always ROLE_STRANGE.
            if (isFromCheck && Const.getUSER().getUserId() == model.getConsultantId()) {
                mRole = ROLE_CHECK;
            } else if (Const.getUSER().getUserId() == model.getConsultantId()) {
                mRole = ROLE_EXP;
            } else if (Const.getUSER().getUserId() != model.getConsultantId() && model.isCustomer()) {
                mRole = ROLE_CUSTOMER;
            } else if (Const.getUSER().getUserId() != model.getConsultantId() && !model.isCustomer()) {
                mRole = ROLE_STRANGE;
            }
        } else {
            mRole = ROLE_STRANGE;
        }
        // 1 header
        ImageView exp_avater_iv = (ImageView) view.findViewById(R.id.exp_avater_iv);
        ImageViewHelper.displayRound(exp_avater_iv, mModel.getHeadPortrait(), R.drawable.car_head_null);

        TextView exp_name = (TextView) view.findViewById(R.id.exp_name);
        exp_name.setText(mModel.getUserName());

        TextView exp_cate = (TextView) view.findViewById(R.id.exp_cate);
        exp_cate.setText(mModel.getCategoryName());

        ImageView exp_chat = (ImageView) view.findViewById(R.id.exp_chat);
        // A consultant viewing their own page gets no chat button; every other role can open a
        // chat with this consultant.
        if (mRole == ROLE_EXP) {
            exp_chat.setVisibility(View.GONE);
        } else {
            exp_chat.setVisibility(View.VISIBLE);
            exp_chat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IMChatHelper.initChat("c_", mModel.getConsultantId());
                }
            });
        }

        // 2 personal description
        exp_personal_desc = (TextView) view.findViewById(R.id.exp_personal_desc);
        exp_personal_desc.setText(mModel.getAdvantageDesc());

        RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.recylerView);
        // Four-column grid; FeeAdapter produces at most four fee entries, so all of them fit in
        // one row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mRecyclerView.setHasFixedSize(true);
        // The adapter is kept in a field so receiveFeeBus can replace its entries when edited fees
        // come back.
        adapter = new FeeAdapter(mModel.getFees());
        mRecyclerView.setAdapter(adapter);

        expandable_text = (ExpandTextView) view.findViewById(net.draberex.R.id.expandable_text);

        final TextView zan_send_content_ctrl = (TextView) view.findViewById(R.id.zan_send_content_ctrl);
        final Drawable arrow_down = ExiuApplication.getContext().getResources()
                .getDrawable(com.ixradex.exiucarowner.R.drawable.arrow_down);
        final Drawable arrow_up = ExiuApplication.getContext().getResources()
                .getDrawable(com.ixradex.exiucarowner.R.drawable.arrow_up);
        // / 这一步必须要做,否则不会显示.
        arrow_up.setBounds(0, 0, arrow_up.getMinimumWidth(), arrow_up.getMinimumHeight());
        arrow_down.setBounds(0, 0, arrow_down.getMinimumWidth(), arrow_down.getMinimumHeight());

        expandable_text.updateText(model.getExpertiseDesc());
        expandable_text.setOnExpandStateChangeListener(new ExpandTextView.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(boolean isExpanded)
            {
                // The toggle control is shown only while the listener reports the expanded state
                // and is hidden otherwise.
                if (isExpanded) {
                    zan_send_content_ctrl.setVisibility(View.VISIBLE);
                } else {
                    zan_send_content_ctrl.setVisibility(View.GONE);
                }
            }
        });
        zan_send_content_ctrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Flips the expansion first, then reads the new state so the label and arrow match
                // it: 收起 with the up arrow when expanded, 全部 with the down arrow when collapsed.
                expandable_text.shiftExpand();
                if(expandable_text.isExpand())
                {
                    zan_send_content_ctrl.setText("收起");
                    zan_send_content_ctrl.setCompoundDrawables(null,null, arrow_up, null);
                }
                else
                {
                    zan_send_content_ctrl.setText("全部");
                    zan_send_content_ctrl.setCompoundDrawables(null, null, arrow_down, null);
                }
            }
        });

        TextView exp_certificate_none_tv = (TextView) view.findViewById(R.id.exp_certificate_none_tv);
        exp_certificate_none_tv.setVisibility(View.GONE);

        PickerCtrl pickerCtrl = (PickerCtrl) view.findViewById(R.id.picker_ctrl);
        pickerCtrl.setVisibility(View.GONE);
        // Exactly one of the "no certificate" text and the picture picker ends up visible; the
        // picker is set to preview-only mode so the pictures cannot be deleted from here.
        if (CollectionUtil.isEmpty(mModel.getProofPics())) {
            exp_certificate_none_tv.setVisibility(View.VISIBLE);
            pickerCtrl.setVisibility(View.GONE);
        } else {
            exp_certificate_none_tv.setVisibility(View.GONE);
            pickerCtrl.setVisibility(View.VISIBLE);
            pickerCtrl.initView(5, true);
            pickerCtrl.setImageList(model.getProofPics());
            pickerCtrl.setPreviewNoDel(true);
        }
        // Runs after the header and description are filled, and before displayUI, which sets up
        // the role-dependent panels and buttons.
        initComments();

        displayUI(view);

        receiveFeeBus();
    }

    /**
     * Passes the review list to the comment control, or null when the list is empty or absent,
     * together with the consultant id, review type, colour and score.
     */
    private void initComments()
    {
        ExiuAcrCommentCtr acrCommentCtr = (ExiuAcrCommentCtr ) view.findViewById(R.id.comment);
        LinearLayout cmtLayout = (LinearLayout) view.findViewById(R.id.cmtlayout);
        if(mModel.getReviews()!=null && mModel.getReviews().size()>0) {
            acrCommentCtr.initView(mModel.getReviews(), this, mModel.getConsultantId(),  EnumReviewType.ConsultantOrder,1, UIUtils.getResources().getColor(R.color._d62531), false, false, cmtLayout , mModel.getScore());
        }else{
            acrCommentCtr.initView(null, this, mModel.getConsultantId(), EnumReviewType.ConsultantOrder, 1, UIUtils.getResources().getColor(R.color._d62531), false, false, cmtLayout, mModel.getScore());
        }

        // With fewer than two reviews, the list cannot be edited, its layout is disabled and the
        // left label is hidden.
        if(mModel.getReviewCount()<2){
            acrCommentCtr.setEditable(false);
            cmtLayout.setEnabled(false);
            view.findViewById(R.id.textViewleft).setVisibility(View.GONE);
        }

        TextView textViewCount = (TextView) view.findViewById(R.id.rb_count_point);
        // Shows the score with a 分 suffix, and the review count goes into a read-only integer
        // control.
        textViewCount.setText(mModel.getScore() + "分");
        ExiuIntegerControl tv_num=(ExiuIntegerControl)view.findViewById(R.id.tv_num);
        tv_num.setEditable(false);
        tv_num.setInputValue(mModel.getReviewCount());


    }

    /**
     * Sets visibility of role-based panels and the bottom bars, and attaches click handlers that
     * call the order, follow, refund, cancel and settle requests.
     */
    private void displayUI(View view) {

        LinearLayout exp_handle_ll = (LinearLayout) view.findViewById(R.id.exp_handle_ll);
        LinearLayout exp_consult_ll = (LinearLayout) view.findViewById(R.id.exp_consult_ll);
        // Both optional panels start hidden so that only the role switch below can reveal them;
        // this matters because the page is re-rendered on every reload.
        exp_handle_ll.setVisibility(View.GONE);
        // 预约、结算、退款
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.exp_bottom_root);
        exp_bottom_1 = (LinearLayout) view.findViewById(R.id.exp_bottom_1);
        exp_bottom_2 = (LinearLayout) view.findViewById(R.id.exp_bottom_2);
        exp_cancel_tv = (TextView) view.findViewById(R.id.exp_cancel_tv);
        exp_bottom_3 = (LinearLayout) view.findViewById(R.id.exp_bottom_3);
        exp_refund_tv = (TextView) view.findViewById(R.id.exp_refund_tv);
        exp_settle_tv = (TextView) view.findViewById(R.id.exp_settle_tv);

        LinearLayout exp_audit_ll = (LinearLayout) view.findViewById(R.id.exp_audit_ll);
        final TextView exp_audit_tv = (TextView) view.findViewById(R.id.exp_audit_tv);
        exp_audit_ll.setVisibility(View.GONE);

        // The consultant hides the consult panel and gets the edit button. Customers and strangers
        // see the handle panel with bottom bar 1, and the review view shows the audit status.
        switch (mRole) {
            case ROLE_EXP:
                exp_consult_ll.setVisibility(View.GONE);
                topBar.getRightTextView().setVisibility(View.VISIBLE);
                break;
            case ROLE_CUSTOMER:
                exp_handle_ll.setVisibility(View.VISIBLE);
                showBottomRight(1);
                break;
            case ROLE_STRANGE:
                exp_handle_ll.setVisibility(View.VISIBLE);
                showBottomRight(1);
                break;
            case ROLE_CHECK:
                exp_audit_ll.setVisibility(View.VISIBLE);
                exp_audit_tv.setText(mModel.getApplyStatus());
                // Only the exact status string 审核通过 unlocks the edit button and hides the consult
                // panel in the review view.
                if (mModel.getApplyStatus().equals("审核通过")) {
                    topBar.getRightTextView().setVisibility(View.VISIBLE);
                    exp_consult_ll.setVisibility(View.GONE);
                }
                break;

        }

        // 2 little handle
        exp_follow_iv = (ImageView) view.findViewById(R.id.exp_follow_iv);
        // The icon reflects the current follow flag; the click requires login first, and doFollow
        // runs only after login succeeds.
        exp_follow_iv.setImageResource(mModel.isFollow() ? R.drawable.car_follow_h : R.drawable.car_follow);
        exp_follow_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Const.login(BaseMainActivity.getActivity(), OwnerExpMainFragment.this, new Callback() {
                    @Override
                    public void onSuccess(Object data) {
                        doFollow();
                    }
                });

            }
        });

        // The refund button is shown only when the model says the last order can be refunded.
        exp_refund_tv.setVisibility(mModel.isRefundable() ? View.VISIBLE : View.GONE);
        exp_refund_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestRefund();
            }
        });
        exp_settle_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestSettle();
            }
        });
        TextView exp_order_tv = (TextView) view.findViewById(R.id.exp_order_tv);
        exp_order_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Const.login(BaseMainActivity.getActivity(), OwnerExpMainFragment.this, new Callback() {
                    @Override
                    public void onSuccess(Object data) {
                        requestIsClose();
                    }
                });
            }
        });
        exp_cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCancel();
            }
        });

        // This runs after the role switch, so it overrides the bar chosen there. A last order with
        // status 预约 shows bar 2; otherwise a refundable order, or one with status 未结算, shows bar
        // 3. In any other case the earlier choice stays.
        if (mModel.getLastOrderStatus().equals("预约")) {
            showBottomRight(2);
        } else if (mModel.isRefundable() || "未结算".equals(mModel.getLastOrderStatus())) {
            showBottomRight(3);
        }
    }

    /**
     * Makes the bar for type 1, 2 or 3 visible and hides the other two; any other value changes
     * nothing.
     */
    private void showBottomRight(int type) {
        switch (type) {
            case 1:
                exp_bottom_1.setVisibility(View.VISIBLE);
                exp_bottom_2.setVisibility(View.GONE);
                exp_bottom_3.setVisibility(View.GONE);
                break;
            case 2:
                exp_bottom_2.setVisibility(View.VISIBLE);
                exp_bottom_1.setVisibility(View.GONE);
                exp_bottom_3.setVisibility(View.GONE);
                break;
            case 3:
                exp_bottom_3.setVisibility(View.VISIBLE);
                exp_bottom_1.setVisibility(View.GONE);
                exp_bottom_2.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * All three order actions need the last order id; without one they only show 订单异常 and send
     * nothing.
     */
    private void requestRefund() {
        final Integer orderId = mModel.getLastOrderId();
        if (orderId == null) {
            ToastUtil.showShort("订单异常");
            return;
        }
        RepickDialog repickDialog = new RepickDialog(getContext());
        repickDialog.show("确定申请退款？", new RepickDialog.RepickDialogListener() {
            @Override
            public void confirm() {
                ExiuNetWorkFactory.getInstance().consultantRefund(orderId, new ExiuCallBack<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        // Tells the bought-experts list to refresh, then switches back to bar 1
                        // because the order is no longer pending.
                        RxBus.getInstance().send(1, "OwnerMyExpertListBuyFragmentRefresh");
                        ToastUtil.showShortCenter("退款成功");
                        showBottomRight(1);

                    }

                    @Override
                    public void onFailure() {
                        super.onFailure();
                        ToastUtil.showShortCenter("退款失败");
                    }
                });
            }
        });
    }

    /**
     * Asks for confirmation, then cancels the last order; on success only the bottom bar returns
     * to state 1, and no bus message is sent.
     */
    private void requestCancel() {
        final Integer orderId = mModel.getLastOrderId();
        if (orderId == null) {
            ToastUtil.showShort("订单异常");
            return;
        }
        RepickDialog dialog = new RepickDialog(getContext());
        dialog.show("确定要取消预约吗？", new RepickDialog.RepickDialogListener() {
            @Override
            public void confirm() {
                ExiuNetWorkFactory.getInstance().consultantCancel(orderId, new ExiuCallBack<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        ToastUtil.showShort("取消预约成功");
                        showBottomRight(1);
                    }

                    @Override
                    public void onFailure() {
                        super.onFailure();
                        ToastUtil.showShort("取消预约失败");
                    }
                });

            }
        });

    }

    /**
     * The settle request runs only when the right button of the three-part dialog is pressed.
     */
    private void requestSettle() {
        final Integer orderId = mModel.getLastOrderId();
        if (orderId == null) {
            ToastUtil.showShort("订单异常");
            return;
        }
        RepickDialog dialog = new RepickDialog(getActivity());
        dialog.showThree(getActivity(), "您确定要结算吗？", "确定", "取消", new RepickDialog.RepickClickButtonListenerAdapter() {
            @Override
            public void clickRightButton() {
                ExiuNetWorkFactory.getInstance().consultantSettle(orderId, new ExiuCallBack<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        ToastUtil.showShort("结算成功");
                        RxBus.getInstance().send(1, "OwnerMyExpertListBuyFragmentRefresh");
                        // After a successful settle, the bought-experts list is told to refresh
                        // and this page is closed instead of updated.
                        popStack();
                    }

                    @Override
                    public void onFailure() {
                        super.onFailure();
                        ToastUtil.showShort("结算失败");
                    }
                });
            }
        });
    }

    /**
     * Asks the server whether a consultant chat with this consultant can start; the consultant's
     * IM id string is converted to an int for both the request and the chat call.
     */
    private void requestIsClose() {
        GetInitTalkInfoRequest request = new GetInitTalkInfoRequest();
        request.setFromUserId(Const.getUSER().getUserId());
        request.setToUserId(IMHelper.targetIdStrToInt(mModel.getConsultantImId()));
        request.setFromUserType(2);
        request.setType(1);
        ExiuNetWorkFactory.getInstance().iMGetInitTalkInfo(request, new ExiuCallBack<GetInitTalkInfoResponse>() {
            @Override
            public void onSuccess(GetInitTalkInfoResponse result) {
                // When the consultant chat exists and is not closed, the chat opens directly.
                // Otherwise the user goes to the fee-set screen, which gets the consultant id and
                // current fees.
                if (result.isConsultantTalk() && !result.isConsultant_IsClose()) {
                    IMChatHelper.initChatByType("c_",
                            IMHelper.targetIdStrToInt(mModel.getConsultantImId()), 2, 1);
                } else {
                    put(OwnerExpMainFeeSetFragment.CONSULTANT_ID, mModel.getConsultantId());
                    put(OwnerExpMainFeeSetFragment.CONSULTANT_FEE, mModel.getFees());
                    launch(true, OwnerExpMainFeeSetFragment.class);
                }
            }
        });
    }

    /**
     * Toggles following. The request sends canceled = the current follow flag, so a followed
     * consultant is unfollowed and the reverse.
     */
    private void doFollow() {
        FollowRequest request = new FollowRequest();
        request.setConcernedUserId(mModel.getConsultantId());
        request.setCanceled(mModel.isFollow());
        ExiuNetWorkFactory.getInstance().consultantFollow(request, new ExiuCallBack<Object>() {
            @Override
            public void onSuccess(Object result) {
                // The local flag flips only after the server confirms. Only unfollowing notifies
                // the followed-experts list, so that it can drop this consultant.
                mModel.setFollow(!mModel.isFollow());
                if (mModel.isFollow()) {

                    ToastUtil.showShort("关注成功");
                } else {

                    ToastUtil.showShort("取消关注成功");
                    RxBus.getInstance().send(1, "OwnerMyExpertListFollowFragmentFollowChange");
                }
                exp_follow_iv.setImageResource(mModel.isFollow() ? R.drawable.car_follow_h : R.drawable.car_follow);
            }

            @Override
            public void onFailure() {
                super.onFailure();

                // On failure the flag is unchanged, so it still says which action was tried:
                // followed means the unfollow failed.
                if (mModel.isFollow()) {

                    ToastUtil.showShort("取消关注失败");
                } else {

                    ToastUtil.showShort("关注失败");
                }
            }
        });
    }

    /**
     * Reached from the title's right button; it passes the current model to the edit screen, whose
     * result comes back through receiveFeeBus.
     */
    @Override
    public void clickRight() {
        super.clickRight();

        if (mModel == null) {
            return;
        }

        put(OwnerExpMainEditFragment.CONSULTANT_MODEL, mModel);
        launch(true, OwnerExpMainEditFragment.class);

    }

    /**
     * Updates the page in place from the edited model instead of reloading it: both descriptions,
     * mModel's fees and the fee grid. The subscription is bound to this fragment's lifecycle.
     */
    private void receiveFeeBus() {

        RxBus.getInstance()
                .toObservable(ConsultantViewModel.class, "OwnerExpMainEditFragment")
                .compose(this.<ConsultantViewModel>bindToLifecycle())
                .subscribe(new RxBusSubscriber<ConsultantViewModel>() {
                    @Override
                    public void onReceive(ConsultantViewModel data) {
                        expandable_text.updateText(data.getExpertiseDesc());
                        exp_personal_desc.setText(data.getAdvantageDesc());
                        // addData clears the old entries before adding the new ones, so the grid
                        // shows only the edited fees.
                        mModel.setFees(data.getFees());
                        adapter.addData(data.getFees());
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * When the fee-set screen posts a Boolean, the whole model is fetched again; the payload value
     * is ignored.
     */
    private void registerPageRefresh() {

        RxBus.getInstance()
                .toObservable(Boolean.class, "OwnerExpMainFeeSetFragment")
                .compose(this.<Boolean>bindToLifecycle())
                .subscribe(new RxBusSubscriber<Boolean>() {
                    @Override
                    public void onReceive(Boolean data) {
                        OwnerExpMainFragment.this.requestGroupModel();
                    }
                });
    }

    /**
     * Same reload, triggered by the comment screen, so new reviews and scores appear.
     */
    private void receiveExpComment() {

        RxBus.getInstance()
                .toObservable(Boolean.class, "OwnerExpertCommentFragment")
                .compose(this.<Boolean>bindToLifecycle())
                .subscribe(new RxBusSubscriber<Boolean>() {
                    @Override
                    public void onReceive(Boolean data) {
                        OwnerExpMainFragment.this.requestGroupModel();
                    }
                });
    }

    /**
     * One fee cell: a formatted price string, a fee-type value and a unit suffix that is appended
     * to the price when displayed.
     */
    private class ItemBean {
        public String price, desc;
        public int type;

        public ItemBean(double price, int type, String desc) {
            this.price = FormatHelper.formatDoubleZeroOrTwo(price);
            this.type = type;
            this.desc = desc;
        }
    }

    /**
     * Turns a FeeBean into at most four grid cells, one for each fee greater than zero.
     */
    class FeeAdapter extends RecyclerView.Adapter<FeeAdapter.MyViewHolder> {

        private List<ItemBean> mItemBeans = new ArrayList<>();

        private FeeAdapter(ConsultantAuthViewModel.FeeBean feeBean) {
            addData(feeBean);
        }

        /**
         * Entries are rebuilt from scratch in a fixed order: per time, hourly, daily, monthly. For
         * example, eachTime 50, hourly 0, daily 200 and monthly 0 give two cells, the per-time one
         * followed by the daily one. Zero or negative fees are skipped.
         */
        public void addData(ConsultantAuthViewModel.FeeBean feeBean) {
            mItemBeans.clear();
            if (feeBean.getEachTime() > 0) {
                mItemBeans.add(new ItemBean(feeBean.getEachTime(), ConsultantFeeType.EachTime.getValue(), "元/次"));
            }
            if (feeBean.getHourly() > 0) {
                mItemBeans.add(new ItemBean(feeBean.getHourly(), ConsultantFeeType.Hourly.getValue(), "元/小时"));
            }
            if (feeBean.getDaily() > 0) {
                mItemBeans.add(new ItemBean(feeBean.getDaily(), ConsultantFeeType.Daily.getValue(), "元/天"));
            }
            if (feeBean.getMonthly() > 0) {
                mItemBeans.add(new ItemBean(feeBean.getMonthly(), ConsultantFeeType.Monthly.getValue(), "元/月"));
            }


        }

        @Override
        public FeeAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(
                    OwnerExpMainFragment.this.getActivity())
                    .inflate(R.layout.item_fragment_exp_main_fee, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {

            // The cell text is the formatted price followed directly by the unit, such as 元/次.
            holder.consult_item_tv.setText(mItemBeans.get(position).price + mItemBeans.get(position).desc);

        }

        @Override
        public int getItemCount() {
            return mItemBeans.size();
        }

        /**
         * Holds the cell's container and its text view; only the text view is filled in
         * onBindViewHolder.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            LinearLayout consult_item_ll;
            TextView consult_item_tv;

            public MyViewHolder(View view) {
                super(view);
                consult_item_ll = (LinearLayout) view.findViewById(R.id.consult_item_ll);
                consult_item_tv = (TextView) view.findViewById(R.id.consult_item_tv);
            }
        }

    }


}
