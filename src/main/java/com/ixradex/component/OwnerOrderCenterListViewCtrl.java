/*
 * Builds a pull-to-refresh list of the user's designated-driving or carpool orders and binds each
 * row to order data. initView inflates the layout and calls request, which installs a listener on
 * the list. The list then calls back for pages, which requestData turns into a network query, and
 * for row views, which getCellView1 (pending tab) or getCellView2 (completed tab) fill from the
 * returned model. Every decision reads the shared fields mType and mTab: 1 and 2 mean driving, 3
 * and 4 mean carpool. Row buttons start accept, cancel or pay calls, open other fragments through
 * mBaseFragment, and post DPOrderTab events on the default EventBus.
 */
package com.ixradex.component;

import net.draberex.components.utils.Page;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.component.common.CircleImageView;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.owner.OwnerOrderCenterFragment;
import com.ixradex.fragment.owner.OwnerPaymentFragment;
import com.ixradex.fragment.owner.drive.DPOrderTab;
import com.ixradex.model.base.BaseOrderViewModel;
import net.draberex.component.image.PicStorage;
import com.ixradex.model.carpool.CarpoolOrderViewModel;
import com.ixradex.model.carpool.QueryCarpoolOrdersRequest;
import com.ixradex.model.drivingorder.DesignatedDrivingOrderViewModel;
import com.ixradex.model.drivingorder.QueryDesignatedDrivingOrderRequest;
import com.ixradex.model.enums.EnumCarpoolOrderStatus;
import com.ixradex.model.enums.EnumDesignatedDrivingOrderStatus;
import com.ixradex.model.review.ReviewViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.LogUtil;
import com.ixradex.util.ToastUtil;
import com.ixradex.util.dialog.RepickDialog;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * A LinearLayout that holds one inflated child layout. It needs initView before it does anything
 * useful.
 */
public class OwnerOrderCenterListViewCtrl extends LinearLayout {
    /**
     * Creating the view in code adds no children; initView must run before request or any list
     * callback.
     */
    public OwnerOrderCenterListViewCtrl(Context context) {
        super(context);
    }

    /**
     * Used when inflating from XML; as with the other constructor, the content only appears after
     * initView.
     */
    public OwnerOrderCenterListViewCtrl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //===========================控件及参数的定义=================================
    private ExiuPullToRefresh mPullListView;

    /**
     * Fragment used as the navigation host: row clicks put key/value arguments into it and then
     * call launch or popStack on it.
     */
    private BaseFragment mBaseFragment;

