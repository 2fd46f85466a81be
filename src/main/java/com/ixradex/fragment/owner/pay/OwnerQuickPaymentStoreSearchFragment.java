/*
 * Searches stores by keyword and publishes the one the user picks. Submitting a non-empty query
 * stores it as the request keyword and refreshes an ExiuPullToRefresh list. That list's getData
 * sends the request to storeQuery without a sort/filter map, and the request's area code and
 * location are set once when the view is created. On entry the search box takes focus and the
 * keyboard opens, and the keyboard is hidden again on search, on back and on selection. Picking a
 * row posts the store on RxBus under "STORE_ID" and pops the back stack twice.
 */
package com.ixradex.fragment.owner.pay;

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
import com.ixradex.bus.RxBus;
import com.ixradex.component.RatingBarCtrl;
import com.ixradex.fragment.BaseFragment;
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

public class OwnerQuickPaymentStoreSearchFragment extends BaseFragment {
    private SearchHeader header;
    private ExiuPullToRefresh exiuPullToRefresh;
    private IExiuNetWork instance;
    /**
     * Query filled once by initData. clickSearch replaces only its keyword, so area and location
     * stay as they were when the view was created.
     */
    private QueryStoreForCRequest request = new QueryStoreForCRequest();


    @Override
    public void clickSearch(String key) {
        // An empty key shows a toast and leaves the current results and keyword unchanged.
        if (TextUtils.isEmpty(key)) {
            ToastUtil.showShort("请输入搜索内容...");
            return;
        } else {
            // The keyboard is hidden first, then the keyword is stored and the list refreshed with
            // it.
            CommonUtil.keyBoard(BaseMainActivity.getActivity().getWindow().getDecorView(), false);
            request.setKeyword(key);
            initView();
        }

    }

