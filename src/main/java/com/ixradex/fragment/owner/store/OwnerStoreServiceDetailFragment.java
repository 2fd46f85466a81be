/*
 * Loads one product by the id stored under "CarProductId" and, once the request succeeds, fills a
 * service detail page from it. The page holds a header with back navigation, an optional price
 * block with a buy button, a picture pager with a page counter, the description, rating and first
 * review, store info, and call and chat buttons. All view binding happens inside the productGet
 * callback, so the layout is returned unfilled and populated later. Buying stores the model under
 * "CarProduct" and opens OwnerPayOrderFragment. The store button fetches the store, stores it
 * under Keys.StoreDetailModel and opens OwnerStoreMainFragment.
 */
package com.ixradex.fragment.owner.store;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.component.ExiuAcrCommentCtr;
import com.ixradex.component.ExiuCallBack;
import com.ixradex.component.ExiuIntegerControl;
import net.draberex.components.ExiuSelectDlg;
import com.ixradex.component.ExiuStringControl;
import com.ixradex.component.ExiuViewHeader1;
import com.ixradex.component.RatingBarCtrl;
import net.draberex.components.exiulistview.MyPagerAdapter;
import com.ixradex.fragment.BaseFragment;
import net.draberex.component.image.PicStorage;
import com.ixradex.model.enums.EnumProductType;
import com.ixradex.model.enums.EnumReviewType;
import com.ixradex.model.product.ProductViewModel;
import com.ixradex.model.review.ReviewViewModel;
import com.ixradex.model.store.StoreViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.IExiuNetWork;
import com.ixradex.rc.plugin.MsgPlugin;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.ToastUtil;

import java.util.List;

public class OwnerStoreServiceDetailFragment extends BaseFragment {

