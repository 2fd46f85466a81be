/*
 * Lists the approved member stores of one store alliance, with paging and pull-to-refresh handled
 * by ExiuPullToRefresh. The alliance model arrives through get under the AllianceViewModel key,
 * and the right toolbar button passes it on to AllianceDetailFragmentOwner. Once a location is
 * known, either cached or freshly located, the query request is built and the list is started; the
 * list then calls getData for each page and getItemView for each row. Tapping a row fetches the
 * store record and opens that store's main page by its id.
 */
package com.ixradex.fragment.owner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.ixradex.model.storelabel.StoreLabelViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.FormatHelper;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.LBSHelper;
import com.ixradex.util.LBSInfo;
import com.ixradex.util.PicStoragesHelper;

import java.util.List;

import net.draberex.components.ExiuPullToRefresh;
import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;
import net.draberex.components.utils.ScreenUtil;

public class AllianceAlliesListFragmentOwner extends BaseFragment {
    /**
     * Key under which the caller must put the alliance model before launching this fragment;
     * onCreateView reads it back.
     */
    public static final String AllianceViewModel = "AllianceViewModel";
    private ExiuPullToRefresh mListView;
    private QueryMemberRequest mRequest;
    private BDLocation mBDLocation;
    private AllianceViewModel mModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The model must be present, since initRequest calls getStoreAlliId on it.
        mModel = (AllianceViewModel) get(AllianceViewModel);
        View view = inflater.inflate(R.layout.fragment_listview_list2, null);
        mListView = (ExiuPullToRefresh) view.findViewById(R.id.alice_alies_listview);
        return view;
    }

    @Override
    public void clickRight() {
        put(AllianceDetailFragmentOwner.ALLIANCE_VIEW_MODEL, mModel);
        launch(AllianceDetailFragmentOwner.class);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initRequest must run before mListView.initView, because the list's getData sends
        // mRequest; when no location is cached, both steps wait for the one-shot locate callback.
        mBDLocation = LBSInfo.getInstance().getBdLocation();
        if (mBDLocation != null) {
            initRequest();
            mListView.initView(pullToRefreshListener);
        } else {
            LBSHelper.getInstance().startOnceLocate(new LBSHelper.LBSCallBack() {
                @Override
                public void onStartLocate() {

                }

                @Override
                public void onReceive(BDLocation bdLocation) {
                    mBDLocation = bdLocation;
                    initRequest();
                    mListView.initView(pullToRefreshListener);
                }
            });
        }
    }

    private void initRequest() {
        mRequest = new QueryMemberRequest();
        // The query type is the status text for approved members, so only approved allies are
        // requested.
        mRequest.setQueryType("审核通过");
        mRequest.setUserLocation(GisPoint.ToGisPoint());
        mRequest.setStoreAlliId(mModel.getStoreAlliId());
    }

    /**
     * Created as a field initializer, so it already exists when onViewCreated passes it to the
     * list.
     */
    ExiuPullToRefresh.IExiuPullToRefreshListener pullToRefreshListener = new ExiuPullToRefresh.IExiuPullToRefreshListener() {
        @Override
        public View getItemView(int position, View convertView, ViewGroup parent, Object item) {
            final AllianceMemberViewModel model = (AllianceMemberViewModel) item;
            ViewHolder viewHolder;

            // Rows are recycled: a new row inflates the layout and caches its child views in a
            // ViewHolder tag, while a reused row takes them back from that tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = getActivity().getLayoutInflater().inflate(R.layout.fragment_alliance_allies_list_item2, null);
                viewHolder.imgShop = (ImageView) convertView.findViewById(R.id.alice_allies_item_img);
                viewHolder.tvName = (TextView) convertView.findViewById(R.id.alice_allies_item_tv_name);
                viewHolder.ctrlRating = (RatingBarCtrl) convertView.findViewById(R.id.alice_allies_item_rating);
                viewHolder.tvAddress = (TextView) convertView.findViewById(R.id.alice_allies_item_tv_address);
                viewHolder.tvDistance = (TextView) convertView.findViewById(R.id.alice_allies_item_tv_distance);
                viewHolder.visit = (TextView) convertView.findViewById(R.id.alice_allies_item_tv_visit);
                viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.alice_allies_item_ll_storeLabel);
                viewHolder.storeCardImg = (ImageView) convertView.findViewById(R.id.rescue_lv_item_card);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.tvName.setText(model.getName());

            // When the user is neither type, the rating bar keeps whatever setup it had before.
            if (Const.isMer()) {
                viewHolder.ctrlRating.initView(3);//3为机商
            } else if (Const.isCarOwner()) {
                viewHolder.ctrlRating.initView(7);//车主
            }
            viewHolder.ctrlRating.setInputValue(model.getScore());
            viewHolder.tvAddress.setText(model.getAddress());
            viewHolder.tvDistance.setText(FormatHelper.formatDistance(model.getDistance()));
            ImageViewHelper.displayImage(viewHolder.imgShop, ImageViewHelper.getFirstUrlFromPicStorages(model.getPics()), R.drawable.sj_unupload);

            // A new listener is set on each bind, so a recycled row always opens the store of its
            // current item; the store is fetched by id first and the returned id is put under
            // OwnerStoreMainFragment2.StoreId.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ExiuNetWorkFactory.getInstance().storeGet(model.getStoreId(), new ExiuCallBack<StoreViewModel>() {
                        @Override
                        public void onSuccess(StoreViewModel result) {
                            put(OwnerStoreMainFragment2.StoreId, result
                                    .getStoreId());
                            launch(OwnerStoreMainFragment2.class);
                        }
                    });

                }
            });
            List<StoreLabelViewModel> storeLabels = model.getStoreLabels();
            // Cleared first because a recycled row still holds the previous item's label icons.
            viewHolder.layout.removeAllViews();
            if (!CollectionUtil.isEmpty(storeLabels)) {
                for (StoreLabelViewModel storeLabelViewModel : storeLabels) {
                    View inflate = View.inflate(getContext(), R.layout.fragment_owner_store_imageview, null);
                    ImageView imageView = (ImageView) inflate.findViewById(net.draberex.R.id.image);
                    ImageViewHelper.displayImage(imageView, PicStoragesHelper.getFirstUrlFromPicStorages(storeLabelViewModel.getPic()), null);
                    viewHolder.layout.addView(inflate);
                }
            }
            viewHolder.visit.setText(model.getPvPretty() + "人浏览过");
            viewHolder.storeCardImg.setVisibility(model.isHaseStoreCoupon() ? View.VISIBLE : View.GONE);
            // measure(0, 0) passes UNSPECIFIED specs, giving the label strip's natural width
            // before layout.
            viewHolder.layout.measure(0, 0);
            int width = viewHolder.layout.getMeasuredWidth();
            int width2 = 0;
            if (model.isHaseStoreCoupon()) {
                viewHolder.storeCardImg.setVisibility(View.VISIBLE);
            } else {
                viewHolder.storeCardImg.setVisibility(View.GONE);
            }

            // The name gets what the screen width leaves after the label strip and 105 dp of fixed
            // space; for example a 1080 px screen, 200 px of labels and 315 px for 105 dp at
            // density 3 leave 565 px, so a 700 px name is cut to 565 while a 400 px name keeps
            // 400. width2 stays 0.
            int nameWidth = ScreenUtil.getDisplayW(getContext()) - width - width2 - ScreenUtil.dp2px(getContext(), 45 + 25 + 35);
            viewHolder.tvName.measure(0, 0);
            int nameWith2 = viewHolder.tvName.getMeasuredWidth();
            viewHolder.tvName.setWidth(nameWith2 > nameWidth ? nameWidth : nameWith2);
            return convertView;
        }

        @Override
        public void getData(Page page, ExiuCallBack exiuCallBack) {
            // The list supplies the page, and the filter comes from mRequest, which initRequest
            // must already have built.
            ExiuNetWorkFactory.getInstance().allianceQueryMember(page, mRequest, exiuCallBack);

        }

        class ViewHolder {
            ImageView imgShop;
            TextView tvName;
            RatingBarCtrl ctrlRating;
            TextView tvAddress;
            TextView tvDistance;
            TextView visit;
            LinearLayout layout;
            ImageView storeCardImg;
        }
    };

}
