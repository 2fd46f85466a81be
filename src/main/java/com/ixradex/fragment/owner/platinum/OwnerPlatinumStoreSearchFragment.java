/*
 * Runs a keyword search over stores of one platinum type. onCreateView reads the type and the
 * selection flag from values put by the list fragment, builds the base request in initData, and
 * sets up the search header and the list. clickSearch stores the keyword and refreshes, and
 * getData queries only when the search box is not empty. A tapped result is either handed back,
 * closing two pages, or opens the store page. getCellView builds the list rows and caches a view
 * holder in each row's tag.
 */
package com.ixradex.fragment.owner.platinum;

import android.os.Bundle;
import android.graphics.drawable.Drawable;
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
import com.ixradex.fragment.owner.OwnerReservationServiceActivity;
import com.ixradex.fragment.owner.store.OwnerStoreMainFragment2;
import com.ixradex.model.base.GisPoint;
import com.ixradex.model.store.StoreViewModel;
import com.ixradex.model.store.viewmodel.QueryStoreForCRequest;
import com.ixradex.model.storelabel.StoreLabelViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.IExiuNetWork;
import com.ixradex.util.CommonUtil;
import com.ixradex.util.FormatHelper;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.LBSInfo;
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

public class OwnerPlatinumStoreSearchFragment extends BaseFragment {

    private ExiuPullToRefresh exiuPullToRefresh;

    private SearchHeader header;
    /**
     * Type, area code and location are set once in initData; only the keyword changes later, in
     * clickSearch.
     */
    private QueryStoreForCRequest request = new QueryStoreForCRequest();
    private IExiuNetWork instance;
    /**
     * Read from the value put under PlatinumMemberStoreType, and must be set before initData
     * copies it into the request.
     */
    private int type;
    private boolean isSelectStore;

    public final static String PlatinumMemberStoreType = "OwnerPlatinumStoreSearchFragmentPlatinumMemberStoreType";