    @Override
    public void clickBack() {
        // The keyboard is hidden before the fragment leaves, so it does not stay open over the
        // previous screen.
        CommonUtil.keyBoard(BaseMainActivity.getActivity().getWindow().getDecorView(), false);
        super.clickBack();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_owner_single_search, null);
        instance = ExiuNetWorkFactory.getInstance();
        exiuPullToRefresh = (ExiuPullToRefresh) view.findViewById(R.id.exiuPullToRefresh1);
        // initData runs before any load can start, so the request already has area and location.
        // header is assigned in initTop and read later by getData and the click listener.
        initData();
        initTop(view);
        exiuPullToRefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are ignored during rapid repeats or when nothing is loaded. The position is
                // shifted down by one to index the items, so position 1 selects the first store.
                if (ClickUtil.isFastClick() || exiuPullToRefresh.getItems().size() == 0)
                    return;
                StoreViewModel storeViewModel = (StoreViewModel) exiuPullToRefresh.getItems().get(position - 1);
                RxBus.getInstance().send(storeViewModel,"STORE_ID");
                // Popping twice removes this screen and the entry beneath it, which is the store
                // list when this screen was opened from
                // OwnerQuickPaymentStoreListFragment.clickRightIcon.
                popStack();
                popStack();
                // The keyboard is hidden through the search field, after the store has been
                // published and both pops have been requested.
                CommonUtil.keyBoard(header.getSearchEdit(), false);
            }
        });
        // One-shot listener. After the first successful load it installs the store-search empty
        // view and then removes itself, so the empty view is set only once and only after a load
        // has succeeded.
        exiuPullToRefresh.setLoadSecces(new ExiuPullToRefresh.LoadMoreSecces() {
            @Override
            public void loadSecces(Object result) {
                exiuPullToRefresh.setBlankView(UIHelper.getStoreSearchEmpty());
                exiuPullToRefresh.setLoadSecces(null);
            }
        });
        exiuPullToRefresh.initView(new ExiuPullToRefresh.IExiuPullToRefreshListener() {

            @Override
            public View getItemView(int position, View convertView, ViewGroup parent, Object object) {
                return OwnerQuickPaymentStoreSearchFragment.this.getCellView(position, convertView, parent, object);
            }

            // The box text is checked only for emptiness. The keyword actually sent is the one
            // stored by the last clickSearch, with a null filter map.
            @Override
            public void getData(Page page, ExiuCallBack exiuCallBack) {
                // No request is made while the search box is empty; the load is then ended at once
                // through onFailure, so the pull indicator stops.
                if (!TextUtils.isEmpty(header.getSearchContent()))
                    instance.storeQuery(page, request, null, exiuCallBack);
                else
                    exiuCallBack.onFailure();
            }
        });
        return view;
    }

    private void initTop(View view) {
        header = (SearchHeader) view.findViewById(R.id.exiuViewHeader1);
        EditText searchEdit = header.getSearchEdit();
        // Focus is enabled and requested before the keyboard is opened on the field, so typing can
        // start as soon as the screen appears.
        searchEdit.setFocusable(true);
        searchEdit.setFocusableInTouchMode(true);
        searchEdit.requestFocus();
        CommonUtil.keyBoard(searchEdit, true);
    }

    private void initView() {
        exiuPullToRefresh.refresh();
    }

    private void initData() {
        // Area code comes from the logged-in user and location from CityHelper; both are set only
        // here.
        request.setAreaCode(Const.getUSER().getAreaCode());
        request.setUserLocation(CityHelper.getUserGisPoint());
    }

    protected View getCellView(int position, View convertView, ViewGroup parent, Object object) {
        MyViewHolder<StoreViewModel> exviuHolder;

        // Same holder pattern as the list screen: inflate and tag on first use, reuse the tagged
        // holder for recycled rows, then bind the store.
        if (convertView == null) {
            exviuHolder = new MyViewHolder<StoreViewModel>() {
                private ImageView icon, has_coupon;
                private TextView name, address, distance, visit;
                private RatingBarCtrl ratingBar;
                private LinearLayout layout;
                private View invite;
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
                    String firstUrl = PicStoragesHelper.getFirstUrlFromPicStorages(storePic);
                    ImageViewHelper.displayImage(icon, firstUrl, com.ixradex.exiucarowner.R.drawable.exiu_plant);

                    List<StoreLabelViewModel> labels = data.getStoreLabels();
                    // Label icons from a recycled row are removed before this store's are added.
                    // The strip's visibility is not changed here.
                    layout.removeAllViews();
                    if (!CollectionUtil.isEmpty(labels)) {
                        for (StoreLabelViewModel label : labels) {
                            View view = View.inflate(getContext(), R.layout.fragment_owner_store_imageview, null);
                            ImageView image = (ImageView) view.findViewById(net.draberex.R.id.image);
                            ImageViewHelper.displayImage(image, PicStoragesHelper.getFirstUrlFromPicStorages(label.getPic()), null);
                            layout.addView(view);
                        }
                    }
                    // The invite button is shown only when the store allows invites. Tapping it
                    // texts the user's promotion SMS content to the store's phone number.
                    if (!data.isAllowInvited()) {
                        invite.setVisibility(View.GONE);
                    } else {
                        invite.setVisibility(View.VISIBLE);
                        invite.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                String sms = Const.getUSER().getShareMyPromotionSMSContent();
                                String phone = data.Telphone();
                                PhoneListHelper.sendMsg(phone, sms);
                            }
                        });
                    }

                    // The remaining fields are bound from the store. Distance is formatted by
                    // FormatHelper.formatDistance, and the coupon badge is shown only when the
                    // store has a store coupon.
                    visit.setText(data.getPvPretty() + "人浏览过");
                    name.setText(data.getName());
                    ratingBar.setInputValue(data.getScore());
                    address.setText(data.getAddress());
                    distance.setText(FormatHelper.formatDistance(data.getDistance()));
                    has_coupon.setVisibility(data.isHaseStoreCoupon() ? View.VISIBLE : View.GONE);
                }
            };
            convertView = exviuHolder.getView();
            convertView.setTag(exviuHolder);
        } else {
            exviuHolder = (MyViewHolder<StoreViewModel>) convertView.getTag();
        }
        exviuHolder.setData((StoreViewModel) object, position, convertView, parent);
        return convertView;
    }
}
