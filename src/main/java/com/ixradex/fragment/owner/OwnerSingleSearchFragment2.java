/*
 * Shows a store search screen whose mode is picked from the "OwnerStoreType" argument: an empty
 * value means a coupon payment search, any other value a category search. initData fills the
 * shared request once, clickSearch adds the typed keyword and refreshes the list, and the list's
 * getData callback sends that request page by page. Each result row is built by getCellView.
 * Tapping a row opens either the coupon payment screen with the whole store model or the store
 * main screen with only the store id. The keyboard is opened when the view is created and hidden
 * on search, back and row tap.
 */
package com.ixradex.fragment.owner;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.component.RatingBarCtrl;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.owner.store.OwnerPayCouponFragment;
import com.ixradex.fragment.owner.store.OwnerStoreMainFragment2;
import com.ixradex.model.coupon.UserCouponViewModel;
import com.ixradex.model.store.StoreViewModel;
import com.ixradex.model.store.viewmodel.QueryStoreForCRequest;
import com.ixradex.model.storelabel.StoreLabelViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.IExiuNetWork;
import com.ixradex.util.CityHelper;
import com.ixradex.util.CommonUtil;
import com.ixradex.util.FormatHelper;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.PhoneListHelper;
import com.ixradex.util.PicStoragesHelper;
import com.ixradex.util.StoreHelper;
import com.ixradex.util.UIHelper;

import java.util.List;

import net.draberex.component.image.PicStorage;
import net.draberex.components.ExiuPullToRefresh;
import net.draberex.components.exiulistview.MyViewHolder;
import net.draberex.components.sdk.view.SearchHeader;
import net.draberex.components.utils.ClickUtil;
import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;
import net.draberex.components.utils.ToastUtil;

public class OwnerSingleSearchFragment2 extends BaseFragment {
    private SearchHeader header;
    private ExiuPullToRefresh exiuPullToRefresh;
    private IExiuNetWork instance;
    /**
     * Single request object shared by every load. initData sets its mode fields once, and
     * clickSearch overwrites only the keyword, so each new search keeps the coupon or category,
     * area and location.
     */
    private QueryStoreForCRequest request = new QueryStoreForCRequest();

    /**
     * Also passed to StoreHelper.getDefaultResource so row images get a placeholder that matches
     * the category; it is null or empty in pay mode.
     */
    private String type;//SltCategoryAndExtra

    /**
     * Set only in initData. It decides where a row tap navigates.
     */
    private boolean isPaySearch;

