/*
 * Screen shown after a maintenance order is paid. show packs the prepaid flag and the order, store
 * and detail ids into intent extras, and initBundle reads them back into fields. initView fetches
 * the order. When the order allows a lucky-money share, it reveals the share button, the hint and
 * possibly a coupon line. The share button asks the server for share content before opening the
 * share sheet. The review button opens a review fragment with the same three ids and hides itself
 * once that fragment reports success.
 */
package com.ixradex.fragment.owner.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.ShareManager;
import com.ixradex.activity.BaseBackFragmentActivity;
import com.ixradex.exiucarowner.R;
import com.ixradex.model.Share.ShareViewModel;
import com.ixradex.model.order.OrderViewModel;
import com.ixradex.model.store.ExiuStoreShareLuckyMoneyRequestViewModel;
import com.ixradex.model.store.ExiuStoreShareeLuckyMoneyViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.ExiuNoLoadingCallback;
import com.ixradex.util.FormatHelper;

import net.draberex.components.utils.CollectionUtil;

public class OwnerPaySuccessfulActivity extends BaseBackFragmentActivity {

    private TextView mTvPrice;
    private TextView mTvHintText;
    private AppCompatImageView mAcivShare;
    private AppCompatImageView mAcivGoJudge;

    private boolean mIsPrepaid;
    private final static String PREPAID = "prepaid";

    private int orderID;
    private int storeID;
    private int detailID;

    /**
     * The extra keys must match the ones initBundle reads; storeId and detailId are put in a
     * different order from the parameters, which is harmless because each has its own key.
     */
    public static void show(Context context , boolean isPrepaid , int orderID ,int detailId , int storeId){
        Intent intent = new Intent(context,OwnerPaySuccessfulActivity.class);
        intent.putExtra(PREPAID,isPrepaid);
        intent.putExtra("orderID",orderID);
        intent.putExtra("storeID",storeId);
        intent.putExtra("detailID",detailId);
        context.startActivity(intent);
    }

    @Override
    protected boolean initBundle(Bundle bundle) {
        // Missing extras give false and 0.
        mIsPrepaid = bundle.getBoolean(PREPAID , false);
        orderID = bundle.getInt("orderID");
        storeID = bundle.getInt("storeID");
        detailID = bundle.getInt("detailID");
        return super.initBundle(bundle);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_owner_pay_successful;
    }


    @Override
    protected void initView() {
        mTvPrice = (TextView) findViewById(R.id.tv_price);
        mTvHintText = (TextView) findViewById(R.id.tv_hint_text);
        mAcivShare = (AppCompatImageView) findViewById(R.id.aciv_share);
        mAcivGoJudge = (AppCompatImageView) findViewById(R.id.aciv_go_judge);

        // The request is asynchronous, so the views below stay in their layout state until it
        // answers.
        ExiuNetWorkFactory.getInstance().orderGet(orderID, new ExiuNoLoadingCallback<OrderViewModel>() {
            @Override
            public void onSuccess(final OrderViewModel result) {
                // The share button, hint and price show only when this flag is set; otherwise they
                // keep the visibility the layout gives them.
                if (result.isShareMaintenanceLuckMoney){
                    mAcivShare.setVisibility(View.VISIBLE);
                    mAcivShare.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ExiuStoreShareLuckyMoneyRequestViewModel exiuStoreShareLuckyMoneyRequestViewModel = new ExiuStoreShareLuckyMoneyRequestViewModel();
                            // The share request carries the fetched order's id and the signed-in
                            // user's id.
                            exiuStoreShareLuckyMoneyRequestViewModel.orderId = result.getOrderId();
                            exiuStoreShareLuckyMoneyRequestViewModel.userId = Const.getUSER().getUserId();
                            ExiuNetWorkFactory.getInstance().exiuStoreShareeLuckMoneyExiuStoreOrder(exiuStoreShareLuckyMoneyRequestViewModel, new ExiuNoLoadingCallback<ExiuStoreShareeLuckyMoneyViewModel>() {
                                @Override
                                public void onSuccess(ExiuStoreShareeLuckyMoneyViewModel result) {
                                    ShareViewModel shareViewModel = new ShareViewModel();
                                    shareViewModel.setTitle(result.shareTitle);
                                    shareViewModel.setUrl(result.shareUrl);
                                    shareViewModel.setContent(result.shareContent);
                                    ShareManager.showShare(shareViewModel);
                                }
                            });
                        }
                    });
                    mTvHintText.setVisibility(View.VISIBLE);
                    // Only the first sent coupon is shown, as "您获得" plus its face value, "元" and
                    // its name.
                    if (!CollectionUtil.isEmpty(result.sendCoupons)){
                        mTvPrice.setVisibility(View.VISIBLE);
                        mTvPrice.setText("您获得" + FormatHelper.formatDoubleZeroOrTwo(result.sendCoupons.get(0).getCouponFaceValue()) + "元" + result.sendCoupons.get(0).getCouponName());
                    }
                }
            }
        });

        // Set up at once, independent of the order request, using the ids from the extras.
        mAcivGoJudge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OwnerReviewMaintenanceFragment ownerReviewMaintenanceFragment = new OwnerReviewMaintenanceFragment();
                ownerReviewMaintenanceFragment.put("orderID", orderID);
                ownerReviewMaintenanceFragment.put("storeID", storeID);
                ownerReviewMaintenanceFragment.put("detailID", detailID);
                ownerReviewMaintenanceFragment.setCallback(new ExiuNoLoadingCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        // INVISIBLE keeps the button's space in the layout after the review is
                        // done.
                        mAcivGoJudge.setVisibility(View.INVISIBLE);
                    }
                });
                addFragment(ownerReviewMaintenanceFragment);
            }
        });
    }
}
