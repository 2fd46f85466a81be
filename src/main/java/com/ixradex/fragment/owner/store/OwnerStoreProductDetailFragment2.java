/*
 * Shows one product's detail page. The product id comes from the activity intent or from the
 * fragment's stored values, and the product is then fetched over the network. Price, sales,
 * pictures, compatible vehicles, reviews, store info and contact buttons are all bound inside the
 * single success callback, and a failed load pops the fragment. The loaded model is kept in
 * mModel, which the favorite toggle and the chat button read later. The floating collect checkbox
 * and the title header's right checkbox share favorite state: the checkbox copies its value into
 * the header before the shared toggle handler reads it.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import net.draberex.component.ExiuImageGallery;
import com.ixradex.component.common.ObservableScrollView;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.account.favorite.FavoriteProductRequest;
import com.ixradex.model.enums.EnumReviewType;
import com.ixradex.model.product.ProductViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.IExiuNetWork;
import com.ixradex.rc.IMChatHelper;
import com.ixradex.sdk.util.Callback;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.view.ExiuAcrCommentCtr;

import java.util.ArrayList;
import java.util.List;

import net.draberex.component.image.PicStorage;
import net.draberex.components.ExiuExpandableInfoCtrl;
import net.draberex.components.ExiuIntegerControl;
import net.draberex.components.ExiuSelectDlg;
import net.draberex.components.ExiuStringControl;
import net.draberex.components.exiulistview.MyPagerAdapter;
import net.draberex.components.sdk.view.TitleHeader;
import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ToastUtil;

public class OwnerStoreProductDetailFragment2 extends BaseFragment {
    private TitleHeader mHeader;
    private View view;
    /**
     * Product id to load, taken from the intent extra when present, otherwise from the value
     * stored under the same key.
     */
    private int id;
    /**
     * Index of the picture page last reported by the page-change listener; the picture click
     * handler reads it to choose where the gallery opens.
     */
    private int viewpagerPosition;
    private IExiuNetWork instance;
    /**
     * Null until productGet succeeds; the favorite handler returns early and the chat button reads
     * it only after it has been set.
     */
    ProductViewModel mModel;

    @Override
    public void clickRightCheckBox() {

        Const.login(getActivity(), OwnerStoreProductDetailFragment2.this, new Callback() {
            @Override
            public void onSuccess(Object object) {
                if (mModel == null) {
                    return;
                }
                // The header's checked state has already been switched by the user or copied from
                // the collect checkbox, so checked means add to favorites and unchecked means
                // remove.
                if (mHeader.isRightChecked()) {
                    List<Integer> list = new ArrayList<>();
                    // Nothing is sent before the product has loaded, so the list always holds
                    // the product id here.
                    list.add(mModel.getProductId());
                    FavoriteProductRequest model = new FavoriteProductRequest();
                    // The request carries the logged-in user's id from Const.getUSER() together
                    // with a one-element list of product ids.
                    model.setUserId(Const.getUSER().getUserId());
                    model.setProductIds(list);
                    ExiuNetWorkFactory.getInstance().favoriteAddFavoriteProduct(model, new ExiuCallBack() {
                        @Override
                        public void onSuccess(Object result) {
                            // Only success shows a toast; failure handling is left to
                            // ExiuCallBack's default behaviour.
                            ToastUtil.showShort("收藏成功");
                        }
                    });
                } else {
                    List<Integer> list = new ArrayList<>();
                    if (mModel != null) {
                        list.add(mModel.getProductId());
                    }
                    FavoriteProductRequest model = new FavoriteProductRequest();
                    model.setUserId(Const.getUSER().getUserId());
                    model.setProductIds(list);
                    // Removal sends the same request shape as adding, and only the endpoint
                    // differs.
                    ExiuNetWorkFactory.getInstance().favoriteDeleteFavoriteProduct(model, new ExiuCallBack() {
                        @Override
                        public void onSuccess(Object result) {
                            ToastUtil.showShort("取消收藏");
                        }
                    });

                }
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = View.inflate(BaseMainActivity.getActivity(), R.layout.fragment_owner_store_product_realgoods_detail2, null);
        // An intent extra takes priority; Integer.valueOf throws NumberFormatException if the
        // extra is not a decimal integer string.
        if (activity.getIntent() != null && activity.getIntent().getStringExtra("CarProductId") != null) {
            id = Integer.valueOf(activity.getIntent().getStringExtra("CarProductId"));
        } else {
            // Without the extra, the caller must have stored an Integer under CarProductId, as the
            // product list fragment does before launching this one.
            id = (Integer) get("CarProductId");
        }
        mHeader = (TitleHeader) view.findViewById(com.ixradex.exiucarowner.R.id.ExiuTitleHeader);
        instance = ExiuNetWorkFactory.getInstance();
        instance.productGet(id, new ExiuCallBack<ProductViewModel>() {
            @Override
            public void onSuccess(final ProductViewModel model) {
                // mModel is set before initTop runs, because initTop reads mModel to set the
                // collect checkbox.
                mModel = model;
                // The header starts with the server's favorite flag, so the first toggle flips
                // away from the stored state.
                mHeader.setRightChecked(model.getHasFavorite());
                initTop();
                TextView detailName = (TextView) view.findViewById(R.id.detailName);
                detailName.setText(model.getName());
                TextView realgoods = (TextView) view.findViewById(R.id.realgoods);

                // The quality-assurance label keeps its layout visibility unless the model says
                // not to show it.
                if (!model.isShowQualityAssurance()) {
                    realgoods.setVisibility(View.GONE);
                }

                final ViewPager viewPager = (ViewPager) view.findViewById(R.id.storeicons);
                final List<PicStorage> storePics = model.getProductPics();
                final TextView currentIcon = (TextView) view.findViewById(R.id.currenticon);
                TextView price = (TextView) view.findViewById(com.ixradex.exiucarowner.R.id.price);
                price.setText("￥" + model.getPrice());
                TextView alreadyBuy = (TextView) view.findViewById(R.id.alreadyBuy);
                alreadyBuy.setText("已售" + model.getSalesVolume() + "件");
                TextView oldPrice = (TextView) view.findViewById(R.id.oldPrice);
                // ORs the strike-through flag into the existing paint flags, so the other flags
                // stay set and the market price is drawn crossed out.
                oldPrice.getPaint().setFlags(oldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                oldPrice.setText("￥" + model.getMarketPrice());
                view.findViewById(R.id.buyNow).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Buying is blocked only when stock is below one and the product is not on
                        // promotion. For example, inventory 0 with promotion on still opens the
                        // order page.
                        if ((model.getInventory() < 1) && !model.isPromotion()) {
                            ToastUtil.showShort("没有货了！");
                        } else {
                            // The order page receives the model under the CarProduct key, the same
                            // key the list fragment uses.
                            put("CarProduct", model);
                            launch(true, OwnerPayOrderFragment.class);
                        }
                    }
                });

                final TextView iconSize = (TextView) view.findViewById(R.id.iconsize);

                // The pager gets an adapter and the total count is shown only when there are
                // pictures; with none, the pager stays empty.
                if (storePics != null && !storePics.isEmpty()) {
                    viewPager.setAdapter(new MyPagerAdapter<PicStorage>(storePics) {
                        @Override
                        public View getView(final PicStorage picStorage) {
                            ImageView imageView = new ImageView(getActivity());
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            ImageViewHelper.displayImage(imageView, picStorage.getPicPath(), R.drawable.sp_unupload);
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The gallery opens only when the model has control pictures
                                    // and the adapter's data list is non-empty, starting at
                                    // viewpagerPosition.
                                    if (!CollectionUtil.isEmpty(model.getProductPicsForCtrl())) {
                                        if (data != null && data.size() != 0) {
                                            ExiuImageGallery.show(v, data, viewpagerPosition);
                                        }
                                    }
                                }
                            });
                            return imageView;
                        }
                    });
                    // Together with currentIcon this forms an "n/total" indicator, for example
                    // "2/" followed by "5".
                    iconSize.setText("" + storePics.size());
                }
                viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // The page index is stored so that a later tap on the image opens the
                        // gallery on that picture.
                        viewpagerPosition = position;
                        // Integer addition happens before the concatenation, so page 0 shows "1/"
                        // and not "01/". Until the first page change, currentIcon keeps its layout
                        // text.
                        currentIcon.setText(position + 1 + "/");

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                ExiuExpandableInfoCtrl infoCtrl = (ExiuExpandableInfoCtrl) view.findViewById(com.ixradex.exiucarowner.R.id.desc);
                // The trim length is set before the text, so the expandable control starts out
                // shortened.
                infoCtrl.setTrimLength(3);
                String info = "";
                String sltCarCodes = model.getSltCarCodes();
                if (!TextUtils.isEmpty(sltCarCodes)) {
                    // Turns the semicolon list into one line per code. For example, "A;B" becomes
                    // "A\nB\n". String.split drops trailing empty parts, so "A;" gives just "A\n",
                    // while "A;;B" keeps an empty line between them.
                    String[] split = sltCarCodes.split(";");
                    for (String string : split) {
                        info = info + string + "\n";
                    }
                }
                // The control is shown only when at least one line was built, so a null or empty
                // code string hides it.
                if (!TextUtils.isEmpty(info)) {
                    infoCtrl.setVisibility(View.VISIBLE);
                } else {
                    infoCtrl.setVisibility(View.GONE);
                }

                infoCtrl.setInputValue(info);

                view.findViewById(R.id.layoutaddress).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the address row opens the store's main page, passing the model's
                        // store id under the key that fragment defines.
                        put(OwnerStoreMainFragment2.StoreId, model.getStoreId());
                        launch(true, OwnerStoreMainFragment2.class);
                    }
                });
                if (model.isPromotion()) {
                    view.findViewById(R.id.discountIcon).setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(R.id.discountIcon).setVisibility(View.GONE);
                }
                TextView desc = (TextView) view.findViewById(net.draberex.R.id.time);
                // An empty or null description is replaced with placeholder text.
                desc.setText(TextUtils.isEmpty(model.getDesc()) ? "暂无" : model.getDesc());
                ExiuIntegerControl control = (ExiuIntegerControl) view.findViewById(R.id.tv_num);
                control.setInputValue(model.getReviewCount());
                // The review count is only displayed and cannot be edited.
                control.setEditable(false);
                TextView textViewCount = (TextView) view.findViewById(R.id.rb_count_point);
                textViewCount.setText(model.getRating() + "分");
                LinearLayout cmtRoot = (LinearLayout) view.findViewById(R.id.cmt_root);
                ExiuAcrCommentCtr acrCommentCtr = (ExiuAcrCommentCtr) view.findViewById(R.id.comment);
                LinearLayout cmtLayout = (LinearLayout) view.findViewById(R.id.cmtlayout);
                ImageView textViewleft = (ImageView) view.findViewById(R.id.textViewleft);
                // With reviews disabled the whole review section is hidden. With reviews enabled,
                // the arrow icon and list show only when there is at least one review, and
                // otherwise the control is initialised with null.
                if (model.isShowReviews()) {
                    if (model.getReviews() != null && model.getReviews().size() > 0) {
                        textViewleft.setVisibility(View.VISIBLE);
                        acrCommentCtr.initView(model.getReviews(), OwnerStoreProductDetailFragment2.this, model.getProductId(), EnumReviewType.OrderDetail, 2, BaseMainActivity.getActivity().getResources().getColor(R.color._d62531), false, false, cmtLayout, model.getRating());
                    } else {
                        textViewleft.setVisibility(View.GONE);
                        acrCommentCtr.initView(null, OwnerStoreProductDetailFragment2.this, model.getProductId(), EnumReviewType.OrderDetail, 2, BaseMainActivity.getActivity().getResources().getColor(R.color._d62531), false, false, cmtLayout, model.getRating());
                    }
                } else {
                    cmtRoot.setVisibility(View.GONE);
                }

                ExiuStringControl storeName = (ExiuStringControl) view.findViewById(R.id.storeName);
                ExiuStringControl storeAddress = (ExiuStringControl) view.findViewById(com.ixradex.exiucarowner.R.id.storeAddress);
                ExiuStringControl remarks = (ExiuStringControl) view.findViewById(R.id.remarks);

                storeName.setText(model.getStoreName());
                storeAddress.setText(model.getStoreAddress());
                remarks.setText(model.getRemarks());
                boolean canSendMsg = model.canSendMsg();
                boolean canTel = model.canDelPhone();
                ImageView phoneIcon = (ImageView) view.findViewById(R.id.btnCall);
                ImageView messageIcon = (ImageView) view.findViewById(R.id.btnContact);

                // Without phone permission the icon is greyed and gets no click listener, so taps
                // do nothing.
                if (!canTel) {
                    phoneIcon.setImageResource(R.drawable.phone_icon_gray);
                } else {
                    phoneIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A non-empty phone list opens a selection dialog of the numbers;
                            // otherwise a toast tells the user there is no contact method.
                            if (model.getPhones() != null && model.getPhones().size() > 0) {
                                ExiuSelectDlg exiuPhoneListDialog = new ExiuSelectDlg(getActivity());
                                exiuPhoneListDialog.initView(model.getPhones(), BaseMainActivity.getMainColor());
                            } else {
                                ToastUtil.showShort("该商家暂无联系方式");
                            }
                        }
                    });
                }


                // The message icon follows the same rule: greyed and inert unless messaging is
                // allowed.
                if (!canSendMsg) {
                    messageIcon.setImageResource(R.drawable.message_icon_gray);
                } else {
                    messageIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads the owner id through mModel, which by then holds the same
                            // model this callback received.
                            IMChatHelper.initChat("s_", mModel.getStoreOwnerId());
                        }
                    });
                }
                // The picture-count badge is hidden when the model has no control pictures.
                view.findViewById(R.id.pic_num).setVisibility(CollectionUtil.isEmpty(model.getProductPicsForCtrl()) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onFailure() {
                super.onFailure();
                // After the base failure handling, the fragment is popped so the user does not
                // stay on an unfilled page.
                popStack();
            }
        });
        return view;
    }


    /**
     * Must run after mModel is set, because it reads the favorite flag from it; it is called only
     * from the load success callback.
     */
    private void initTop() {
        ObservableScrollView scroll_con = (ObservableScrollView) view.findViewById(R.id.scroll_con);
        final View back_iv = view.findViewById(R.id.back_iv);
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the back stack is empty this fragment is the activity's root, so the
                // activity is finished instead of popping.
                if (activity.getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    activity.finish();
                } else {
                    popStack();
                }
            }
        });
        final CheckBox collect = (CheckBox) view.findViewById(R.id.collect);
        collect.setChecked(mModel.getHasFavorite());
        collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header is updated first because clickRightCheckBox decides between add and
                // remove from the header's checked state.
                mHeader.setRightChecked(collect.isChecked());
                clickRightCheckBox();
            }
        });
        // fade the title header in and the floating buttons out over the first 250px of scrolling
        scroll_con.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Alpha follows scroll offset y. At y=100 the header is at 0.4 and the back and
                // collect buttons at 0.6; at y=250 the header is fully opaque and the buttons are
                // fully transparent.
                mHeader.setAlpha(y / 250f);
                back_iv.setAlpha((250f - y) / 250f);
                collect.setAlpha((250f - y) / 250f);
            }
        });
    }

}
