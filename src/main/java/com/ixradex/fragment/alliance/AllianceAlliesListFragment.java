/*
 * Lists the approved members of one alliance in a pull-to-refresh list, with distance, score and a
 * leader mark per store. The list starts only once a location is known: the cached LBSInfo
 * location is used if present, otherwise a single locate is run first. The query request is built
 * before the list is set up, because the list's getData sends it with each page. Tapping a member
 * loads its store and opens a merchant or car-owner store screen through the parent fragment.
 */
package com.ixradex.fragment.alliance;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.component.RatingBarCtrl;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.owner.store.OwnerStoreMainFragment2;
import com.ixradex.model.alliance.AllianceMemberViewModel;
import com.ixradex.model.alliance.AllianceViewModel;
import com.ixradex.model.alliance.QueryMemberRequest;
import com.ixradex.model.base.GisPoint;
import com.ixradex.model.store.StoreViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.FormatHelper;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.LBSHelper;
import com.ixradex.util.LBSInfo;

import net.draberex.components.ExiuPullToRefresh;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;

public class AllianceAlliesListFragment extends BaseFragment {

    /**
     * Key under which the parent puts the AllianceViewModel before building this page.
     */
    public final static String VIEW_MODEL = genkey(AllianceAlliesListFragment.class, "view_model");

    private AllianceViewModel mModel;
    private ExiuPullToRefresh mListView;
    private QueryMemberRequest mRequest;
    /**
     * The pager host; screens opened from list items are launched from it.
     */
    private BaseFragment mParentFragment;
    private BDLocation mBDLocation;

    public AllianceAlliesListFragment(BaseFragment parentFragment) {
        this.mParentFragment = parentFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mModel = (AllianceViewModel) get(VIEW_MODEL);
        View view = inflater.inflate(R.layout.fragment_listview_list, null);
        mListView = (ExiuPullToRefresh) view.findViewById(R.id.alice_alies_listview);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mBDLocation = LBSInfo.getInstance().getBdLocation();

        // initRequest must run before initView, because initView can start loading and getData
        // sends mRequest.
        if (mBDLocation != null) {
            initRequest();
            mListView.initView(pullToRefreshListener);
        } else {
            LBSHelper.getInstance().startOnceLocate(new LBSHelper.LBSCallBack() {
                @Override
                public void onStartLocate() {
                }

                @Override
                public void onReceive(BDLocation result) {
                    mBDLocation = result;
                    initRequest();
                    mListView.initView(pullToRefreshListener);
                }
            });
        }
    }

    private void initRequest() {
        mRequest = new QueryMemberRequest();
        // Asks only for members whose status is "审核通过", so pending applicants are left out.
        mRequest.setQueryType("审核通过");
        mRequest.setUserLocation(GisPoint.ToGisPoint());
        mRequest.setStoreAlliId(mModel.getStoreAlliId());
    }

    private ExiuPullToRefresh.IExiuPullToRefreshListener pullToRefreshListener = new ExiuPullToRefresh.IExiuPullToRefreshListener() {

        @Override
        public View getItemView(int position, View view, ViewGroup viewGroup, Object object) {
            final AllianceMemberViewModel model = (AllianceMemberViewModel) object;
            // Rows are recycled: a new row is inflated and its child views cached in a ViewHolder
            // tag, while a reused row gets its holder back from the tag.
            ViewHolder viewHolder = null;
            if (view == null) {
                viewHolder = new ViewHolder();
                view = getActivity().getLayoutInflater().inflate(R.layout.fragment_alliance_allies_list_item, null);
                viewHolder.imgShop = (ImageView) view.findViewById(R.id.alice_allies_item_img);
                viewHolder.tvName = (TextView) view.findViewById(R.id.alice_allies_item_tv_name);
                viewHolder.ctrlRating = (RatingBarCtrl) view.findViewById(R.id.alice_allies_item_rating);
                viewHolder.tvAddress = (TextView) view.findViewById(R.id.alice_allies_item_tv_address);
                viewHolder.tvDistance = (TextView) view.findViewById(R.id.alice_allies_item_tv_distance);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.tvName.setText(model.getName());
            // Rating control set up with 3 for merchants and 7 for car owners; other user types
            // keep whatever the row had.
            if (Const.isMer())
                viewHolder.ctrlRating.initView(3);
            else if (Const.isCarOwner()) {
                viewHolder.ctrlRating.initView(7);
            }
            viewHolder.ctrlRating.setInputValue(model.getScore());
            viewHolder.tvAddress.setText(model.getAddress());
            viewHolder.tvDistance.setText(FormatHelper.formatDistance(model.getDistance()));
            if (model.getIsCreator()) {
                Drawable drawable = getResources().getDrawable(R.drawable.alice_leader);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                viewHolder.tvName.setCompoundDrawables(null, null, drawable, null);
            } else {
                // A recycled row may still carry the leader icon from an earlier creator row, so
                // it is cleared here.
                viewHolder.tvName.setCompoundDrawables(null, null, null, null);
            }
            // Only car owners see the distance icon; it is set on every row without a matching
            // clear.
            if (Const.isCarOwner()) {
                Drawable lbsDrawable = getResources().getDrawable(com.ixradex.exiucarowner.R.drawable.distance_icon);
                lbsDrawable.setBounds(0, 0, lbsDrawable.getMinimumWidth(), lbsDrawable.getMinimumHeight());
                viewHolder.tvDistance.setCompoundDrawables(lbsDrawable, null, null, null);
            }
            ImageViewHelper.displayImage(viewHolder.imgShop, ImageViewHelper.getFirstUrlFromPicStorages(model.getPics()), null);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The store is fetched on each tap; the target screen depends on the user
                    // type.
                    ExiuNetWorkFactory.getInstance().storeGet(model.getStoreId(), new ExiuCallBack<StoreViewModel>() {
                        @Override
                        public void onSuccess(StoreViewModel result) {
                            if (Const.isMer()) {
                                put(AllianceAllyFragment.VIEW_MODEL, result);
                                put(AllianceAllyFragment.IPROCESS_DONE, null);
                                mParentFragment.launch(true, AllianceAllyFragment.class);
                            } else {
                                // Car owners get a store screen fed only with the store id;
                                // merchants get the full store model.
                                put(OwnerStoreMainFragment2.StoreId, result.getStoreId());
                                mParentFragment.launch(true, OwnerStoreMainFragment2.class);
                            }
                        }
                    });
                }
            });

            return view;
        }

        @Override
        public void getData(Page page, ExiuCallBack exiuCallBack) {
            // The list component passes the page and callback; this adds the request built in
            // initRequest.
            ExiuNetWorkFactory.getInstance().allianceQueryMember(page, mRequest, exiuCallBack);
        }

        class ViewHolder {
            ImageView imgShop;
            TextView tvName;
            RatingBarCtrl ctrlRating;
            TextView tvAddress;
            TextView tvDistance;
        }
    };
}
