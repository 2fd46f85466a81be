/*
 * Shows the signed-in user's saved stores in a pull-to-refresh list and lets the user open or
 * remove each one. initView must run first: it inflates the layout, wires the click and long-click
 * listeners, then calls request, which hands the list a data source. The list asks that source for
 * each page of favourites and builds every row through getCellView. A long press opens a bottom
 * dialog whose confirm button sends a delete request, then clears or reloads the list once the
 * server reports success.
 */
package com.ixradex.view;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.component.RatingBarCtrl;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.owner.store.OwnerStoreMainFragment2;
import com.ixradex.model.account.favorite.FavoriteStoreRequest;
import com.ixradex.model.account.favorite.QueryFavoriteRequest;
import com.ixradex.model.base.GisPoint;
import com.ixradex.model.store.StoreViewModel;
import com.ixradex.model.storelabel.StoreLabelViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.FormatHelper;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.PicStoragesHelper;
import com.ixradex.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

import net.draberex.components.ExiuPullToRefresh;
import net.draberex.components.ExiuSelectDlg;
import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;
import net.draberex.components.utils.ToastUtil;

/**
 * Hosts the favourite-store list and is its own long-click listener, so one handler serves every
 * row.
 */
public class OwnerUserCollectMerView extends RelativeLayout implements AdapterView.OnItemLongClickListener {

    /**
     * Set only in initView, and every other method reads it, so none of them may run before
     * initView.
     */
    private ExiuPullToRefresh mListView;
    /**
     * Hosts fragment used to pass the chosen store id and open the store page.
     */
    private BaseFragment mBaseFragment;

    public OwnerUserCollectMerView(Context context) {
        super(context);
    }

    public OwnerUserCollectMerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The list field is assigned before request is called because request uses it; calling request
     * earlier would hit a null list.
     */
    public void initView(BaseFragment fragment) {
        mBaseFragment = fragment;
        View view = View.inflate(getContext(), R.layout.view_owner_user_collect_mer_lv, null);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mListView = (ExiuPullToRefresh) view.findViewById(R.id.user_collect_mer_lv);
        mListView.setOnItemClickListener(onItemClickListener);
        // Shown in place of rows when the query returns no stores.
        mListView.setBlankView(UIHelper.getCollectEmpty("小主，您还没有收藏任何商家哦!"));
        mListView.setOnItemLongClickListener(this);
        request();
    }

    /**
     * Registers the paging callbacks: getData runs for each page the list loads, and getItemView
     * delegates row building to getCellView.
     */
    public void request() {
        mListView.initView(new ExiuPullToRefresh.IExiuPullToRefreshListener() {
            @Override
            public void getData(Page page, ExiuCallBack exiuCallBack) {
                QueryFavoriteRequest req = new QueryFavoriteRequest();
                // The user id and location are read again on every page, so a refresh uses current
                // values.
                req.setUserId(Const.getUSER().getUserId());
                req.setUserLocation(GisPoint.ToGisPoint());
                ExiuNetWorkFactory.getInstance().favoriteQueryFavoriteStore(page, req, exiuCallBack);
            }

            @Override
            public View getItemView(int position, View convertView, ViewGroup parent, Object object) {
                return getCellView(position, convertView, parent, object);
            }
        });
    }

