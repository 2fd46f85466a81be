/*
 * Shows one physical product, found by the id stored under "CarProductId". After the view is
 * inflated, a single productGet callback builds everything, header included: the favourite
 * checkbox, prices, pictures, compatible models, description, rating, first review and store info.
 * The coddect field links the header's click listener to the checkbox. It is assigned and set from
 * the model right after header.initView, and the listener later reads its state to choose between
 * adding and removing the favourite. Buying checks inventory before the model is handed to the
 * order screen.
 */
package com.ixradex.fragment.owner.store;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.component.ExiuAcrCommentCtr;
import com.ixradex.component.ExiuCallBack;
import com.ixradex.component.ExiuExpandableInfoCtrl;
import com.ixradex.component.ExiuIntegerControl;
import net.draberex.components.ExiuSelectDlg;
import com.ixradex.component.ExiuStringControl;
import com.ixradex.component.ExiuViewHeader1;
import com.ixradex.component.RatingBarCtrl;
import net.draberex.components.exiulistview.MyPagerAdapter;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.account.favorite.FavoriteProductRequest;
import net.draberex.component.image.PicStorage;
import com.ixradex.model.enums.EnumReviewType;
import com.ixradex.model.product.ProductViewModel;
import com.ixradex.model.review.ReviewViewModel;
import com.ixradex.model.store.StoreViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.IExiuNetWork;
import com.ixradex.rc.plugin.MsgPlugin;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.ToastHelper;
import com.ixradex.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class OwnerStoreProductDetailFragment extends BaseFragment {


    /**
     * Kept in a field because the store button's click handler calls storeGet on it after
     * onCreateView has finished.
     */
    private IExiuNetWork instance;

    /**
     * The header's favourite checkbox. It is null until the product response arrives and is
     * assigned right after header.initView.
     */
    private CheckBox coddect;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the fragment framework attaches the returned view to its
        // container.
        final View view = View.inflate(BaseActivity.getActivity(), R.layout.fragment_owner_store_product_realgoods_detail, null);


        // The cast throws ClassCastException if the value stored under "CarProductId" is not an
        // Integer.
        Integer carProductId = (Integer) get("CarProductId");
        instance = ExiuNetWorkFactory.getInstance();


        // Unlike the package screen, even the header is wired only in here, so the back button
        // gets its listener only after a successful response.
        instance.productGet(carProductId, new ExiuCallBack<ProductViewModel>() {
            @Override
            public void onSuccess(ProductViewModel productViewModel) {

                // Stops if the fragment was detached while waiting, since getResources() below
                // needs an attached fragment.
                if (!OwnerStoreProductDetailFragment.this.isAdded()) return;
                final ProductViewModel model = productViewModel;

                //header

                final ExiuViewHeader1 header = (ExiuViewHeader1) view.findViewById(R.id.header);
                String title = "商品详情";
                // A single listener serves every header click and tells them apart by view id:
                // back pops the fragment, and the favourite checkbox sends an add or a remove.
                header.initView(title, 18, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if(v.getId()==R.id.back)
                            OwnerStoreProductDetailFragment.this.popStack();

                        if(v.getId() == R.id.coddect){
                            // The checkbox's state picks the request: checked adds the favourite
                            // and unchecked removes it. Either way the request carries a
                            // one-element list with this product's id.
                            if(OwnerStoreProductDetailFragment.this.coddect.isChecked())
                            {
                                //添加收藏
                                List<Integer>list=new ArrayList<Integer>();
                                list.add(model.getProductId());

                                FavoriteProductRequest favoriteProductCondition=new FavoriteProductRequest();
                                // The request pairs the current user's id from Const.USER with the
                                // product id list.
                                favoriteProductCondition.setUserId(Const.USER.getUserId());
                                favoriteProductCondition.setProductIds(list);

                                ExiuNetWorkFactory.getInstance().favoriteAddFavoriteProduct(favoriteProductCondition, new ExiuCallBack() {
                                    @Override
                                    public void onSuccess(Object result) {
                                        ToastUtil.showToast(BaseActivity.getActivity(), "收藏成功");
                                    }
                                });
                            }
                            else
                            {
                                //取消收藏
                                List<Integer>list=new ArrayList<Integer>();
                                list.add(model.getProductId());

                                FavoriteProductRequest favoriteProductCondition=new FavoriteProductRequest();

                                favoriteProductCondition.setUserId(Const.USER.getUserId());
                                favoriteProductCondition.setProductIds(list);

                                // Removal sends a request of the same shape as the add above; only
                                // the endpoint and the toast differ.
                                ExiuNetWorkFactory.getInstance().favoriteDeleteFavoriteProduct(favoriteProductCondition, new ExiuCallBack() {
                                    @Override
                                    public void onSuccess(Object result) {
                                        ToastUtil.showToast(BaseActivity.getActivity(),"取消收藏");
                                    }
                                });
                            }

                        }
                    }
                }, BaseActivity.getMainColor());
                // Looked up inside the header view. setChecked fires no click listener, so syncing
                // it with getHasFavorite sends no favourite request.
                coddect = (CheckBox) header.findViewById(R.id.coddect);

                coddect.setChecked(model.getHasFavorite());

                TextView detailName=(TextView) view.findViewById(R.id.detailName);

                detailName.setText(model.getName());

                //图标轮播
                final ViewPager viewPager = (ViewPager) view.findViewById(R.id.storeicons);
                List<PicStorage> storePics = model.getProductPics();
                final TextView currentIcon = (TextView) view.findViewById(R.id.currenticon);

                //价格
                TextView price =(TextView) view.findViewById(R.id.price);
                // The selling price with a currency sign; the crossed-out market price follows.
                price.setText("￥" + model.getPrice());

                TextView alreadyBuy =(TextView) view.findViewById(R.id.alreadyBuy);
                // For example, a sales volume of 8 shows "已售8件".
                alreadyBuy.setText("已售"+model.getSalesVolume()+"件");

                //门店原价

                TextView oldPrice=(TextView) view.findViewById(R.id.oldPrice);

                // Adds strike-through to the existing paint flags, marking the market price as the
                // original price.
                oldPrice.getPaint().setFlags(oldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                oldPrice.setText("￥" + model.getMarketPrice());



                view.findViewById(R.id.buyNow).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Any inventory below 1 (zero or negative) shows a toast and stays on this
                        // screen. Only stock of 1 or more stores the model under "CarProduct" and
                        // opens the order screen.
                        if(model.getInventory()<1)
                        {
                            ToastHelper.show("没有货了！");
                        }
                        else
                        {
                            OwnerStoreProductDetailFragment.this.put("CarProduct", model);
                            launch(true, FragmentEnum.OwnerPayOrderFragment);
                        }



                    }
                });



                final TextView iconSize = (TextView) view.findViewById(R.id.iconsize);
                // With no pictures, the pager gets no adapter and the total count is left as the
                // layout's text.
                if (storePics != null && !storePics.isEmpty()) {
                    viewPager.setAdapter(new MyPagerAdapter<PicStorage>(storePics) {
                        @Override
                        public View getView(PicStorage picStorage) {
                            ImageView imageView = new ImageView(OwnerStoreProductDetailFragment.this.getActivity());
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                            ImageViewHelper.displayImage(imageView, picStorage.getPicPath(), R.drawable.sp_unupload);
                            return imageView;
                        }
                    });
                    iconSize.setText(storePics.size() + "");
                }
                viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // The position starts at zero, so the first picture reads "1/" before the
                        // total in iconSize.
                        currentIcon.setText((position + 1) + "/");
                    }
                });

                //适用型号
                ExiuExpandableInfoCtrl Info = (ExiuExpandableInfoCtrl) view.findViewById(R.id.desc);
                // Compatible car codes arrive separated by semicolons, and each becomes its own
                // line. String.split drops trailing empty pieces, so "A;" gives "A\n", while
                // "A;;B" gives "A\n\nB\n".
                String info = "";
                String summaryInfo = model.getSltCarCodes();
                if (!TextUtils.isEmpty(summaryInfo)) {
                    String[] split = summaryInfo.split(";");
                    for (String pol : split) {
                        info += pol + "\n";
                    }
                }
                // The control is hidden when there are no codes, but its value is set either way,
                // to the empty string in that case.
                if (!TextUtils.isEmpty(info)) {
                    Info.setVisibility(View.VISIBLE);
                } else {
                    Info.setVisibility(View.GONE);
                }
                Info.setInputValue(info);



                 //门店所在

                view.findViewById(R.id.goStore).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Loads the store on every tap and stores it under Keys.StoreDetailModel
                        // before the store screen opens.
                        instance.storeGet(model.getStoreId(), new ExiuCallBack<StoreViewModel>() {
                            @Override
                            public void onSuccess(StoreViewModel storeViewModel) {
                                OwnerStoreProductDetailFragment.this.put(Keys.StoreDetailModel, storeViewModel);
                                OwnerStoreProductDetailFragment.this.launch(true, FragmentEnum.OwnerStoreMainFragment);
                            }
                        });

                    }
                });

                // The product description is shown in the view with id time.
                TextView desc =(TextView) view.findViewById(R.id.time);
                desc.setText(model.getDesc());
                //评论区





                ExiuIntegerControl tv_num= (ExiuIntegerControl) view.findViewById(R.id.tv_num);
                // The review count is shown but cannot be edited.
                tv_num.setInputValue(model.getReviewCount());
                tv_num.setEditable(false);

                //初始RatingBarCtrl
                RatingBarCtrl rb_count_point = (RatingBarCtrl) view.findViewById(R.id.rb_count_point);
                // A five-star scale showing the product's average rating.
                rb_count_point.initView(5);
                rb_count_point.setInputValue(model.getRating());

                //评论单品：
                ExiuAcrCommentCtr acrCommentCtr =(ExiuAcrCommentCtr)view.findViewById(R.id.comment);

                // Only the first review is passed on; with an empty or null list, initView gets
                // null and otherwise the same arguments.
                if(model.getReviews()!=null &&model.getReviews().size()>0) {
                    ReviewViewModel commentModel = model.getReviews().get(0);
                    acrCommentCtr.initView(commentModel,
                            OwnerStoreProductDetailFragment.this, model.getProductId(), EnumReviewType.OrderDetail, 2,
                            OwnerStoreProductDetailFragment.this.getResources().getColor(R.color._d62531), false, false);
                }else {
                    acrCommentCtr.initView(null,
                            OwnerStoreProductDetailFragment.this, model.getProductId(), EnumReviewType.OrderDetail, 2,
                            OwnerStoreProductDetailFragment.this.getResources().getColor(R.color._d62531), false, false);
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
                        // The phone dialog is created only when the model has at least one number;
                        // otherwise a toast says there is no contact.
                        if(model.getPhones() != null && model.getPhones().size() > 0){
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

                        // The chat target is the owner id with an "s_" prefix; owner 37 gives
                        // "s_37".
                        MsgPlugin.ImSupport("s_", "s_" + model.getStoreOwnerId(), model.getStoreOwnerId());

                    }
                });

            }
        });

        // Returned at once; the productGet callback fills this view once it succeeds.
        return view;
    }
}
