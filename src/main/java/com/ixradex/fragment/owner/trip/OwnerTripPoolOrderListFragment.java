/*
 * Shows a pull-to-refresh list of completed carpool orders, bound from the current user's own
 * route in each order. RvPullView asks getData for each page and binds rows through
 * convertItemView. Child clicks on the complain and review icons open those screens, and a row
 * click opens OwnerTripPoolOrderDetailActivity. The list re-binds when the review or complaint
 * refresh event arrives.
 */
package com.ixradex.fragment.owner.trip;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.bus.RxBus;
import com.ixradex.bus.RxBusSubscriber;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.carpool.CarpoolOrderViewModel;
import com.ixradex.model.carpool.CarpoolOrderViewStatus;
import com.ixradex.model.carpool.CarpoolRouteViewModel;
import com.ixradex.model.carpool.QueryCarpoolOrdersRequest;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.newexiu.newcomment.pullrefresh.RvPullView;

import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.Page;

public class OwnerTripPoolOrderListFragment extends BaseFragment {

    private View view;
    /**
     * Read from the fragment arguments and only passed on to the complaint and review screens; it
     * does not change the query.
     */
    private int mType;
    private RvPullView mRvPullView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_trip_pool_order_list, container, false);
        // The "type" argument must hold an Integer; a missing value fails on unboxing here.
        mType = (Integer) get("type");
        initView();
        // Same event the detail activity listens for, so a review or complaint sent from either
        // screen also refreshes this list.
        RxBus.getInstance().toObservable(Integer.class,
                "REVIEW_OR_COMPLAINT_REFRESH")
                .compose(this.<Integer>bindToLifecycle())
                .subscribe(new RxBusSubscriber<Integer>() {
                    @Override
                    public void onReceive(Integer data) {
                        mRvPullView.notifyAdapter();
                    }
                });
        return view;
    }

    private void initView() {
        mRvPullView = (RvPullView) view.findViewById(R.id.rv_pull_view);
        // Rows come from pages requested in getData and are bound in convertItemView using the
        // layout from getLayoutId.
        mRvPullView.initView(new RvPullView.IExiuRvPullListener<CarpoolOrderViewModel>() {
            @Override
            public void getData(Page page, CallBack exiuCallBack) {
                QueryCarpoolOrdersRequest request = new QueryCarpoolOrdersRequest();
                // The status filter is fixed, so every page holds only completed orders.
                request.setStatus(CarpoolOrderViewStatus.Complete);

                ExiuNetWorkFactory.getInstance().queryOrdersCarpool(page, request, exiuCallBack);
            }

            @Override
            public void convertItemView(BaseViewHolder baseViewHolder, int position, CarpoolOrderViewModel item) {
                // Unlike the detail screen, the row uses the user's own route, not the other
                // party's.
                CarpoolRouteViewModel route = item.getSelfRoute(Const.getUSER().getUserId());

                OwnerTripPoolUtil.formatAddress(route);

                // The type icon shows whether the user is the service provider in this order; in
                // BaseQuickAdapter's BaseViewHolder, setGone with true keeps a view visible, so
                // the review icon appears only for a non-provider on an order that was not
                // terminated.
                baseViewHolder.setImageResource(R.id.iv_type, item.isServiceProvider(Const.getUSER().getUserId()) ?
                        R.drawable.car_findpeople_icon:R.drawable.car_findcar_icon)
                        .setText(R.id.tv_time, route.getTimeTemp())
                        .setText(R.id.tv_time_desc, route.getSiteCount4Show())
                        .setText(R.id.id_status_desc, item.displayStatusText(Const.getUSER().getUserId()))
                        .setText(R.id.from_location,route.tempAdrFrom)
                        .setText(R.id.to_location,route.tempAdrTo)

                        .setGone(R.id.iv_appraise,!item.isServiceProvider(Const.getUSER().getUserId()) && !item.isTermination())

                        .setImageResource(R.id.iv_complain, item.isComplain(Const.getUSER().getUserId())?
                                R.drawable.carowner_complained_icon:R.drawable.carowner_judge_btn_t)
                        .setImageResource(R.id.iv_appraise,item.getServiceProviderReceivedReview() == null ?
                                R.drawable.carowner_judge_btn_p:R.drawable.carowner_judged_icon)

                        .addOnClickListener(R.id.iv_complain)
                        .addOnClickListener(R.id.iv_appraise)
                ;

            }

            @Override
            public int getLayoutId() {
                return R.layout.item_trip_pool_order_list;
            }
        });

        // Child clicks arrive only from the two views registered through addOnClickListener in
        // convertItemView.
        mRvPullView.setOnItemChildClick(new RvPullView.OnItemChildClick<CarpoolOrderViewModel>() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position, CarpoolOrderViewModel carpoolOrderViewModel) {
                int id = view.getId();
                // Complaint opens only while the user has not yet complained on this order;
                // tapping the complained icon does nothing.
                if (id == R.id.iv_complain && !carpoolOrderViewModel.isComplain(Const.getUSER().getUserId())) {
                    // 投诉
                    put("model",carpoolOrderViewModel);
                    put("type",mType);
                    go(OwnerSendComplainFragment.class);
                } else if (id == R.id.iv_appraise && carpoolOrderViewModel.getServiceProviderReceivedReview() == null) {
                    // 评价
                    put("model_review", carpoolOrderViewModel);
                    put("type",mType);
                    put("enumType",null);
                    put("source",null);

                    // Review opens only when the order has no received review, with the same
                    // argument keys the detail activity passes.
                    go(OwnerSendReviewFragment.class);
                } else if (id == R.id.iv_appraise && carpoolOrderViewModel.getServiceProviderReceivedReview() != null) {
                }
            }
        });

        mRvPullView.setOnItemClickListener(new RvPullView.OnItemClick<CarpoolOrderViewModel>() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position, CarpoolOrderViewModel carpoolOrderViewModel) {
                // The whole order is handed to the detail activity, which then shows the other
                // party's route from it.
                OwnerTripPoolOrderDetailActivity.show(activity,carpoolOrderViewModel);
            }
        });
    }
}
