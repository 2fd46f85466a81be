/*
 * Shows the detail page for one product, fetched by the id stored under "CarProductId".
 * onCreateView returns the inflated layout at once, and the productGet success callback fills it
 * in later: name, sales, prices, picture pager, store info, reviews, phone and message actions,
 * description and promotion badge. The page-change listener writes viewpagerPosition, and the
 * picture click handler reads it to open the gallery at the shown picture. Buying puts the model
 * under "CarProduct" and launches OwnerPayOrderFragment. A failed fetch pops this page off the
 * stack.
 */
package com.ixradex.fragment.owner.store;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixradex.ExiuApplication;
import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import net.draberex.component.ExiuImageGallery;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.enums.EnumReviewType;
import com.ixradex.model.product.ProductViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.IExiuNetWork;
import com.ixradex.rc.IMChatHelper;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.view.ExiuAcrCommentCtr;

import java.util.List;

import net.draberex.component.image.PicStorage;
import net.draberex.components.ExiuSelectDlg;
import net.draberex.components.exiulistview.MyPagerAdapter;
import net.draberex.components.sdk.utils.UIUtils;
import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ToastUtil;

public class OwnerStoreServiceDetailFragment2 extends BaseFragment {

    /**
     * Network client, set in onCreateView before the product request is sent.
     */
    private IExiuNetWork instance;
    /**
     * Index of the pager page last reported by onPageSelected, read when a picture is tapped; it
     * stays 0 until the user changes page, which matches the pager's first page.
     */
    private int viewpagerPosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The callback below captures this view and fills it in later, so until the request
        // returns the page shows only the layout's own content.
        final View view = View.inflate(BaseMainActivity.getActivity(), R.layout.fragment_owner_store_product_service_detail2, null);
        instance = ExiuNetWorkFactory.getInstance();
        // The caller must have stored an Integer under "CarProductId"; the cast unboxes it, so a
        // missing value throws here.
        int id = (int) get("CarProductId");
        instance.productGet(id, new ExiuCallBack<ProductViewModel>() {

            @Override
            public void onSuccess(final ProductViewModel model) {
                TextView detailName = (TextView) view.findViewById(R.id.store_service_name);//服务名称
                detailName.setText(model.getName());
                TextView pvText = (TextView) view.findViewById(R.id.store_service_number);//已售数量
                pvText.setText("已售" + model.getSalesVolume());
                ((TextView) view.findViewById(R.id.store_service_nowprice)).setText(handleprice(model.getPrice()));//现价处理
                TextView marketPrice = (TextView) view.findViewById(R.id.store_service_marketPrice);//原价
                // setFlags replaces every flag on the paint with just strike-through and
                // anti-aliasing, so any other flag the paint had is dropped.
                marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                marketPrice.setText("￥" + model.getMarketPrice());
                Button buyBtn = (Button) view.findViewById(R.id.store_service_buyNow);
                //是否显示价格
                if (!model.isHavePrice()) {
                    buyBtn.setVisibility(View.GONE);
                } else {
                    buyBtn.setVisibility(View.VISIBLE);
                    buyBtn.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The whole model goes to the pay-order page through the shared store,
                            // so that page reads the product from "CarProduct" rather than
                            // fetching it again.
                            put("CarProduct", model);
                            launch(true, OwnerPayOrderFragment.class);
                        }
                    });
                }
                ViewPager viewPager = (ViewPager) view.findViewById(R.id.storeicons);
                List<PicStorage> storePics = model.getProductPics();
                final TextView currentIcon = (TextView) view.findViewById(R.id.currenticon);
                TextView iconSize = (TextView) view.findViewById(R.id.iconsize);
                // With no pictures the pager gets no adapter and the count label keeps the text
                // from the layout.
                if (storePics != null && !storePics.isEmpty()) {
                    viewPager.setAdapter(new MyPagerAdapter<PicStorage>(storePics) {

                        @Override
                        public View getView(final PicStorage t) {
                            // A new ImageView is built for each picture. FIT_CENTER keeps its
                            // aspect ratio, and sp_unupload is the placeholder passed to the image
                            // loader.
                            final ImageView imageView = new ImageView(OwnerStoreServiceDetailFragment2.this.getActivity());
                            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            ImageViewHelper.displayImage(imageView, t.getPicPath(), R.drawable.sp_unupload);
                            imageView.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // The gallery opens only when getProductPicsForCtrl has items,
                                    // and it starts at viewpagerPosition, the page the user last
                                    // swiped to.
                                    if (!CollectionUtil.isEmpty(model.getProductPicsForCtrl())) {
                                        if (model.getProductPicsForCtrl() != null && model.getProductPicsForCtrl().size() != 0) {
                                            ExiuImageGallery.show(v, data, viewpagerPosition);
                                        }
                                    }
                                }
                            });

                            return imageView;
                        }
                    });
                    // Total count; with currentIcon's "n/" text it reads as "position/total".
                    iconSize.setText("" + storePics.size());
                }
                viewPager.setOnPageChangeListener(new OnPageChangeListener() {

                    @Override
                    public void onPageSelected(int arg0) {
                        viewpagerPosition = arg0;
                        // The index is zero-based, so page 0 shows "1/"; with 3 pictures, swiping
                        // to the last page shows "3/" beside "3".
                        currentIcon.setText(arg0 + 1 + "/");
                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int arg0) {
                    }
                });
                // The image section's visibility follows getProductPicsForCtrl, not the
                // getProductPics list that feeds the pager.
                if (CollectionUtil.isEmpty(model.getProductPicsForCtrl())) {
                    view.findViewById(R.id.ll_image).setVisibility(View.GONE);
                } else {
                    view.findViewById(R.id.ll_image).setVisibility(View.VISIBLE);
                }
                view.findViewById(R.id.store_service_detail_merchant_nameAndAddress).setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The store id is passed under the key OwnerStoreMainFragment2 defines,
                        // then that fragment is launched.
                        put(OwnerStoreMainFragment2.StoreId, model.getStoreId());
                        launch(true, OwnerStoreMainFragment2.class);
                    }
                });
                TextView storeName = (TextView) view.findViewById(R.id.store_service_detail_merchant_name);
                TextView storeAddress = (TextView) view.findViewById(R.id.store_service_detail_merchant_address);
                storeName.setText(model.getStoreName());
                storeAddress.setText(model.getStoreAddress());
                TextView commentCount = (TextView) view.findViewById(R.id.storage_package_detail_commentCount);
                commentCount.setText(String.valueOf(model.getReviewCount()) + "人评价");
                TextView score = (TextView) view.findViewById(R.id.store_package_detail_score);
                score.setText(String.valueOf(model.getRating()) + "分");
                ExiuAcrCommentCtr acrCommentCtr = (ExiuAcrCommentCtr) view.findViewById(R.id.store_package_detail_comment);
                RelativeLayout cmtLayout = (RelativeLayout) view.findViewById(R.id.cmtlayout);
                LinearLayout cmt_root = (LinearLayout) view.findViewById(R.id.cmt_root);
                // When reviews are not to be shown, the whole comment block is hidden. An empty or
                // null list still builds the control, with null reviews, and clears the drawables
                // beside the review count.
                if (model.isShowReviews()) {
                    if (model.getReviews() != null && model.getReviews().size() > 0) {
                        acrCommentCtr.initView(model.getReviews(), OwnerStoreServiceDetailFragment2.this,
                                model.getProductId(), EnumReviewType.OrderDetail, 2, ExiuApplication.getInstance().getResources().getColor(R.color._d62531),
                                false, false, cmtLayout, model.getRating());
                    } else {
                        commentCount.setCompoundDrawables(null, null, null, null);
                        acrCommentCtr.initView(null, OwnerStoreServiceDetailFragment2.this,
                                model.getProductId(), EnumReviewType.OrderDetail, 2, UIUtils.getResources().getColor(R.color._d62531),
                                false, false, cmtLayout, model.getRating());
                    }
                } else {
                    cmt_root.setVisibility(View.GONE);
                }

                //当前商家工位是否能留言
                final boolean canSendMsg = model.canSendMsg();
                //当前商家工位是否能拨打电话
                final boolean canTel = model.canDelPhone();
                ImageView phoneIcon = (ImageView) view.findViewById(R.id.store_package_detail_phone);//手机
                ImageView messageIcon = (ImageView) view.findViewById(R.id.store_package_detail_message);//信息
                //拨打电话时,判断是否显示手机号码
                if (!canTel) {
                    phoneIcon.setImageResource(R.drawable.phone_icon_gray);
                } else {
                    phoneIcon.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // With phone numbers a selection dialog is built from them; otherwise
                            // a short toast says the store has no contact.
                            if (model.getPhones() != null && model.getPhones().size() > 0) {
                                ExiuSelectDlg exiuPhoneListDialog = new ExiuSelectDlg(getActivity());
                                exiuPhoneListDialog.initView(model.getPhones(), BaseMainActivity.getMainColor());
                            } else {
                                ToastUtil.showShort("该商家暂无联系方式");
                            }
                        }
                    });
                }
                //判断是否可以发送信息
                if (!canSendMsg) {
                    messageIcon.setImageResource(R.drawable.message_icon_gray);
                } else {
                    messageIcon.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The chat is opened with the store owner's id and the "s_" prefix as
                            // given.
                            IMChatHelper.initChat("s_", model.getStoreOwnerId());
                        }
                    });
                }

                TextView serviceDetail = (TextView) view.findViewById(R.id.store_service_detail_content);//服务详情
                String desc = model.getDesc();
                // TextUtils.isEmpty covers both null and "", so either case shows the placeholder
                // text instead of a blank field.
                if (TextUtils.isEmpty(desc)) {
                    desc = "无";
                }
                serviceDetail.setText(desc);

                ImageView spicalPriceIcon = (ImageView) view.findViewById(R.id.store_service_spical_price);
                if (model.isPromotion()) {
                    spicalPriceIcon.setVisibility(View.VISIBLE);
                } else {
                    spicalPriceIcon.setVisibility(View.GONE);
                }
                // These are the same views used for the current and market prices above, fetched
                // again to hide or show them together with the buy button.
                TextView nowPrice = (TextView) view.findViewById(R.id.store_service_nowprice);
                TextView marketprice = (TextView) view.findViewById(R.id.store_service_marketPrice);
                if (!model.isHavePrice()) {
                    nowPrice.setVisibility(View.GONE);
                    marketprice.setVisibility(View.GONE);
                } else {
                    nowPrice.setVisibility(View.VISIBLE);
                    marketprice.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFailure() {
                // After the base failure handling, the page is popped so the user is not left on
                // the unfilled layout.
                super.onFailure();
                popStack();
            }
        });

        return view;
    }

    /**
     * Builds "￥" plus the Double's string form, e.g. 58.0 gives "￥58.0", and a null price gives
     * "￥null". The span covers index 0 to 1, only the currency sign, at 10dp (true means the size
     * is in dip), while the digits keep the TextView's own size.
     */
    private SpannableStringBuilder handleprice(Double price) {
        SpannableStringBuilder ssb = new SpannableStringBuilder("￥" + price);
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(10, true);
        ssb.setSpan(ass, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }
}
