/*
 * Lists the current user's completed carpool orders in a pull-to-refresh list and wires a review
 * button and a complaint button on each row. The type value read in onCreate drives every branch:
 * it sets the request's car-owner flag, chooses whose avatar a row shows, and chooses which review
 * and complaint fields of an order are read. Button clicks store the order and type with put, then
 * launch opens the complaint, review or my-review screen. A local refresh broadcast reloads the
 * list through a receiver registered in onCreateView and removed in onDestroy.
 */
package com.ixradex.fragment.owner.trip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.component.common.CircleImageView;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.owner.OwnerMyReviewFragment;
import com.ixradex.model.carpool.CarpoolOrderViewModel;
import com.ixradex.model.carpool.CarpoolOrderViewStatus;
import com.ixradex.model.carpool.QueryCarpoolOrdersRequest;
import com.ixradex.model.review.ReviewViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.newexiu.newcomment.pullrefresh.RvPullView;
import com.ixradex.util.ImageViewHelper;

import java.util.List;

import net.draberex.component.image.PicStorage;
import net.draberex.components.ExiuStringControl;
import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.Page;
import net.draberex.components.utils.ToastUtil;

/**
 * 拼车
 */
@Deprecated
public class TripPoolOrderListFragment extends BaseFragment {

    /**
     * Screen mode from the type argument: 3 is the find side (isFind) and is sent with asCarOwner
     * false, 4 picks the consumer's avatar, and any other value counts as car owner in requests.
     */
    private int mType;
    /**
     * Kept so the broadcast receiver can ignore refreshes that arrive before the view is inflated.
     */
    private View view;
    private RvPullView mRvPullView;
    /**
     * At most one receiver is registered at a time; registerRefresh drops the previous one before
     * making a new one.
     */
    private BroadcastReceiver mReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The type argument must be present as an Integer for this unboxing cast to succeed.
        mType = (int) get("type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_trip_pool_order_list, container, false);
        // initView must run before registerRefresh, because the receiver calls
        // mRvPullView.onRefresh.
        initView(view);
        registerRefresh();
        return view;
    }