    /**
     * Builds or reuses a row view, keeping its child views in a ViewHolder stored as the view's
     * tag so lookups happen only once per row view.
     */
    private View getCellView(int position, View convertView, ViewGroup parent, Object object) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.view_owner_user_collect_mer_lv_item, null);
            holder.thumbIv = (ImageView) convertView.findViewById(R.id.user_collect_mer_item_img);
            holder.has_coupon = (ImageView) convertView.findViewById(R.id.has_coupon);
            holder.nameTv = (TextView) convertView.findViewById(R.id.user_collect_mer_item_text);
            holder.ratingBarCtrl = (RatingBarCtrl) convertView.findViewById(R.id.user_collect_mer_item_ratingbar);
            holder.addressTv = (TextView) convertView.findViewById(R.id.user_collect_mer_item_address);
            holder.rightLayout = (LinearLayout) convertView.findViewById(R.id.user_collect_mer_item_right_layout);
            holder.distanceTv = (TextView) convertView.findViewById(R.id.user_collect_mer_item_distance);
            holder.callTv = (LinearLayout) convertView.findViewById(R.id.user_collect_item_call);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.StoreLabel);
            convertView.setTag(holder);
        } else {
            // A recycled view still shows the previous store's data, so every field below is set
            // again for the new item.
            holder = (ViewHolder) convertView.getTag();
        }
        final StoreViewModel item = (StoreViewModel) object;
        // The rating control is re-initialised on every bind before the score is applied.
        holder.ratingBarCtrl.initView(7);
        holder.ratingBarCtrl.setInputValue(item.getScore());
        holder.addressTv.setText(item.getAddress());
        holder.distanceTv.setText(FormatHelper.formatDistance(item.getDistance()));
        List<StoreLabelViewModel> storeLabelViewModels = item.getStoreLabels();
        // Clearing first is needed because a recycled row keeps the label icons it had; without
        // it, icons from earlier stores would pile up.
        holder.layout.removeAllViews();
        if (!CollectionUtil.isEmpty(storeLabelViewModels)){
            for (StoreLabelViewModel storeLabelViewModel: storeLabelViewModels){
                // One small image view per label, showing the first picture from that label's
                // picture storage; an empty or null label list leaves the row with no icons.
                View v = View.inflate(getContext(), R.layout.fragment_owner_store_imageview, null);
                ImageView imageView = (ImageView) v.findViewById(net.draberex.R.id.image);
                ImageViewHelper.displayImage(imageView, PicStoragesHelper.getFirstUrlFromPicStorages(storeLabelViewModel.getPic()),null);
                holder.layout.addView(v);
            }
        }
        requestStorePic(holder.thumbIv, item);
        holder.has_coupon.setVisibility(item.isHaseStoreCoupon() ? VISIBLE : GONE);
        holder.nameTv.setText(item.getName());

        // The listener is set again on each bind so it captures this row's item and not one from
        // an earlier use of the view.
        holder.rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty phone list gives a toast; otherwise the numbers are handed to a
                // selection dialog.
                if (item.getPhoneList() != null && item.getPhoneList().size() > 0) {
                    ExiuSelectDlg exiuSelectDlg = new ExiuSelectDlg(BaseMainActivity.getActivity());
                    exiuSelectDlg.initView(item.getPhoneList(),BaseMainActivity.getMainColor());
                } else {
                    ToastUtil.showShort("该商家暂无联系方式");
                }

            }
        });

        return convertView;
    }

    /**
     * Opens the tapped store's page by putting its id under the store fragment's key and launching
     * that fragment.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // List positions are one greater than indexes into getItems(): a tap at position 1
            // reads item 0.
            StoreViewModel storeViewModel = (StoreViewModel) mListView.getItems().get(position - 1);
            mBaseFragment.put(OwnerStoreMainFragment2.StoreId, storeViewModel.getStoreId());
            mBaseFragment.launch(true, OwnerStoreMainFragment2.class);

        }
    };

    class ViewHolder {
        ImageView thumbIv;
        ImageView has_coupon;
        TextView nameTv;
        RatingBarCtrl ratingBarCtrl;
        TextView addressTv;
        TextView distanceTv;
        LinearLayout rightLayout;
        LinearLayout callTv;
        LinearLayout layout;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        final Dialog mDialog = new Dialog(getContext(), com.ixradex.exiucarowner.R.style.dialogshowdata);
        View mMenuView = UIHelper.inflate(R.layout.dialog_select_delete);
        mMenuView.findViewById(com.ixradex.exiucarowner.R.id.btn_one).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Integer> list = new ArrayList<Integer>();
                // Reads the item with the same one-position offset used for taps and sends a
                // single-element id list.
                list.add(((StoreViewModel) mListView.getItems().get(position - 1)).getStoreId());
                requestDeleteFavMer(list);
                // The dialog closes right after the request is sent, before the server answers.
                if (null != mDialog && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        });
        mMenuView.findViewById(com.ixradex.exiucarowner.R.id.btn_two).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mDialog && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        });
        mDialog.setContentView(mMenuView);
        // The gravity is set after show, which moves the open dialog to the bottom of the screen.
        mDialog.show();
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        return true;
    }

    /**
     * Loads the first picture from the store's picture storage into the thumbnail, passing
     * sj_unupload as the helper's fallback image argument.
     */
    private void requestStorePic(ImageView imageView, StoreViewModel storeViewModel) {
        ImageViewHelper.displayImage(imageView, ImageViewHelper.getFirstUrlFromPicStorages(storeViewModel.getStorePics()), R.drawable.sj_unupload);
    }

    /**
     * Asks the server to drop the given store ids from the user's favourites; the list is updated
     * only in the success callback.
     */
    private void requestDeleteFavMer(final List<Integer> list) {

        FavoriteStoreRequest req = new FavoriteStoreRequest();
        req.setUserId(Const.getUSER().getUserId());
        req.setStoreIds(list);
        ExiuNetWorkFactory.getInstance().favoriteDeleteFavoriteStore(req, new ExiuCallBack() {
            @Override
            public void onSuccess(Object object) {
                ToastUtil.showShort(getContext().getString(R.string.suc_delete));
                // When the ids sent cover every loaded row, for example one id while only one
                // store is loaded, the list is emptied locally; otherwise it is reloaded from the
                // server.
                if (list.size() == mListView.getItems().size()) {
                    mListView.clearAllItems();
                } else {
                    mListView.refresh();
                }
            }
        });
    }
}