    /**
     * Order kind: 1 and 2 query driving orders with setIsServiceProvider false and true, 3 and 4
     * query carpool orders with setAsCarOwner false and true. Any other value makes requestData
     * send nothing and leaves rows unfilled.
     */
    private int mType;
    /**
     * List tab: 1 means pending orders drawn by getCellView1, 2 means completed orders drawn by
     * getCellView2. getItemView returns null for any other value.
     */
    private int mTab;
    //===============================自定义方法区域=================================
    public void initView(BaseFragment baseFragment, int type, int tab) {
        // The fields are set before anything else because request and the list callbacks read them
        // rather than the arguments.
        mBaseFragment = baseFragment;
        mType = type;
        mTab = tab;

        // Inflated without a parent and added with match_parent params, so the list fills this
        // layout. Each call adds another copy, so initView is meant to run once per instance.
        View v = View.inflate(getContext(), R.layout.component_owner_order_center_lv, null);
        addView(v, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Must be assigned before request on the next line, which calls into this list.
        mPullListView = (ExiuPullToRefresh) v.findViewById(R.id.owner_order_center_pull_lv);

        // Starts the first load right away, so the caller only needs this one call.
        request(type, tab);
    }

    /**
     * Can be called again to switch type or tab. It overwrites the fields and re-initialises the
     * list with a new listener, so later page and row callbacks use the new values.
     */
    public void request(int type, int tab) {
        mType = type;
        mTab = tab;
        // Both values are written at error level, so they show up even in filtered logcat output.
        LogUtil.e(this, "--- mType = " + mType);
        LogUtil.e(this, "--- mTab =  " + mTab);
        // The anonymous listener reads mTab and mType when the list calls it, not when it is
        // created.
        mPullListView.initView(new ExiuPullToRefresh.IExiuPullToRefreshListener() {
            @Override
            public View getItemView(int position, View view, ViewGroup parent, Object tag) {
                // The tab picks both the row layout and the holder class. Tab 1 uses the pending
                // layout with action buttons, tab 2 the completed layout with review and complain
                // buttons.
                if (mTab == 1) {
                    return getCellView1(position, view, parent, tag);
                } else if (mTab == 2) {
                    return getCellView2(position, view, parent, tag);
                } else {
                    // Any tab other than 1 or 2 hands a null view back to the list.
                    return null;
                }
            }

            @Override
            public void getData(Page page, ExiuCallBack callBack) {
                // Passes the list's own Page and callback straight through, so paging state and
                // result delivery stay inside ExiuPullToRefresh.
                requestData(page, callBack);
            }
        });
    }

    /**
     * Builds one query from mType and mTab and sends it with the list's callback, so results flow
     * back into the list without passing through this class. A type outside 1–4 sends no request,
     * and the callback is never called.
     */
    private void requestData(Page page, ExiuCallBack exiuCallBack) {
        // Types 1 and 2 share the driving request and differ only in the service-provider flag.
        if (mType == 1 || mType == 2) {

            QueryDesignatedDrivingOrderRequest request = new QueryDesignatedDrivingOrderRequest();

            // Type 1 lists orders where the user is not the service provider, type 2 orders where
            // the user is.
            if (mType == 1) {
                request.setIsServiceProvider(false);
            } else if (mType == 2) {
                request.setIsServiceProvider(true);
            }

            // With a tab other than 1 or 2 the status is left unset on the request.
            if (mTab == 1) {
                request.setOrderStatus(EnumDesignatedDrivingOrderStatus.Pending);
            } else if (mTab == 2) {
                request.setOrderStatus(EnumDesignatedDrivingOrderStatus.Completed);
            }


            // Paging is taken from the list's Page, so refresh and load-more reuse this same
            // method.
            ExiuNetWorkFactory.getInstance().queryOrdersDesignatedDriving(page, request, exiuCallBack);
        } else if (mType == 3 || mType == 4) {

            // Carpool uses its own request class with an as-car-owner flag in place of the
            // service-provider flag.
            QueryCarpoolOrdersRequest request = new QueryCarpoolOrdersRequest();
            if (mType == 3) {
                request.setAsCarOwner(false);
            } else if (mType == 4) {
                request.setAsCarOwner(true);
            }

            // Carpool status is set through setStatus, not setOrderStatus, with the carpool enum.
            if (mTab == 1) {
                request.setStatus(EnumCarpoolOrderStatus.Pending);
            } else if (mTab == 2) {
                request.setStatus(EnumCarpoolOrderStatus.Completed);
            }
            // Same callback path as the driving query, so rows for types 3 and 4 get
            // CarpoolOrderViewModel tags.
            ExiuNetWorkFactory.getInstance().queryOrdersCarpool(page, request, exiuCallBack);
        }
    }

    /**
     * Binds a pending-tab row. The tag is the order model for this position, and its class must
     * match mType: driving models for 1 and 2, carpool models for 3 and 4, or the cast throws.
     * Recycled views are reused through ViewHolder1, and every listener and visibility is set
     * again on each call.
     */
    private View getCellView1(int position, View view, ViewGroup parent, Object tag) {
        ViewHolder1 holder;

        // Inflates and looks up children only for a new row; a recycled view already carries its
        // holder in its tag.
        if (view == null) {
            holder = new ViewHolder1();
            view = LayoutInflater.from(getContext()).inflate(R.layout.view_owner_order_center_single_item, null);
            holder.mLayout = (LinearLayout) view.findViewById(R.id.owner_order_center_item);
            holder.mDateText = (ExiuStringControl) view.findViewById(R.id.owner_order_center_date_ctrl);
            holder.mDatePrice = (ExiuDoubleControl) view.findViewById(R.id.owner_order_center_price_ctrl);
            holder.mStartTv = (TextView) view.findViewById(R.id.owner_center_start_path);
            holder.mEndTv = (TextView) view.findViewById(R.id.owner_center_end_path);

            holder.mUserAvatar = (CircleImageView) view.findViewById(R.id.owner_center_avatar);

            holder.mOrderStatus = (ExiuStringControl) view.findViewById(R.id.owner_order_status);

            holder.mCancelBtn = (Button) view.findViewById(R.id.owner_order_detail_ing_cancel_btn_only);
            //接受取消
            holder.mAcceptCancelLayout = (LinearLayout) view.findViewById(R.id.owner_order_detail_acceptdrive_cancel_layout);
            holder.mAccceptBtn = (Button) view.findViewById(R.id.owner_order_detail_acceptdrive_btn);
            holder.mAccceptCancelBtn = (Button) view.findViewById(R.id.owner_order_detail_drive_cancel_btn);
            //付款
            holder.mPayCancelLayout = (LinearLayout) view.findViewById(R.id.owner_order_detail_pay_cancel_layout);
            holder.mPayBtn = (Button) view.findViewById(R.id.owner_order_detail_pay_c_btn);
            holder.mPayCancelBtn = (Button) view.findViewById(R.id.owner_order_detail_pays_cancel_btn);

            // Storing the holder in the tag is what the else branch depends on. Without it the
            // getTag cast would return null.
            view.setTag(holder);
        } else {
            holder = (ViewHolder1) view.getTag();
        }

        // For driving orders the consumer route always gives the time and addresses.
        if (mType == 1 || mType == 2) {
            DesignatedDrivingOrderViewModel model = (DesignatedDrivingOrderViewModel) tag;

            // Set again on each bind because a recycled row would otherwise open the detail page
            // of the order it showed before.
            click2detail(holder.mLayout, model);

            holder.mDateText.setText(model.getConsumerRoute().getTimeBucket());
            // The price string is the quote price followed by 元. For example, a price whose string
            // form is 12.5 shows as 12.5元.
            holder.mDatePrice.setText(model.getQuotePrice() + "元");
            holder.mStartTv.setText(model.getConsumerRoute().getFrom().getAddress());
            holder.mEndTv.setText(model.getConsumerRoute().getTo().getAddress());

            displayStatusText(holder.mOrderStatus, model);
            // The avatar owner depends on mType, as set out in createUserAvatarPic.
            requestAvatar(holder.mUserAvatar, createUserAvatarPic(model));

        } else if (mType == 3 || mType == 4) {
            CarpoolOrderViewModel model = (CarpoolOrderViewModel) tag;

            click2detail(holder.mLayout, model);

            holder.mDatePrice.setText(model.getQuotePrice() + "元");

            // Carpool rows can show the provider's route instead of the consumer's. The model's
            // flag picks which route gives the time and both addresses, while the price always
            // comes from the quote.
            if (model.getIsShowServiceProviderRoute()) {
                holder.mDateText.setText(model.getServiceProviderRoute().getTimeBucket());
                holder.mStartTv.setText(model.getServiceProviderRoute().getFrom().getAddress());
                holder.mEndTv.setText(model.getServiceProviderRoute().getTo().getAddress());
            } else {
                holder.mDateText.setText(model.getConsumerRoute().getTimeBucket());
                holder.mStartTv.setText(model.getConsumerRoute().getFrom().getAddress());
                holder.mEndTv.setText(model.getConsumerRoute().getTo().getAddress());
            }

            displayStatusText(holder.mOrderStatus, model);
            requestAvatar(holder.mUserAvatar, createUserAvatarPic(model));

        }

        // Runs after the text is filled, so button visibility reflects the current model's status
        // and not that of a recycled row.
        displayNewOp(tag, holder);

        // The tag is cast to the shared base type because the action handlers only need order id
        // and trade number.
        initListener(holder, (BaseOrderViewModel) tag);

        return view;
    }

    /**
     * Binds the five action buttons to this row's model. All three cancel buttons share
     * showCancelDialog, accept branches by order kind, and pay goes to requestPay. The listeners
     * are replaced on each bind, so a recycled row never acts on an old order.
     */
    private void initListener(ViewHolder1 holder, final BaseOrderViewModel model) {
        holder.mCancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelDialog(model);
            }
        });

        // Only one accept button exists, so it checks mType at click time to choose the driving or
        // carpool accept call.
        holder.mAccceptBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mType == 1 || mType == 2) {
                    // 代驾
                    requestDriveAccept(model);
                } else if (mType == 3 || mType == 4) {
                    // 拼车
                    requestPoolAccept(model);
                }
            }
        });

        holder.mAccceptCancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelDialog(model);
            }
        });

        // The pay button ignores the order kind; requestPay only uses the trade number.
        holder.mPayBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //支付
                requestPay(model);
            }
        });

        holder.mPayCancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelDialog(model);
            }
        });
    }

    /**
     * Decides which of the three action groups a pending row shows from mType, status and who made
     * the request. All three are hidden first, so a recycled row never keeps an earlier group, and
     * a status with no matching branch shows no buttons.
     */
    private void displayNewOp(Object tag, ViewHolder1 holder) {
        holder.mCancelBtn.setVisibility(View.GONE);
        holder.mAcceptCancelLayout.setVisibility(View.GONE);
        holder.mPayCancelLayout.setVisibility(View.GONE);
        // Mirror cases: in types 1 and 3 a provider request shows accept and cancel, while in
        // types 2 and 4 it is the non-provider request that does.
        switch (mType) {
            case 1:
                DesignatedDrivingOrderViewModel d1Model = (DesignatedDrivingOrderViewModel) tag;
                String status = d1Model.getStatus();
                // Example for type 1: a Pending order with getIsServiceProviderRequest true shows
                // the accept/cancel pair labelled 接受代驾; a Pending order with false shows only the
                // single cancel button.
                if (status.equals(EnumDesignatedDrivingOrderStatus.Pending)) {//pending
                    //代驾接受取消
                    if (d1Model.getIsServiceProviderRequest()) {
                        holder.mAcceptCancelLayout.setVisibility(View.VISIBLE);
                        holder.mAccceptBtn.setText("接受代驾");
                    } else {
                        holder.mCancelBtn.setVisibility(View.VISIBLE);
                    }
                } else if (status.equals(EnumDesignatedDrivingOrderStatus.Confirmed)) {
                    // Both branches show the pay/cancel pair, so for type 1 a Confirmed order
                    // shows it whoever made the request.
                    if (d1Model.getIsServiceProviderRequest()) {
                        holder.mPayCancelLayout.setVisibility(View.VISIBLE);
                    } else {
                        holder.mPayCancelLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 2:
                DesignatedDrivingOrderViewModel d2Model = (DesignatedDrivingOrderViewModel) tag;
                String status2 = d2Model.getStatus();

                // Type 2 reverses type 1: a provider request shows only cancel, and a non-provider
                // request shows accept and cancel.
                if (status2.equals(EnumDesignatedDrivingOrderStatus.Pending)) {
                    if (d2Model.getIsServiceProviderRequest()) {
                        holder.mCancelBtn.setVisibility(View.VISIBLE);
                    } else {
                        holder.mAcceptCancelLayout.setVisibility(View.VISIBLE);
                        holder.mAccceptBtn.setText("接受代驾");
                    }
                } else if (status2.equals(EnumDesignatedDrivingOrderStatus.Confirmed)) {
                    // A Confirmed type 2 order shows only the single cancel button, with no pay
                    // option.
                    holder.mCancelBtn.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                CarpoolOrderViewModel c3Model = (CarpoolOrderViewModel) tag;
                String status3 = c3Model.getStatus();
                // Same layout rules as type 1, using carpool statuses and the 接受拼车 label.
                if (status3.equals(EnumCarpoolOrderStatus.Pending)) {
                    //拼车接受取消
                    if (c3Model.getIsServiceProviderRequest()) {
                        holder.mAcceptCancelLayout.setVisibility(View.VISIBLE);
                        holder.mAccceptBtn.setText("接受拼车");
                    } else {
                        holder.mCancelBtn.setVisibility(View.VISIBLE);
                    }
                } else if (status3.equals(EnumCarpoolOrderStatus.Confirmed)) {
                    // A Confirmed type 3 order shows pay and cancel without checking who made the
                    // request.
                    holder.mPayCancelLayout.setVisibility(View.VISIBLE);
                }
                break;
            case 4:
                CarpoolOrderViewModel c4Model = (CarpoolOrderViewModel) tag;
                String status4 = c4Model.getStatus();

                // Same layout rules as type 2, using carpool statuses.
                if (status4.equals(EnumCarpoolOrderStatus.Pending)) {
                    //拼车接受取消
                    if (c4Model.getIsServiceProviderRequest()) {
                        holder.mCancelBtn.setVisibility(View.VISIBLE);
                    } else {
                        // This branch shows the accept/cancel pair but sets no label, so the
                        // button keeps whatever text it already has.
                        holder.mAcceptCancelLayout.setVisibility(View.VISIBLE);
                    }
                } else if (status4.equals(EnumCarpoolOrderStatus.Confirmed)) {
                    holder.mCancelBtn.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Makes the whole row open the order detail fragment. The listener is replaced on each bind so
     * it always holds the current model.
     */
    private void click2detail(LinearLayout layout, final BaseOrderViewModel model) {
        layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen gets the order id plus the current mType, read at click time.
                mBaseFragment.put("orderId", model.getOrderId());
                mBaseFragment.put("type", mType);
                mBaseFragment.launch(true, BaseFragment.FragmentEnum.OwnerOrderDetailFragment);
            }
        });
    }

    /**
     * Binds a completed-tab row through ViewHolder2. The tag rules match getCellView1: the model
     * class must match mType. Review, complain and status areas are reset on every bind.
     */
    private View getCellView2(int position, View view, ViewGroup parent, Object tag) {
        ViewHolder2 holder;

        if (view == null) {
            holder = new ViewHolder2();
            view = LayoutInflater.from(getContext()).inflate(R.layout.view_owner_order_center_list_item, null);
            holder.mLayout = (LinearLayout) view.findViewById(R.id.owner_order_center_item);
            holder.mDateText = (ExiuStringControl) view.findViewById(R.id.owner_order_center_date_ctrl);
            holder.mDatePrice = (ExiuDoubleControl) view.findViewById(R.id.owner_order_center_price_ctrl);
            holder.mStartTv = (TextView) view.findViewById(R.id.owner_center_start_path);
            holder.mEndTv = (TextView) view.findViewById(R.id.owner_center_end_path);
            holder.mUserAvatar = (CircleImageView) view.findViewById(R.id.owner_center_avatar);
            //完成
            holder.mReviewBtn = (Button) view.findViewById(R.id.owner_order_center_list_item_review);
            holder.mComplainBtn = (Button) view.findViewById(R.id.owner_order_center_list_item_complain);

            holder.mFinishLayout = (LinearLayout) view.findViewById(R.id.finish_real_layout);
            holder.mStatusLayout = (RelativeLayout) view.findViewById(R.id.status_layout);
            holder.mStatusTv = (ExiuStringControl) view.findViewById(R.id.owner_order_status);

            view.setTag(holder);
        } else {
            holder = (ViewHolder2) view.getTag();
        }

        // Field filling follows the same route rules as getCellView1; only the bottom area
        // differs.
        if (mType == 1 || mType == 2) {
            DesignatedDrivingOrderViewModel model = (DesignatedDrivingOrderViewModel) tag;

            click2detail(holder.mLayout, model);

            // Called on every bind so button text, visibility and listeners match this row's model
            // and not a recycled one.
            displayReviewComplain(holder.mReviewBtn, holder.mComplainBtn, model);

            holder.mDateText.setText(model.getConsumerRoute().getTimeBucket());
            holder.mDatePrice.setText(model.getQuotePrice() + "元");
            holder.mStartTv.setText(model.getConsumerRoute().getFrom().getAddress());
            holder.mEndTv.setText(model.getConsumerRoute().getTo().getAddress());

            requestAvatar(holder.mUserAvatar, createUserAvatarPic(model));

            // The bottom area shows either the finished buttons or a status line; see
            // showFinishBottom.
            showFinishBottom(model, holder.mStatusTv, holder.mFinishLayout, holder.mStatusLayout);

        } else if (mType == 3 || mType == 4) {
            CarpoolOrderViewModel model = (CarpoolOrderViewModel) tag;

            click2detail(holder.mLayout, model);

            displayReviewComplain(holder.mReviewBtn, holder.mComplainBtn, model);

            holder.mDatePrice.setText(model.getQuotePrice() + "元");

            // Same provider-or-consumer route choice as in getCellView1.
            if (model.getIsShowServiceProviderRoute()) {
                holder.mDateText.setText(model.getServiceProviderRoute().getTimeBucket());
                holder.mStartTv.setText(model.getServiceProviderRoute().getFrom().getAddress());
                holder.mEndTv.setText(model.getServiceProviderRoute().getTo().getAddress());
            } else {
                holder.mDateText.setText(model.getConsumerRoute().getTimeBucket());
                holder.mStartTv.setText(model.getConsumerRoute().getFrom().getAddress());
                holder.mEndTv.setText(model.getConsumerRoute().getTo().getAddress());
            }

            requestAvatar(holder.mUserAvatar, createUserAvatarPic(model));

            showFinishBottom(model, holder.mStatusTv, holder.mFinishLayout, holder.mStatusLayout);
        }

        return view;
    }

    /**
     * Switches a completed-tab row between two bottom areas. A Completed status shows the finish
     * layout with review and complain and hides the status area. Any other status does the reverse
     * and fills the status text. Both visibilities are set in each branch, so recycled rows stay
     * consistent.
     */
    private void showFinishBottom(BaseOrderViewModel model, ExiuStringControl StatusTv, LinearLayout FinishLayout, RelativeLayout StatusLayout) {
        if (mType == 1 || mType == 2) {
            DesignatedDrivingOrderViewModel d2Model = (DesignatedDrivingOrderViewModel) model;
            String status = d2Model.getStatus();
            // Driving and carpool use separate status enums, so each kind is compared against its
            // own Completed.
            if (status.equals(EnumDesignatedDrivingOrderStatus.Completed)) {
                FinishLayout.setVisibility(View.VISIBLE);
                StatusLayout.setVisibility(View.GONE);
            } else {
                // Non-completed orders in this tab, such as rejected or canceled ones, fall here
                // and get their status text.
                FinishLayout.setVisibility(View.GONE);
                StatusLayout.setVisibility(View.VISIBLE);
                displayStatusText(StatusTv, model);
            }
        } else if (mType == 3 || mType == 4) {
            CarpoolOrderViewModel cModel = (CarpoolOrderViewModel) model;
            String status = cModel.getStatus();
            if (status.equals(EnumCarpoolOrderStatus.Completed)) {
                FinishLayout.setVisibility(View.VISIBLE);
                StatusLayout.setVisibility(View.GONE);
            } else {
                FinishLayout.setVisibility(View.GONE);
                StatusLayout.setVisibility(View.VISIBLE);
                displayStatusText(StatusTv, model);
            }
        }
    }

    /**
     * Sets the review button through handleReviewBtn and shows the complain button only when no
     * complaint has been sent from the user's side. Types 1 and 3 read the review received by the
     * service provider and the complaint sent by the consumer; types 2 and 4 read the opposite
     * pair.
     */
    private void displayReviewComplain(Button reviewBtn, Button complainBtn, final BaseOrderViewModel model) {
        ReviewViewModel reviewModel = null;
        switch (mType) {
            case 1:
            case 3:
                // A null review means none exists yet, so handleReviewBtn offers to write one.
                reviewModel = model.getServiceProviderReceivedReview();
                handleReviewBtn(reviewBtn, model, reviewModel);
                // Visible only while getConsumerSendComplaint is null; an existing complaint hides
                // the button.
                complainBtn.setVisibility(model.getConsumerSendComplaint() == null ? View.VISIBLE : View.GONE);
                break;
            case 2:
            case 4:
                // For the provider-side types the review that counts is the one the consumer
                // received.
                reviewModel = model.getConsumerReceivedReview();
                handleReviewBtn(reviewBtn, model, reviewModel);
                // The provider's own sent complaint controls visibility here.
                complainBtn.setVisibility(model.getServiceProviderSendComplaint() == null ? View.VISIBLE : View.GONE);
                break;
        }

        // The listener is attached in every case, even when the button is hidden. A mType outside
        // 1–4 skips the switch but still gets this listener.
        complainBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the whole model, not just the id, to the complaint fragment, along with
                // the current type.
                mBaseFragment.put("model", model);
                mBaseFragment.put("type", mType);
                mBaseFragment.launch(true, BaseFragment.FragmentEnum.OwnerSendComplainFragment);
            }
        });
    }

    /**
     * A null reviewModel gives the write-review label and a click that opens the send-review
     * fragment with the order id and type. A non-null one gives the reviewed label and a click
     * that opens that review. The listener is replaced in each case, so one button serves both
     * states.
     */
    private void handleReviewBtn(Button reviewBtn, final BaseOrderViewModel model, final ReviewViewModel reviewModel) {
        // The order id is stored under the key model_id here, unlike the orderId key used by
        // click2detail.
        if (reviewModel == null) {
            //没有评论  - 可以点击
            reviewBtn.setText("评价");
            reviewBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBaseFragment.put("model_id", model.getOrderId());
                    mBaseFragment.put("type", mType);
                    mBaseFragment.launch(true, BaseFragment.FragmentEnum.OwnerSendReviewFragment);
                }
            });
        } else {
            //已评价
            reviewBtn.setText("已评价");
            // Only the existing review object is passed; the order and type are not needed to show
            // it.
            reviewBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The review_model key carries the review captured when the row was bound.
                    mBaseFragment.put("review_model", reviewModel);
                    mBaseFragment.launch(true, BaseFragment.FragmentEnum.OwnerMyReviewFragment);
                }
            });
        }
    }

    /**
     * Child-view cache for pending rows, stored in the row's tag. It holds text fields, the
     * avatar, the status line and three action groups: a lone cancel button, an accept/cancel pair
     * and a pay/cancel pair, whose containers displayNewOp shows or hides.
     */
    class ViewHolder1 {
        LinearLayout mLayout;
        ExiuStringControl mDateText;
        ExiuDoubleControl mDatePrice;
        TextView mStartTv;
        TextView mEndTv;
        CircleImageView mUserAvatar;
        ExiuStringControl mOrderStatus;
        Button mCancelBtn;

        //接受取消
        LinearLayout mAcceptCancelLayout;
        Button mAccceptBtn;
        Button mAccceptCancelBtn;
        //付款取消
        LinearLayout mPayCancelLayout;
        Button mPayBtn;
        Button mPayCancelBtn;
    }

    /**
     * Child-view cache for completed-tab rows. The finish layout holds the review and complain
     * buttons, and the status layout holds the status text; showFinishBottom shows one of the two.
     */
    class ViewHolder2 {
        LinearLayout mLayout;
        ExiuStringControl mDateText;
        ExiuDoubleControl mDatePrice;
        TextView mStartTv;
        TextView mEndTv;
        CircleImageView mUserAvatar;

        Button mReviewBtn;
        Button mComplainBtn;

        LinearLayout mFinishLayout;
        RelativeLayout mStatusLayout;
        ExiuStringControl mStatusTv;
    }

    /**
     * Writes a status label chosen by mType, the order status and whether the service provider
     * made the request. Any status not listed leaves the control's text as it was.
     */
    private void displayStatusText(ExiuStringControl ctrl, BaseOrderViewModel model) {
        // Types 1 and 3 use "waiting for payment" for Confirmed, while types 2 and 4 use "waiting
        // for passenger payment". Pending, Rejected and Canceled labels name the party the user is
        // waiting on.
        switch (mType) {
            case 1:
                //我的代驾请求
                DesignatedDrivingOrderViewModel dFindModel = (DesignatedDrivingOrderViewModel) model;
                String status = dFindModel.getStatus();
                if (status.equals(EnumDesignatedDrivingOrderStatus.Pending)) {
                    if (dFindModel.getIsServiceProviderRequest()) {
                        //司机找的乘客
                        ctrl.setText("等待乘客回复");
                    } else {
                        //乘客找的司机
                        ctrl.setText("等待司机回复");
                    }
                } else if (status.equals(EnumDesignatedDrivingOrderStatus.Confirmed)) {
                    // Both branches set the same text, so a Confirmed type 1 order reads 等待支付
                    // whoever made the request.
                    if (dFindModel.getIsServiceProviderRequest()) {
                        //司机找的乘客 -- 乘客支付
                        ctrl.setText("等待支付");
                    } else {
                        //乘客找的司机 -- 乘客支付
                        ctrl.setText("等待支付");
                    }
                } else if (status.equals(EnumDesignatedDrivingOrderStatus.Rejected)) {
                    if (dFindModel.getIsServiceProviderRequest()) {
                        //司机找的乘客拒绝
                        ctrl.setText("乘客已拒绝");
                    } else {
                        //乘客找的司机拒绝
                        ctrl.setText("司机已拒绝");
                    }
                } else if (status.equals(EnumDesignatedDrivingOrderStatus.Canceled)) {
                    if (dFindModel.getIsServiceProviderRequest()) {
                        //司机找的乘客取消
                        ctrl.setText("已取消");
                    } else {
                        //乘客找的司机取消
                        ctrl.setText("已取消");
                    }
                }
                break;
            // Pending and Rejected labels match type 1; only the Confirmed label differs.
            case 2:
                //我的代驾服务
                DesignatedDrivingOrderViewModel dProvideModel = (DesignatedDrivingOrderViewModel) model;
                String status2 = dProvideModel.getStatus();
                if (status2.equals(EnumDesignatedDrivingOrderStatus.Pending)) {
                    if (dProvideModel.getIsServiceProviderRequest()) {
                        //司机找的乘客
                        ctrl.setText("等待乘客回复");
                    } else {
                        //乘客找的司机
                        ctrl.setText("等待司机回复");
                    }
                } else if (status2.equals(EnumDesignatedDrivingOrderStatus.Confirmed)) {
                    // Both branches set 等待乘客支付, so who made the request does not matter for a
                    // Confirmed type 2 order.
                    if (dProvideModel.getIsServiceProviderRequest()) {
                        //司机找的乘客
                        ctrl.setText("等待乘客支付");
                    } else {
                        //乘客找的司机
                        ctrl.setText("等待乘客支付");
                    }
                } else if (status2.equals(EnumDesignatedDrivingOrderStatus.Rejected)) {
                    if (dProvideModel.getIsServiceProviderRequest()) {
                        //司机找的乘客
                        ctrl.setText("乘客已拒绝");
                    } else {
                        //乘客找的司机
                        ctrl.setText("司机已拒绝");
                    }
                } else if (status2.equals(EnumDesignatedDrivingOrderStatus.Canceled)) {
                    if (dProvideModel.getIsServiceProviderRequest()) {
                        //司机找的乘客
                        ctrl.setText("已取消");
                    } else {
                        //乘客找的司机
                        ctrl.setText("已取消");
                    }
                }
                break;
            // Carpool version of type 1: the non-provider Pending and Rejected labels name the car
            // owner instead of the driver.
            case 3:
                //我的拼车请求
                CarpoolOrderViewModel cFindModel = (CarpoolOrderViewModel) model;
                String cFindStatus = cFindModel.getStatus();
                if (cFindStatus.equals(EnumCarpoolOrderStatus.Pending)) {
                    if (cFindModel.getIsServiceProviderRequest()) {
                        //车主找的乘客
                        ctrl.setText("等待乘客回复");
                    } else {
                        //乘客找的车主
                        ctrl.setText("等待车主回复");
                    }
                } else if (cFindStatus.equals(EnumCarpoolOrderStatus.Confirmed)) {
                    if (cFindModel.getIsServiceProviderRequest()) {
                        //车主找的乘客 -- 乘客支付
                        ctrl.setText("等待支付");
                    } else {
                        //乘客找的车主 -- 乘客支付
                        ctrl.setText("等待支付");
                    }
                } else if (cFindStatus.equals(EnumCarpoolOrderStatus.Rejected)) {
                    if (cFindModel.getIsServiceProviderRequest()) {
                        //车主找的乘客
                        ctrl.setText("乘客已拒绝");
                    } else {
                        //乘客找的车主
                        ctrl.setText("车主已拒绝");
                    }
                } else if (cFindStatus.equals(EnumCarpoolOrderStatus.Canceled)) {
                    if (cFindModel.getIsServiceProviderRequest()) {
                        //车主找的乘客取消
                        ctrl.setText("已取消");
                    } else {
                        //乘客找的车主取消
                        ctrl.setText("已取消");
                    }
                }
                break;
            // Carpool version of type 2, with the same Confirmed label for both request
            // directions.
            case 4:
                CarpoolOrderViewModel cProvideModel = (CarpoolOrderViewModel) model;
                String cProvideStatus = cProvideModel.getStatus();
                if (cProvideStatus.equals(EnumCarpoolOrderStatus.Pending)) {
                    if (cProvideModel.getIsServiceProviderRequest()) {
                        //车主找的乘客
                        ctrl.setText("等待乘客回复");
                    } else {
                        //乘客找的车主
                        ctrl.setText("等待车主回复");
                    }
                } else if (cProvideStatus.equals(EnumCarpoolOrderStatus.Confirmed)) {
                    // Both request directions give the same waiting-for-passenger-payment text.
                    if (cProvideModel.getIsServiceProviderRequest()) {
                        //车主找的乘客
                        ctrl.setText("等待乘客支付");
                    } else {
                        //乘客找的车主
                        ctrl.setText("等待乘客支付");
                    }
                } else if (cProvideStatus.equals(EnumCarpoolOrderStatus.Rejected)) {
                    if (cProvideModel.getIsServiceProviderRequest()) {
                        //车主找的乘客
                        ctrl.setText("乘客已拒绝");
                    } else {
                        //乘客找的车主
                        ctrl.setText("车主已拒绝");
                    }
                } else if (cProvideStatus.equals(EnumCarpoolOrderStatus.Canceled)) {
                    if (cProvideModel.getIsServiceProviderRequest()) {
                        //车主找的乘客
                        ctrl.setText("已取消");
                    } else {
                        //乘客找的车主
                        ctrl.setText("已取消");
                    }
                }
                break;
        }
    }

    /**
     * Picks whose avatar pictures to show. Types 1 and 3 read the service provider route's user,
     * and types 2 and 4 read the consumer route's user, so each row shows the other party. For a
     * mType outside 1–4 it returns null.
     */
    private List<PicStorage> createUserAvatarPic(BaseOrderViewModel baseModel) {
        // Stays null unless one of the four cases matches.
        List<PicStorage> picStorages = null;
        switch (mType) {
            case 1:
                picStorages = ((DesignatedDrivingOrderViewModel) baseModel).getServiceProviderRoute().getUserInfo().getHeadPortrait();
                break;
            case 2:
                picStorages = ((DesignatedDrivingOrderViewModel) baseModel).getConsumerRoute().getUserInfo().getHeadPortrait();
                break;
            case 3:
                picStorages = ((CarpoolOrderViewModel) baseModel).getServiceProviderRoute().getUserInfo().getHeadPortrait();
                break;
            case 4:
                picStorages = ((CarpoolOrderViewModel) baseModel).getConsumerRoute().getUserInfo().getHeadPortrait();
                break;
        }
        // May return null; requestAvatar hands that value to ImageViewHelper unchanged.
        return picStorages;
    }

    /**
     * Loads the first picture URL into the circle view and passes R.drawable.unportrait as the
     * default image.
     */
    private void requestAvatar(CircleImageView avatarImg, List<PicStorage> picStorages) {
        ImageViewHelper.displayImage(avatarImg, ImageViewHelper.getFirstUrlFromPicStorages(picStorages), R.drawable.unportrait);
    }

    /**
     * Asks for confirmation before any cancel call; nothing is sent unless confirm runs. The
     * dialog is built on BaseActivity.getActivity(), not on this view's context.
     */
    private void showCancelDialog(final BaseOrderViewModel model) {
        RepickDialog myDialog = new RepickDialog(BaseActivity.getActivity());

        // Only confirm is overridden, so closing the dialog any other way sends no request.
        myDialog.show("确定取消吗？", new RepickDialog.RepickDialogListener() {
            @Override
            public void confirm() {
                // Routes by mType at confirm time to the driving or carpool cancel endpoint; a
                // type outside 1–4 does nothing.
                if (mType == 1 || mType == 2) {
                    requestDriveCancel(model);
                } else if (mType == 3 || mType == 4) {
                    requestPoolCancel(model);
                }
            }
        });
    }

    /**
     * Sends the accept call by order id. Only onSuccess is handled, so a failed call shows no
     * toast here and posts no event.
     */
    private void requestDriveAccept(BaseOrderViewModel model) {

        ExiuNetWorkFactory.getInstance().acceptDesignatedDrivingOrder(model.getOrderId(), new ExiuCallBack() {
            @Override
            public void onSuccess(Object t) {
                ToastUtil.showToast(BaseActivity.getActivity(), "接受代驾成功");
                // DPOrderTab(1) is posted after an accept, while cancel and pay post
                // DPOrderTab(2); whatever subscribes on the default bus reacts to the new state.
                EventBus.getDefault().post(new DPOrderTab(1));
            }
        });
    }

    /**
     * Cancels a driving order by id and, on success, shows a toast and posts DPOrderTab(2).
     */
    private void requestDriveCancel(BaseOrderViewModel model) {
        ExiuNetWorkFactory.getInstance().designatedDrivingOrderCancel(model.getOrderId(), new ExiuCallBack() {
            @Override
            public void onSuccess(Object t) {
                ToastUtil.showToast(BaseActivity.getActivity(), "取消代驾成功");
                // Posted only from onSuccess, so a failed cancel leaves the list untouched.
                EventBus.getDefault().post(new DPOrderTab(2));
            }
        });
    }

    /**
     * Carpool accept uses confirmOrderCarpool and then follows the same toast-and-post path as the
     * driving accept.
     */
    private void requestPoolAccept(BaseOrderViewModel model) {
        ExiuNetWorkFactory.getInstance().confirmOrderCarpool(model.getOrderId(), new ExiuCallBack() {
            @Override
            public void onSuccess(Object t) {
                ToastUtil.showToast(BaseActivity.getActivity(), "接受拼车成功");
                EventBus.getDefault().post(new DPOrderTab(1));
            }
        });
    }

    /**
     * Carpool cancel uses cancelOrderCarpool and posts the same DPOrderTab(2) as the driving
     * cancel.
     */
    private void requestPoolCancel(BaseOrderViewModel model) {
        ExiuNetWorkFactory.getInstance().cancelOrderCarpool(model.getOrderId(), new ExiuCallBack() {
            @Override
            public void onSuccess(Object t) {
                ToastUtil.showToast(BaseActivity.getActivity(), "取消拼车成功");
                EventBus.getDefault().post(new DPOrderTab(2));
            }
        });
    }

    /**
     * Opens the payment fragment for this order's trade number. It first sets a static finish
     * listener on OwnerPaymentFragment, so the listener is in place before the fragment starts.
     */
    private void requestPay(BaseOrderViewModel model) {

        // The listener lives in a static field, so only the most recent requestPay's listener is
        // kept.
        OwnerPaymentFragment.onPayFinishListener = new OwnerPaymentFragment.OnPayFinishListener() {
            @Override
            public void onPayFinished(Boolean successful) {
                LogUtil.e(this, "---- " + "支付回调：successful = " + successful);

                // Runs for both success and failure: the successful flag is only logged, then the
                // stack is popped back to OwnerOrderCenterFragment and DPOrderTab(2) is posted.
                mBaseFragment.popStack(OwnerOrderCenterFragment.class.getName());
                EventBus.getDefault().post(new DPOrderTab(2));
            }
        };
        // Payment is keyed by the trade number, not the order id used by the other actions.
        mBaseFragment.put("PayOrderNo", model.getTradeNo());
        mBaseFragment.launch(true, BaseFragment.FragmentEnum.OwnerPaymentFragment);
    }
}