    private void initView(View view) {
        mRvPullView = (RvPullView) view.findViewById(R.id.rv_pull_view);
        mRvPullView.initView(new RvPullView.IExiuRvPullListener<CarpoolOrderViewModel>() {
            @Override
            public void getData(Page page, CallBack exiuCallBack) {
                // RvPullView calls this for each page it loads; only orders with Complete status
                // are requested, as car owner unless on the find side.
                QueryCarpoolOrdersRequest request = new QueryCarpoolOrdersRequest();
                request.setAsCarOwner(!isFind());
                request.setStatus(CarpoolOrderViewStatus.Complete);
                ExiuNetWorkFactory.getInstance().queryOrdersCarpool(page, request, exiuCallBack);
            }

            @Override
            public void convertItemView(BaseViewHolder baseViewHolder, int position, final CarpoolOrderViewModel data) {
                // Falls back to the unportrait drawable while no avatar image is shown.
                ImageViewHelper.displayImage((CircleImageView) baseViewHolder.getView(R.id.owner_center_avatar),
                        ImageViewHelper.getFirstUrlFromPicStorages(createUserAvatarPic(data)),
                        R.drawable.unportrait);
                boolean showReviewButton = data.getIsServiceProviderRequest();

                // Text, visibility and click listeners are set on every bind, so a recycled row
                // never keeps another order's button state.
                displayReviewComplain((Button) baseViewHolder.getView(R.id.owner_order_center_list_item_review),
                        (Button) baseViewHolder.getView(R.id.owner_order_center_list_item_complain),
                        data);
            }

            @Override
            public int getLayoutId() {
                return com.ixradex.exiucarowner.R.layout.item_trip_pool_order_list;
            }
        });
        mRvPullView.setOnItemChildClick(new RvPullView.OnItemChildClick() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position, Object obj) {
                int viewId = view.getId();
            }
        });

        // Shown when the query returns no completed orders.
        View emptyView = View.inflate(getContext(), com.ixradex.exiucarowner.R.layout.component_owner_order_center_lv_empty, null);
        ((TextView) emptyView.findViewById(org.litepal.R.id.text)).setText("您没有已完成的订单哦~~");
        mRvPullView.setEmptyView(emptyView);
    }

    private boolean isFind() {
        return mType == 3;
    }

    private List<PicStorage> createUserAvatarPic(CarpoolOrderViewModel carpoolOrderViewModel) {
        // Type 3 shows the service provider's avatar and type 4 the consumer's; any other type
        // returns null.
        List<PicStorage> picStorages = null;
        switch (mType) {
            case 3:
                picStorages = carpoolOrderViewModel.getServiceProviderRoute().getUserInfo().getHeadPortrait();
                break;
            case 4:
                picStorages = carpoolOrderViewModel.getConsumerRoute().getUserInfo().getHeadPortrait();
                break;
        }
        return picStorages;
    }

    /**
     * Hides both layouts, then shows them by status: completed shows only the finish layout, the
     * two stopped statuses show both plus the status text, and anything else shows only the status
     * text. Example: a completed order on the car-owner side that already has a service-provider
     * complaint ends with both layouts hidden.
     */
    private void showFinishBottom(final CarpoolOrderViewModel model, ExiuStringControl statusCtrl, LinearLayout finishLayout, RelativeLayout statusLayout) {
        finishLayout.setVisibility(View.GONE);
        statusLayout.setVisibility(View.GONE);
        // Requires a non-null status; a null one makes the equals calls throw
        // NullPointerException.
        String status = model.getStatus();

        if (status.equals("已完成")) {
            finishLayout.setVisibility(View.VISIBLE);
            statusLayout.setVisibility(View.GONE);
            if (!isFind() && model.getServiceProviderSendComplaint() != null) {
                finishLayout.setVisibility(View.GONE);
            }
        } else if (status.equals("乘客终止") || status.equals("车主终止")) {
            finishLayout.setVisibility(View.VISIBLE);
            statusLayout.setVisibility(View.VISIBLE);
            displayStatusText(statusCtrl, model);
        } else {
            finishLayout.setVisibility(View.GONE);
            statusLayout.setVisibility(View.VISIBLE);
            displayStatusText(statusCtrl, model);
        }
    }

    private void displayReviewComplain(Button reviewBtn, Button complainBtn, final CarpoolOrderViewModel model) {

        // The find side reads the review the service provider received and the complaint the
        // consumer sent; the car-owner side reads the opposite pair.
        if (isFind()) {
            ReviewViewModel reviewModel = model.getServiceProviderReceivedReview();
            handleReviewBtn(reviewBtn, model, reviewModel);
            complainBtn.setVisibility(View.VISIBLE);
            // Label is 投诉 while no complaint exists and 已投诉 once one does.
            complainBtn.setText(model.getConsumerSendComplaint() == null ? "投诉" : "已投诉");

        } else {
            ReviewViewModel reviewModel = model.getConsumerReceivedReview();
            handleReviewBtn(reviewBtn, model, reviewModel);
            complainBtn.setVisibility(View.VISIBLE);
            complainBtn.setText(model.getServiceProviderSendComplaint() == null ? "投诉" : "已投诉");
        }
        complainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats the label's check at click time, so an order that already has a
                // complaint shows a toast instead of opening the complaint form again.
                if (isFind() && model.getConsumerSendComplaint() != null) {
                    ToastUtil.showShort("已经投诉过了");
                    return;
                } else if (!isFind() && model.getServiceProviderSendComplaint() != null) {
                    ToastUtil.showShort("已经投诉过了");
                    return;
                }
                put("model", model);
                put("type", mType);
                launch(true, OwnerSendComplainFragment.class);
            }
        });
    }

    private void displayStatusText(ExiuStringControl statusCtrl, CarpoolOrderViewModel model) {
        // Statuses matched by none of these branches leave the control's current text as it is.
        String poolFindStatus = model.getStatus();
        if (poolFindStatus.equals("对方拒绝")) {
            // Picks which party refused from whether the service provider made the request.
            statusCtrl.setText(model.getIsServiceProviderRequest() ? "乘客已拒绝" : "车主已拒绝");
        } else if (poolFindStatus.equals("申请者自己取消")) {
            statusCtrl.setText(getContext().getString(R.string.canceled));
        } else if (poolFindStatus.equals("乘客终止")) {
            statusCtrl.setText("乘客终止");
        } else if (poolFindStatus.equals("车主终止")) {
            statusCtrl.setText("车主终止");
        } else if (poolFindStatus.equals("订单失效")) {
            statusCtrl.setText("订单失效");
        }
    }

    private void handleReviewBtn(Button reviewBtn, final CarpoolOrderViewModel model, ReviewViewModel reviewModel) {
        // Visible only on the find side for a completed order; on the car-owner side the button
        // stays hidden, but its text and listener are still set.
        if (isFind() && "已完成".equals(model.getStatus())) {
            reviewBtn.setVisibility(View.VISIBLE);
        } else {
            reviewBtn.setVisibility(View.GONE);
        }

        // With no received review the button opens the send-review screen for this order id; with
        // one it opens the my-review screen for the whole order.
        if (reviewModel == null) {
            reviewBtn.setText(getContext().getString(R.string.review));
            reviewBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    put("model_id", model.getOrderId());
                    put("type", mType);
                    put("enumType", null);
                    put("source", null);
                    launch(true, OwnerSendReviewFragment.class);
                }
            });
        } else {
            reviewBtn.setText(getContext().getString(R.string.reviewed));
            reviewBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    put("review_model", model);
                    launch(true, OwnerMyReviewFragment.class);
                }
            });
        }
    }

    private void registerRefresh() {
        // Drops any earlier receiver so a second onCreateView does not leave two receivers that
        // each trigger a refresh.
        if (mReceiver != null)
            LocalBroadcastManager.getInstance(BaseMainActivity.getActivity()).unregisterReceiver(mReceiver);
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Ignores null intents and broadcasts that arrive before the view exists.
                if (intent != null && view != null) {
                    if (intent.getAction().equals("OWNER_ORDER_CENTER_FINISH_REFRESH")) {
                        mRvPullView.onRefresh();
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("OWNER_ORDER_CENTER_FINISH_REFRESH");
        // Registration uses the manager of the main activity's context, and onDestroy unregisters
        // through that same manager.
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(BaseMainActivity.getActivity());
        manager.registerReceiver(mReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so the receiver does not keep refreshing a list whose fragment has been
        // destroyed.
        if (mReceiver != null)
            LocalBroadcastManager.getInstance(BaseMainActivity.getActivity()).unregisterReceiver(mReceiver);
    }
}