    @Override
    public void clickSearch(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            ToastUtil.showShort("请输入搜索内容...");
        } else {
            CommonUtil.keyBoard(BaseMainActivity.getActivity().getWindow().getDecorView(), false);
            request.setKeyword(keyword);
            initView();
        }
    }

    @Override
    public void clickBack() {
        // Hides the soft keyboard before leaving so it does not stay open over the previous
        // screen.
        CommonUtil.keyBoard(BaseMainActivity.getActivity().getWindow().getDecorView(), false);
        super.clickBack();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_owner_single_search, null);
        instance = ExiuNetWorkFactory.getInstance();
        // Must be read before initData, which chooses the search mode from this value.
        type = (String) get("OwnerStoreType");


        exiuPullToRefresh = (ExiuPullToRefresh) view.findViewById(R.id.exiuPullToRefresh1);

        // Fills the request before the list is set up, so the first load already has its mode,
        // area and location.
        initData();


        initTop(view);


        exiuPullToRefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Drops rapid repeated taps so the same screen is not launched twice.
                if (ClickUtil.isFastClick()) {
                    return;
                }

                // Guards the position - 1 lookup below when no results are loaded.
                if (exiuPullToRefresh.getItems().size() == 0)
                    return;

                // list positions are offset by one for the pull-to-refresh header
                StoreViewModel value = (StoreViewModel) exiuPullToRefresh.getItems().get(position - 1);

                // Pay mode hands over the whole StoreViewModel, while browse mode passes only the
                // store id for the next screen.
                if (isPaySearch) {
                    put(Keys.StoreDetailModel, value);
                    launch(true, OwnerPayCouponFragment.class);
                } else {
                    put(OwnerStoreMainFragment2.StoreId, value.getStoreId());
                    launch(true, OwnerStoreMainFragment2.class);
                }
                CommonUtil.keyBoard(header.getSearchEdit(), false);
            }
        });

        // Runs once: after the first successful load it installs the "no stores found" blank view
        // and then unregisters itself. As a result the empty state is not shown before the user
        // has searched.
        exiuPullToRefresh.setLoadSecces(new ExiuPullToRefresh.LoadMoreSecces() {
            @Override
            public void loadSecces(Object result) {

                exiuPullToRefresh.setBlankView(UIHelper.getStoreSearchEmpty());

                exiuPullToRefresh.setLoadSecces(null);
            }
        });

        // Connects row rendering to getCellView and data loading to the shared request.
        exiuPullToRefresh.initView(new ExiuPullToRefresh.IExiuPullToRefreshListener() {
            @Override
            public View getItemView(int position, View view, ViewGroup viewGroup, Object item) {
                return getCellView(position, view, viewGroup, item);
            }

            @Override
            public void getData(Page page, ExiuCallBack exiuCallBack) {
                // Queries only when the search box has text. Otherwise the load is ended at once
                // through onFailure, so a refresh with an empty box fetches nothing and stops.
                if (!TextUtils.isEmpty(header.getSearchContent())) {

                    // The Page argument carries the paging position, and exiuCallBack passes the
                    // results back into the list.
                    instance.storeQuery(page, request, null, exiuCallBack);
                } else {
                    exiuCallBack.onFailure();
                }
            }
        });

        return view;
    }

    private void initTop(View view) {
        header = (SearchHeader) view.findViewById(R.id.exiuViewHeader1);

        EditText editText = header.getSearchEdit();
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        // Focuses the search box and opens the keyboard so the user can type at once.
        editText.requestFocus();
        CommonUtil.keyBoard(editText, true);
    }

    private void initView() {
        // Refreshing reloads from the start through the getData callback above.
        exiuPullToRefresh.refresh();
    }

    private void initData() {

        // A null or empty type selects pay mode. That mode expects a UserCouponViewModel stored
        // under "Coupon", whose account id limits the search.
        if(TextUtils.isEmpty(type)){
            isPaySearch=true;
            UserCouponViewModel coupon = (UserCouponViewModel) get("Coupon");
            request.setCouponAccountId(coupon.getCouponAccountId());
        }else{
            isPaySearch=false;
            request.setSltCategoryAndExtra(type);
        }

        // Area code and user location are set in both modes.
        request.setAreaCode(Const.getUSER().getAreaCode());

        request.setUserLocation(CityHelper.getUserGisPoint());
    }

    /**
     * Uses the view holder pattern. When convertView is null, a row is inflated and its holder is
     * stored as the view's tag. A recycled row reuses that holder, and setData rebinds it for the
     * current item on every call.
     */
    protected View getCellView(int position, View convertView, ViewGroup parent, Object item) {
        MyViewHolder<StoreViewModel> holder;
        if (convertView == null) {
            holder = new MyViewHolder<StoreViewModel>() {
                private ImageView icon;
                private ImageView has_coupon;
                private TextView name;
                private RatingBarCtrl ratingBar;
                private TextView address;
                private TextView distance;
                private LinearLayout layout;
                private View invite;
                private TextView visit;

                @Override
                public View getView() {
                    View view = View.inflate(BaseMainActivity.getActivity(), R.layout.fragment_owner_store_search_lv_item, null);
                    icon = (ImageView) view.findViewById(net.draberex.R.id.icon);
                    has_coupon = (ImageView) view.findViewById(R.id.has_coupon);
                    name = (TextView) view.findViewById(com.ixradex.exiucarowner.R.id.name);
                    ratingBar = (RatingBarCtrl) view.findViewById(R.id.rating);
                    address = (TextView) view.findViewById(com.ixradex.exiucarowner.R.id.address);
                    distance = (TextView) view.findViewById(com.ixradex.exiucarowner.R.id.distance);

                    visit = (TextView) view.findViewById(R.id.visit);
                    ratingBar.initView(7);
                    layout = (LinearLayout) view.findViewById(R.id.StoreLabel);
                    invite = view.findViewById(R.id.invite);
                    return view;
                }

                @Override
                public void setData(final StoreViewModel data, int position, View convertView, ViewGroup parent) {
                    List<PicStorage> storePic = data.getStorePics();
                    // Shows the first store picture, or the category default image from type.
                    ImageViewHelper.displayImage(icon, PicStoragesHelper.getFirstUrlFromPicStorages(storePic), StoreHelper.getDefaultResource(type));
                    List<StoreLabelViewModel> storeLabels = data.getStoreLabels();

                    // Rows are recycled, so labels from the store shown earlier in this row are
                    // cleared first. Without this, label icons would pile up on each rebind.
                    layout.removeAllViews();
                    if (!CollectionUtil.isEmpty(storeLabels)) {
                        // Each label adds one inflated image view showing the first picture of
                        // that label.
                        for (StoreLabelViewModel label : storeLabels) {
                            View view1 = View.inflate(getContext(), R.layout.fragment_owner_store_imageview, null);
                            ImageView im = (ImageView) view1.findViewById(net.draberex.R.id.image);
                            ImageViewHelper.displayImage(im, PicStoragesHelper.getFirstUrlFromPicStorages(label.getPic()), null);
                            layout.addView(view1);
                        }
                    }
                    // Visibility is set on both paths because a recycled row may still carry the
                    // previous store's state. The click listener is replaced on each bind so it
                    // captures the current store's data.
                    if (!data.isAllowInvited()) {
                        invite.setVisibility(View.GONE);
                    } else {
                        invite.setVisibility(View.VISIBLE);
                        invite.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Sends the user's promotion SMS text to this store's phone
                                // number.
                                String demand = Const.getUSER().getShareMyPromotionSMSContent();
                                String telphone = data.Telphone();
                                PhoneListHelper.sendMsg(telphone, demand);
                            }
                        });

                    }

                    // Shows the store's formatted view count followed by the text "人浏览过".
                    visit.setText(data.getPvPretty() + "人浏览过");
                    name.setText(data.getName());
                    ratingBar.setInputValue(data.getScore());
                    address.setText(data.getAddress());
                    distance.setText(FormatHelper.formatDistance(data.getDistance()));
                    // Set both ways so that a recycled row does not keep the coupon badge of
                    // another store.
                    has_coupon.setVisibility(data.isHaseStoreCoupon() ? View.VISIBLE : View.GONE);
                }
            };
            convertView = holder.getView();
            convertView.setTag(holder);
        } else {
            // The holder was attached as the tag when this row was first created above.
            holder = (MyViewHolder<StoreViewModel>) convertView.getTag();
        }
        holder.setData((StoreViewModel) item, position, convertView, parent);
        return convertView;
    }
}