    private IExiuNetWork instance;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = View.inflate(BaseActivity.getActivity(), R.layout.fragment_owner_store_product_service_detail, null);
        instance = ExiuNetWorkFactory.getInstance();
        // The id is read as an Integer and unboxed, so a value must have been put under
        // "CarProductId" before this page is created.
        int id = (Integer) get("CarProductId");
        instance.productGet(id, new ExiuCallBack<ProductViewModel>() {

            @Override
            public void onSuccess(final ProductViewModel model) {
                // The response can arrive after the fragment has been detached. Returning here
                // keeps the code below from calling getActivity or getResources on a fragment that
                // is no longer added.
                if (!OwnerStoreServiceDetailFragment.this.isAdded()) return;
                ExiuViewHeader1 header1 = ((ExiuViewHeader1) view.findViewById(R.id.header));
                String title = "服务详情";
                header1.initView(title, 0, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popStack();
                    }
                }, BaseActivity.getMainColor());

                View hasPrice = view.findViewById(R.id.hasPrice);
                // Only a standard service shows the price block and gets a working buy button, and
                // a customized service hides the block. Any other product type leaves the block as
                // the layout defines it and the buy button without a listener.
                if (EnumProductType.CustomizeService.equals(model.getProductType())) {
                    hasPrice.setVisibility(View.GONE);
                } else if (EnumProductType.StandardService.equals(model.getProductType())) {
                    hasPrice.setVisibility(View.VISIBLE);
                    TextView detailName = (TextView) view.findViewById(R.id.detailName);
                    detailName.setText(model.getName());
                    TextView price = (TextView) view.findViewById(R.id.price);
                    price.setText("￥" + model.getPrice());
                    TextView alreadyBuy = (TextView) view.findViewById(R.id.alreadyBuy);
                    alreadyBuy.setText("已售" + model.getSalesVolume() + "件");
                    TextView oldPrice = (TextView) view.findViewById(R.id.oldPrice);
                    oldPrice.getPaint().setFlags(oldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    oldPrice.setText("￥" + model.getMarketPrice());
                    view.findViewById(R.id.buyNow).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The loaded model is already a ProductViewModel, so it is stored
                            // directly. This is the same type the store product list stores under
                            // this key after converting its list item.
                            put("CarProduct", model);
                            launch(true, FragmentEnum.OwnerPayOrderFragment);
                        }
                    });
                }
                ViewPager viewPager = (ViewPager) view.findViewById(R.id.storeicons);
                final List<PicStorage> storePics = model.getProductPics();
                final TextView currentIcon = (TextView) view.findViewById(R.id.currenticon);
                TextView iconSize = (TextView) view.findViewById(R.id.iconsize);
                // With no pictures the pager gets no adapter and the total count text is left
                // unchanged.
                if (storePics != null && !storePics.isEmpty()) {
                    viewPager.setAdapter(new MyPagerAdapter<PicStorage>(storePics) {

                        @Override
                        public View getView(PicStorage t) {
                            ImageView imageView = new ImageView(getActivity());
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                            // Each page shows one picture from its path, falling back to the
                            // placeholder drawable while loading or on failure.
                            ImageViewHelper.displayImage(imageView, t.getPicPath(), R.drawable.sp_unupload);
                            return imageView;
                        }
                    });
                    iconSize.setText(storePics.size() + "");
                }
                viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int arg0) {
                        // The page index is zero-based, so page 0 shows "1/". The total sits in
                        // the separate size text, so with three pictures the pair reads as 1/3.
                        currentIcon.setText((arg0 + 1) + "/");
                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int arg0) {
                    }
                });
                view.findViewById(R.id.goStore).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The detail model carries only the store id, so the full store is fetched
                        // before the store page opens. It is stored under the key the store
                        // product list reads its store from.
                        instance.storeGet(model.getStoreId(), new ExiuCallBack<StoreViewModel>() {

                            @Override
                            public void onSuccess(StoreViewModel result) {
                                put(Keys.StoreDetailModel, result);
                                launch(true, FragmentEnum.OwnerStoreMainFragment);
                            }
                        });
                    }
                });
                TextView desc = (TextView) view.findViewById(R.id.time);
                desc.setText(model.getDesc());
                ExiuIntegerControl control = (ExiuIntegerControl) view.findViewById(R.id.tv_num);
                control.setInputValue(model.getReviewCount());
                control.setEditable(false);
                RatingBarCtrl rb_count_point = (RatingBarCtrl) view.findViewById(R.id.rb_count_point);
                rb_count_point.initView(5);
                rb_count_point.setInputValue(model.getRating());
                ExiuAcrCommentCtr acrCommentCtr = (ExiuAcrCommentCtr) view.findViewById(R.id.comment);
                // Only the first review is shown. With none, the comment control is initialised
                // with null, and the product id is passed in either case.
                if (model.getReviews() != null && model.getReviews().size() > 0) {
                    ReviewViewModel commentModel = model.getReviews().get(0);
                    acrCommentCtr.initView(commentModel, OwnerStoreServiceDetailFragment.this, model.getProductId(), EnumReviewType.OrderDetail, 2, getResources().getColor(R.color._d62531), false, false);
                } else {
                    acrCommentCtr.initView(null, OwnerStoreServiceDetailFragment.this, model.getProductId(), EnumReviewType.OrderDetail, 2, getResources().getColor(R.color._d62531), false, false);
                }
                ExiuStringControl storeName = (ExiuStringControl) view.findViewById(R.id.storeName);
                ExiuStringControl storeAddress = (ExiuStringControl) view.findViewById(R.id.storeAddress);
                ExiuStringControl remarks = (ExiuStringControl) view.findViewById(R.id.remarks);
                storeName.setText(model.getStoreName());
                storeAddress.setText(model.getStoreAddress());
                remarks.setText(model.getRemarks());
                view.findViewById(R.id.btnCall).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A phone list dialog opens only when at least one number exists. A null
                        // or empty list shows a toast saying the store has no contact details
                        // instead.
                        if (model.getPhones() != null && model.getPhones().size() > 0) {
                            ExiuSelectDlg exiuPhoneListDialog = new ExiuSelectDlg(getActivity());
                            exiuPhoneListDialog.initView(model.getPhones(), BaseActivity.getMainColor());
                        } else {
                            ToastUtil.showToast(BaseActivity.getActivity(), "该商家暂无联系方式");
                        }

                    }
                });
                view.findViewById(R.id.btnContact).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Starts a chat with the store owner, passing the owner id both with the
                        // "s_" prefix and without it.
                        MsgPlugin.ImSupport("s_", "s_" + model.getStoreOwnerId(), model.getStoreOwnerId());
                    }
                });
            }
        });

        return view;
    }


}
