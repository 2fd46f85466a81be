/*
 * Shows one package product, found by the id stored under "CarProductId". The header is wired at
 * once, but everything else is filled in by a single productGet callback: prices, included items,
 * the picture pager, rating, the first review and store info. Every button set up in that callback
 * reads the same final model it captured, so buying, opening the store, calling and messaging all
 * act on the loaded product. Until the response arrives, the returned view shows only the header
 * and the layout's defaults.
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
import com.ixradex.component.common.ScrollListView;
import net.draberex.components.exiulistview.MyBaseAdapter;
import net.draberex.components.exiulistview.MyPagerAdapter;
import net.draberex.components.exiulistview.MyViewHolder;
import com.ixradex.fragment.BaseFragment;
import net.draberex.component.image.PicStorage;
import com.ixradex.model.enums.EnumReviewType;
import com.ixradex.model.product.PackageItemViewModel;
import com.ixradex.model.product.ProductViewModel;
import com.ixradex.model.review.ReviewViewModel;
import com.ixradex.model.store.StoreViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.IExiuNetWork;
import com.ixradex.rc.plugin.MsgPlugin;
import com.ixradex.util.FormatHelper;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.ToastUtil;

import java.util.List;

public class OwnerStorePackageDetailFragment extends BaseFragment {

    /**
     * Network client from the factory, kept in a field so the store button's click handler can
     * issue storeGet long after onCreateView returns.
     */
    private IExiuNetWork instance;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the view is attached to the container only when the fragment
        // framework adds the returned view.
        final View view = View.inflate(BaseActivity.getActivity(), R.layout.fragment_owner_store_product_package_detail, null);
        final ExiuViewHeader1 header = (ExiuViewHeader1) view.findViewById(R.id.header);
        String title = "套餐详情";
        // The header's click listener only pops this fragment off the back stack.
        header.initView(title, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OwnerStorePackageDetailFragment.this.popStack();
            }
        }, BaseActivity.getMainColor());

        // Reads the id an earlier screen stored under "CarProductId"; the cast throws
        // ClassCastException if something other than an Integer was stored there.
        Integer carProductId = (Integer) get("CarProductId");
        instance = ExiuNetWorkFactory.getInstance();


        // The request is asynchronous and only onSuccess is overridden here, so all the binding
        // below happens only for a successful response.
        instance.productGet(carProductId, new ExiuCallBack<ProductViewModel>() {
            @Override
            public void onSuccess(ProductViewModel productViewModel) {

                // The fragment may have been removed while the request was in flight;
                // getResources() further down would throw on a detached fragment, so nothing is
                // bound in that case.
                if (!OwnerStorePackageDetailFragment.this.isAdded()) return;
                final ProductViewModel model = productViewModel;

                TextView detailName=(TextView) view.findViewById(R.id.detailName);

                //门店原价
                TextView oldPrice= (TextView) view.findViewById(R.id.oldPrice);

                oldPrice.setText("￥" + model.getMarketPrice());

                // ORs in the strike-through flag and keeps the paint's existing flags, so the
                // market price shows as a crossed-out original price.
                oldPrice.getPaint().setFlags(oldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                TextView alreadyBuy=(TextView) view.findViewById(R.id.alreadyBuy);

                // For example, a sales volume of 12 shows "12人付款".
                alreadyBuy.setText(model.getSalesVolume() + "人付款");

                // The price rows that follow show the saving as market price minus price, passed
                // through FormatHelper.round; for example, 199.0 and 159.0 give a saving of 40.0
                // before rounding.
                detailName.setText(model.getName());

                ((TextView)view.findViewById(R.id.price)).setText("" + model.getPrice());
                ((TextView)view.findViewById(R.id.itemTotalPrice)).setText("￥" + model.getMarketPrice());
                ((TextView)view.findViewById(R.id.itemFinalPrice)).setText("￥" + model.getPrice());
                ((TextView)view.findViewById(R.id.itemCheapPrice)).setText("-  ￥" + FormatHelper.round(model.getMarketPrice() - model.getPrice()));

                // Stores the whole model under "CarProduct" before launching the order screen, so
                // that screen gets the product as loaded here; this screen checks no inventory
                // before launching.
                view.findViewById(R.id.buyNow).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OwnerStorePackageDetailFragment.this.put("CarProduct", model);
                        launch(true, FragmentEnum.OwnerPayOrderFragment);
                    }
                });

                // One row per package item. The holder's getView inflates a row and caches its
                // three TextViews in the holder's fields, and setData fills them, so setData
                // depends on getView having already run for that holder.
                ScrollListView listView = (ScrollListView) view.findViewById(R.id.detail);

                listView.setAdapter(new MyBaseAdapter<PackageItemViewModel>(model.getPackageItems()) {
                    @Override
                    public MyViewHolder<PackageItemViewModel> getMyViewHolder() {
                        return new MyViewHolder<PackageItemViewModel>() {

                            // Assigned only in getView below.
                            private TextView name;
                            private TextView count;
                            private TextView price;

                            @Override
                            public void setData(PackageItemViewModel data, int position, View convertView, ViewGroup parent) {
                                name.setText(data.getName());
                                // For example, a count of 2 shows "2件".
                                count.setText(data.getCount() + "件");
                                price.setText("￥" + data.getPrice());
                            }

                            @Override
                            public View getView() {
                                View view = View.inflate(BaseActivity.getActivity(), R.layout.item_owner_package_detail, null);
                                name = (TextView) view.findViewById(R.id.itemName);
                                count = (TextView) view.findViewById(R.id.itemCount);
                                price = (TextView) view.findViewById(R.id.itemPrice);
                                return view;
                            }
                        };
                    }
                });


                //图标轮播
                final ViewPager viewPager = (ViewPager) view.findViewById(R.id.storeicons);
                // The adapter and the total count are set only when the product has pictures; with
                // none, the pager has no adapter and iconSize keeps its layout text.
                List<PicStorage> storePics = model.getProductPics();
                final TextView currentIcon = (TextView) view.findViewById(R.id.currenticon);
                final TextView iconSize = (TextView) view.findViewById(R.id.iconsize);
                if (storePics != null && !storePics.isEmpty()) {
                    viewPager.setAdapter(new MyPagerAdapter<PicStorage>(storePics) {
                        @Override
                        public View getView(PicStorage picStorage) {
                            ImageView imageView = new ImageView(OwnerStorePackageDetailFragment.this.getActivity());
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            ImageViewHelper.displayImage(imageView, picStorage.getPicPath(), R.drawable.sp_unupload);
                            return imageView;
                        }
                    });
                    // The total picture count; next to currentIcon's "n/" it forms an indicator
                    // such as "2/" followed by "5".
                    iconSize.setText(storePics.size() + "");
                }
                // Registered even when there are no pictures, in which case no page is ever
                // selected.
                viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // The pager position starts at zero, so the first picture shows "1/".
                        currentIcon.setText((position + 1) + "/");
                    }
                });

                //门店所在
                view.findViewById(R.id.goStore).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Fetches the store again on every tap instead of using the product's
                        // store fields, then stores the result under Keys.StoreDetailModel before
                        // opening the store screen.
                        instance.storeGet(model.getStoreId(), new ExiuCallBack<StoreViewModel>() {
                            @Override
                            public void onSuccess(StoreViewModel storeViewModel) {
                                OwnerStorePackageDetailFragment.this.put(Keys.StoreDetailModel, storeViewModel);
                                OwnerStorePackageDetailFragment.this.launch(true, FragmentEnum.OwnerStoreMainFragment);
                            }
                        });

                    }
                });

                // The review count is shown read-only.
                ExiuIntegerControl tv_num= (ExiuIntegerControl) view.findViewById(R.id.tv_num);
                tv_num.setInputValue(model.getReviewCount());
                tv_num.setEditable(false);

                //初始RatingBarCtrl
                RatingBarCtrl rb_count_point = (RatingBarCtrl) view.findViewById(R.id.rb_count_point);
                // A five-star control filled with the product's rating.
                rb_count_point.initView(5);
                rb_count_point.setInputValue(model.getRating());

                //评论单品：
                ExiuAcrCommentCtr acrCommentCtr =(ExiuAcrCommentCtr)view.findViewById(R.id.comment);

                // Only the first review is shown. With no reviews, initView gets null, and all its
                // other arguments are the same in both branches.
                if(model.getReviews()!=null &&model.getReviews().size()>0) {
                    ReviewViewModel commentModel = model.getReviews().get(0);
                    acrCommentCtr.initView(commentModel,
                            OwnerStorePackageDetailFragment.this, model.getProductId(), EnumReviewType.OrderDetail, 2,
                            OwnerStorePackageDetailFragment.this.getResources().getColor(R.color._d62531), false, false);
                }else {
                    acrCommentCtr.initView(null,
                            OwnerStorePackageDetailFragment.this, model.getProductId(), EnumReviewType.OrderDetail, 2,
                            OwnerStorePackageDetailFragment.this.getResources().getColor(R.color._d62531), false, false);
                }


                //商店详情
                ExiuStringControl storeName = (ExiuStringControl) view.findViewById(R.id.storeName);
                ExiuStringControl storeAddress = (ExiuStringControl) view.findViewById(R.id.storeAddress);
                ExiuStringControl remarks = (ExiuStringControl) view.findViewById(R.id.remarks);
                storeName.setText(model.getStoreName());
                storeAddress.setText(model.getStoreAddress());
                remarks.setText(model.getRemarks());
                //拨号
                view.findViewById(R.id.btnCall).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The phone picker opens only when there is at least one number; otherwise
                        // the user gets a toast instead.
                        if (model.getPhones() != null && model.getPhones().size() > 0) {
                            ExiuSelectDlg exiuPhoneListDialog = new ExiuSelectDlg(getActivity());
                            exiuPhoneListDialog.initView(model.getPhones(), BaseActivity.getMainColor());
                        } else {
                            ToastUtil.showToast(BaseActivity.getActivity(), "该商家暂无联系方式");
                        }
                    }
                });

                //联系商家
                view.findViewById(R.id.btnContact).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Opens a chat with the store owner, whose target id is the owner id
                        // prefixed with "s_"; owner 37 gives "s_37".
                        MsgPlugin.ImSupport("s_", "s_" + model.getStoreOwnerId(), model.getStoreOwnerId());

                    }
                });

            }
        });

        // Returned before productGet answers; the callback above fills this same view later.
        return view;
    }

}