    /**
     * Empty text shows a toast and sends no query. Otherwise the keyboard is hidden, the keyword
     * is stored and the list reloads; searching the same text again simply reloads.
     */
    @Override
    public void clickSearch(String searchContent) {
        if (TextUtils.isEmpty(searchContent)) {
            ToastUtil.showShort("请输入搜索内容...");
        } else {
            CommonUtil.keyBoard(BaseMainActivity.getActivity().getWindow().getDecorView(), false);
            request.setKeyword(searchContent);
            initView();
        }
    }
    @Override
    public void clickBack() {
        // Hides the soft keyboard first so it does not stay open over the previous page.
        CommonUtil.keyBoard(BaseMainActivity.getActivity().getWindow().getDecorView(), false);
        super.clickBack();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_owner_single_search, null);
        instance = ExiuNetWorkFactory.getInstance();
        // This cast unboxes the stored value and throws if nothing was put under the key; the list
        // fragment puts one both in onCreateView and on every tab change.
        type = (int) get(PlatinumMemberStoreType);
        // The selection flag is optional and stays false when it was not passed.
        if (get("isSelectStore") != null) {
            isSelectStore = (boolean) get("isSelectStore");
        }
        exiuPullToRefresh = (ExiuPullToRefresh) view.findViewById(R.id.exiuPullToRefresh1);
        // initData needs type, read just above. initTop must run before any load, because getData
        // reads the header's search text.
        initData();
        initTop(view);
        exiuPullToRefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item index is position - 1, so position 1 gives the first store; the size
                // check ignores taps while the list is empty.
                if (!ClickUtil.isFastClick() && exiuPullToRefresh.getItems().size() != 0) {
                    StoreViewModel storeViewModel = (StoreViewModel) exiuPullToRefresh.getItems().get(position - 1);
                    if (isSelectStore) {
                        if (activity instanceof OwnerReservationServiceActivity) {
                            ((OwnerReservationServiceActivity) activity).onReceive(storeViewModel);
                        }
                        RxBus.getInstance().send(storeViewModel, "STORE_ID");
                        // close both the search page and the store list page
                        popStack();
                        popStack();
                        // Closes the keyboard that initTop opened on entry.
                        CommonUtil.keyBoard(header.getSearchEdit(), false);
                    } else {
                        put(OwnerStoreMainFragment2.StoreId, storeViewModel.getStoreId());
                        launch(true, OwnerStoreMainFragment2.class);
                        CommonUtil.keyBoard(header.getSearchEdit(), false);
                    }
                }
            }
        });

        exiuPullToRefresh.initView(new ExiuPullToRefresh.IExiuPullToRefreshListener() {
            @Override
            public View getItemView(int number, View convertView, ViewGroup parent, Object data) {
                return getCellView(number, convertView, parent, data);
            }

            @Override
            public void getData(Page page, ExiuCallBack callBack) {
                // No query is made while the search box is empty, so refreshes before the first
                // search load nothing; the load is ended at once through onFailure.
                if (!TextUtils.isEmpty(header.getSearchContent()))
                    instance.storeQuery(page, request, null, callBack);
                else
                    callBack.onFailure();
            }
        });

        // After the first successful load, the blank view becomes the store-search empty view. The
        // callback then removes itself, so this runs only once and searches before it show the
        // default blank view.
        exiuPullToRefresh.setLoadSecces(new ExiuPullToRefresh.LoadMoreSecces() {
            @Override
            public void loadSecces(Object o) {
                exiuPullToRefresh.setBlankView(UIHelper.getStoreSearchEmpty());
                exiuPullToRefresh.setLoadSecces(null);
            }
        });
        return view;
    }

    private void initTop(View view) {
        // The search box gets focus and the keyboard opens as soon as the page is shown.
        header = (SearchHeader) view.findViewById(R.id.exiuViewHeader1);

        EditText editText = header.getSearchEdit();
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        CommonUtil.keyBoard(editText, true);
    }

    /**
     * Reloads from the first page using the current request.
     */
    private void initView() {
        exiuPullToRefresh.refresh();
    }

    private void initData() {
        request.setPlatinumMemberStoreType(type);
        // Unlike the list page, where only a "district" filter sets the area code, the search
        // always limits results to the user's area code.
        request.setAreaCode(Const.getUSER().getAreaCode());
        request.setUserLocation(new GisPoint(LBSInfo.getInstance().getLongitude(), LBSInfo.getInstance().getLatitude
                ()));
    }

    /**
     * Reuses views in the usual ListView way. A new row is inflated and given a holder stored in
     * its tag, while a reused row takes its holder from the tag. setData then rebinds every field
     * for the current store.
     */
    protected View getCellView(int position, View convertView, ViewGroup parent, Object object) {
        MyViewHolder<StoreViewModel> carViewHolder = null;
        if (convertView == null) {
            carViewHolder = new
                    MyViewHolder<StoreViewModel>() {
                        private ImageView icon;
                        private ImageView has_coupon;
                        // The layout's own coupon drawable is captured once, so it can be restored
                        // after a walk-in row has replaced it.
                        private Drawable couponIcon;
                        private TextView name;
                        private RatingBarCtrl ratingBar;
                        private TextView address;
                        private TextView distance;
                        private TextView visit;
                        private LinearLayout layout;
                        private View invite;

                        public View getView() {

                            View convertView = View.inflate(BaseMainActivity.getActivity(),
                                    R.layout.fragment_owner_store_search_lv_item, null);
                            icon = (ImageView) convertView.findViewById(net.draberex.R.id.icon);
                            has_coupon = (ImageView) convertView.findViewById(R.id.has_coupon);
                            couponIcon = has_coupon.getDrawable();
                            name = (TextView) convertView.findViewById(com.ixradex.exiucarowner.R.id.name);
                            ratingBar = (RatingBarCtrl) convertView.findViewById(R.id.rating);
                            address = (TextView) convertView.findViewById(com.ixradex.exiucarowner.R.id.address);
                            distance = (TextView) convertView.findViewById(com.ixradex.exiucarowner.R.id.distance);
                            visit = (TextView) convertView.findViewById(R.id.visit);
                            // Runs once per inflated row, not on every bind as in the list page.
                            ratingBar.initView(7);
                            layout = (LinearLayout) convertView.findViewById(R.id.StoreLabel);
                            invite = convertView.findViewById(R.id.invite);
                            return convertView;
                        }

                        public void setData(final StoreViewModel data, int number, View convertView, ViewGroup
                                parent) {

                            List<PicStorage> storePic = data.getStorePics();
                            ImageViewHelper.displayImage(icon, PicStoragesHelper
                                            .getFirstUrlFromPicStorages
                                                    (storePic),
                                    com.ixradex.exiucarowner.R.drawable.exiu_plant);

                            List<StoreLabelViewModel> storeLabels = data.getStoreLabels();
                            // Clears the labels left from the store this reused row showed before.
                            layout.removeAllViews();
                            if (!CollectionUtil.isEmpty(storeLabels)) {
                                for (StoreLabelViewModel storeLabelViewModel : storeLabels) {
                                    View inflate = View.inflate(getContext(), R.layout
                                            .fragment_owner_store_imageview, null);
                                    ImageView image = (ImageView) inflate.findViewById(net.draberex.R.id.image);
                                    ImageViewHelper.displayImage(image, PicStoragesHelper
                                            .getFirstUrlFromPicStorages(storeLabelViewModel.getPic()), null);
                                    layout.addView(inflate);
                                }
                            }
                            // Both branches set the visibility explicitly, because the row may
                            // come from a store with the other setting.
                            if (!data.isAllowInvited()) {
                                invite.setVisibility(View.GONE);
                            } else {
                                invite.setVisibility(View.VISIBLE);
                                invite.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        String smsContent = Const.getUSER().getShareMyPromotionSMSContent();
                                        String phoneNo = data.Telphone();
                                        PhoneListHelper.sendMsg(phoneNo, smsContent);
                                    }
                                });
                            }
                            visit.setText(data.getPvPretty() + "人浏览过");
                            name.setText(data.getName());
                            ratingBar.setInputValue(data.getScore());
                            address.setText(data.getAddress());
                            distance.setText(FormatHelper.formatDistance(data.getDistance()));
                            // The drawable is restored before the visibility is set, so a row
                            // reused from a walk-in store shows the coupon icon again.
                            has_coupon.setImageDrawable(couponIcon);
                            has_coupon.setVisibility(data.isHaseStoreCoupon() ? View.VISIBLE : View.GONE);
                            // The walk-in flag overrides the coupon state and replaces the icon in
                            // the same view.
                            if (data.isHasNoAppointmentMaintenance) {
                                has_coupon.setVisibility(View.VISIBLE);
                                has_coupon.setImageResource(com.ixradex.exiucarowner.R.drawable.carowner_walk_in);
                            }
                        }
                    };

            convertView = carViewHolder.getView();
            convertView.setTag(carViewHolder);
        } else {
            // The unchecked cast depends on every convertView having been created by this method
            // with a holder in its tag.
            carViewHolder = (MyViewHolder<StoreViewModel>) convertView.getTag();
        }
        carViewHolder.setData((StoreViewModel) object, position, convertView, parent);
        return convertView;
    }
}
