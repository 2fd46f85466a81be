/*
 * Shows a paged, pull-to-refresh list of nearby moments under a filter header with gender, age and
 * city choices and a search entry. Filter choices are written into a shared FilterMap, which
 * getData attaches to every momentsQuery2 request; any filter change triggers a refresh. Each row
 * shows the author, content and counts, plus either the distance from the device or a delete label
 * on the user's own posts. Praise, delete and publish actions go through login or confirmation
 * before the network call. Opening a detail screen records the row position and subscribes to a
 * bus key, so the moment sent back from detail replaces that row. Local broadcasts for publish and
 * delete refresh the list and scroll it to the top.
 */
package com.ixradex.fragment.owner.social;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import net.draberex.component.ExiuImageGallery;
import com.ixradex.bus.RxBus;
import com.ixradex.bus.RxBusSubscriber;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.owner.social.joke.JokeDetailFragment;
import com.ixradex.fragment.owner.social.joke.JokePubFragment;
import com.ixradex.fragment.owner.social.nearby.OwnerBaseSearchFragment;
import com.ixradex.fragment.owner.user.OwnerOtherLetterActivity;
import com.ixradex.fragment.owner.user.OwnerUserLetterFragment;
import com.ixradex.model.account.favorite.UserForSocialViewModel;
import com.ixradex.model.base.FilterMap;
import com.ixradex.model.base.FilterSortMap2;
import com.ixradex.model.moments.MomentViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.newexiu.newcomment.filter.ExiuHeaderCtrl;
import com.ixradex.newexiu.newcomment.filter.OwnerFilterViewAdapter;
import com.ixradex.newexiu.newcomment.pullrefresh.RvPullView;
import com.ixradex.newexiu.newcomment.sparkbtn.LikeButton;
import com.ixradex.sdk.util.Callback;
import com.ixradex.util.FormatHelper;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.LBSInfo;
import com.ixradex.util.dialog.RepickDialog;

import java.util.ArrayList;
import java.util.List;

import net.draberex.component.utils.DateUtil;
import net.draberex.components.filter.SortItemModel;
import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;
import net.draberex.components.utils.ScreenUtil;
import net.draberex.components.utils.ToastUtil;

import rx.Subscription;

public class JokeListFragment extends BaseFragment {
    private RvPullView listView;
    private BroadcastReceiver mReceiver;
    final List<String> genderList = new ArrayList<String>(){{add("全部");add("异性");}};
    /**
     * Position of the row whose detail screen was opened last; it stays -1 until a row is opened,
     * which makes the bus handlers ignore updates.
     */
    private int mLaunchPosition=-1;
    /** The one live subscription for row updates; each open replaces the previous one. */
    private Subscription mMomentSubscription;
    @Override
    public CharSequence getPageTitle() {
        return "附近";
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_joke_list, container, false);
        initFilter(view);
        initView(view);
        // register drops any receiver registered earlier before adding a new one, so re-creating
        // the view does not leave two receivers on the same actions.
        register();
        return view;
    }

    private void initView(View view) {
        listView = (RvPullView) view.findViewById(com.ixradex.exiucarowner.R.id.listView);
        listView.initView(new RvPullView.IExiuRvPullListener<MomentViewModel>() {
            @Override
            public void getData(Page page, CallBack exiuCallBack) {
                // filterMap is reattached to filter on every page request, so the latest header
                // choices are sent with the query.
                filter.setFilterMap(filterMap);
                ExiuNetWorkFactory.getInstance().momentsQuery2(page, 0, exiuCallBack, filter);
            }

            @Override
            public void convertItemView(BaseViewHolder baseViewHolder, int position, MomentViewModel data) {
                final UserForSocialViewModel user = data.getUser();
                // Computes the distance between the moment's coordinates and the device location
                // held by LBSInfo; it is only shown when the row is not the user's own.
                double distance = DistanceUtil.getDistance(new LatLng(data.getLatitude(), data.getLongitude()), new LatLng(LBSInfo.getInstance().getLatitude(),LBSInfo.getInstance().getLongitude()));
                String distanceStr;
                // A positive author id equal to the current user's id marks the row as the user's
                // own; the distance text becomes the delete label, and the tv_distance click
                // handler offers deletion.
                if (data.getUser().getUserId()>0&&Const.getUSER().getUserId() == data.getUser().getUserId() ) {
                    distanceStr = "删除";
                } else {
                    distanceStr = FormatHelper.formatDistance(distance);
                }
                LikeButton btn_zan = baseViewHolder.getView(R.id.btn_zan);
                btn_zan.setLiked(data.isPraised());
                btn_zan.setOnClickListener(btn_zan);
                // Both toggles go through login first, and the row's model changes only in the
                // success callback of the server call. For example, a praiseCount of 4 becomes 5
                // after a like or 3 after an unlike, and then the adapter redraws.
                btn_zan.setOnLikeListener(new LikeButton.OnLikeListener() {
                    @Override
                    public void liked(LikeButton likeButton) {
                        Const.login(BaseMainActivity.getActivity(), JokeListFragment.this, new Callback() {
                            @Override
                            public void onSuccess(Object o) {
                                ExiuNetWorkFactory.getInstance().momentsAddPraise(data.getMomentId(), new ExiuCallBack<String>() {
                                    @Override
                                    public void onSuccess(String result) {
                                        data.setPraiseCount(data.getPraiseCount()+1);
                                        data.setPraised(true);
                                        listView.notifyAdapter();
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void unLiked(LikeButton likeButton) {
                        Const.login(BaseMainActivity.getActivity(), JokeListFragment.this, new Callback() {
                            @Override
                            public void onSuccess(Object o) {
                                ExiuNetWorkFactory.getInstance().momentsRemovePraise(data.getMomentId(), new ExiuCallBack<Void>() {
                                    @Override
                                    public void onSuccess(Void result) {
                                        data.setPraiseCount(data.getPraiseCount()-1);
                                        data.setPraised(false);
                                        listView.notifyAdapter();
                                    }
                                });
                            }
                        });
                    }
                });
                ImageViewHelper.displayRound3dp((ImageView) baseViewHolder.getView(R.id.iv_avatar), user.getHeadPortrait(), R.drawable.car_ic_defu);

                TextView tv_joke_content = baseViewHolder.getView(R.id.tv_joke_content);
                ImageView iv_joke_img = baseViewHolder.getView(R.id.iv_joke_img);
                // Rows without images get a 30 dp minimum text height; rows with images get 65 dp
                // and load the first image in imgContents.
                if (CollectionUtil.isEmpty(data.getContent().getImgContents())) {
                    tv_joke_content.setMinHeight(ScreenUtil.dp2px(30));
                } else {
                    tv_joke_content.setMinHeight(ScreenUtil.dp2px(65));
                    ImageViewHelper.displayImage(iv_joke_img, ImageViewHelper.getFirstUrlFromPicStorages(data.getContent().getImgContents()), R.drawable.car_cart);
                }
                // setGone shows iv_joke_img only when the moment has images. The four
                // addOnClickListener ids are the ones the child-click handler below dispatches on.
                baseViewHolder.setText(R.id.tv_joke_content, data.getContent().getTextContents())
                        .setText(com.ixradex.exiucarowner.R.id.tv_name,user.getNickName())
                        .setText(com.ixradex.exiucarowner.R.id.tv_time, DateUtil.transformDateNew(data.getContent().getCreateTime().toString()))
                        .setText(com.ixradex.exiucarowner.R.id.tv_age, user.getAgePrivacy())
                        .setText(R.id.tv_zaned_count, data.getPraiseCount() + "")
                        .setText(R.id.tv_commented, data.getCommentsCount() + "")
                        .setText(R.id.tv_visited, data.getViewerCount() + "")
                        .setText(R.id.tv_distance, distanceStr)
                        .setImageResource(R.id.iv_gender, user.getSexImgTwo())
                        .setGone(R.id.iv_joke_img, !CollectionUtil.isEmpty(data.getContent().getImgContents()))
                        .addOnClickListener(R.id.iv_avatar)
                        .addOnClickListener(R.id.iv_joke_img)
                        .addOnClickListener(R.id.tv_distance)
                        .addOnClickListener(R.id.tv_commented);
                // Own rows remove the TextView's compound drawables so the delete label shows
                // without them.
                if (distanceStr.equals("删除")) {
                    ((TextView) baseViewHolder.getView(R.id.tv_distance)).setCompoundDrawables(null, null, null, null);//清除TextView四个方向上的图标
                }
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_joke_list;
            }
        });
        listView.setOnItemChildClick(new RvPullView.OnItemChildClick<MomentViewModel>() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position, final MomentViewModel obj) {
                int id = view.getId();
                if (id == R.id.iv_joke_img) {        // 查看大图
                    ExiuImageGallery.show(view, obj.getContent().getImgContents());

                } else if (id == R.id.tv_commented) {

                    // The moment id is handed over through put before launch, and the bundle asks
                    // the detail screen to open with toComment set to true.
                    put(JokeDetailFragment.KEY_MOMENT_ID, obj.getMomentId());
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("toComment", true);
                    launch(true, JokeDetailFragment.class, bundle);
                    // The position is stored before subscribing so the handler knows which row to
                    // replace when detail sends back a MomentViewModel.
                    mLaunchPosition = position;
                    // The previous subscription is cancelled first, so only one listener is live
                    // and a returned moment updates only the most recently opened row.
                    if (mMomentSubscription != null) {
                        mMomentSubscription.unsubscribe();
                    }
                    mMomentSubscription = RxBus.getInstance().toObservable(MomentViewModel.class, "FrsNearByFragment2")
                            .compose(bindToLifecycle())
                            .subscribe(new RxBusSubscriber<MomentViewModel>() {
                                @Override
                                public void onReceive(MomentViewModel data) {
                                    if (mLaunchPosition > -1) {
                                        listView.getAdapter().setData(mLaunchPosition, data);
                                    }
                                }
                            });
                } else if (id == R.id.iv_avatar) {
                    // Tapping your own avatar opens your letter page; any other avatar opens the
                    // other-user activity with that author's id.
                    if (obj.getUser().getUserId() == Const.getUSER().getUserId()) {
                        launch(true, OwnerUserLetterFragment.class);
                    } else {
                        OwnerOtherLetterActivity.Companion.show(activity, obj.getUser().getUserId());
                    }
                } else if (id == R.id.tv_distance) {
                    // Deletion is offered for the user's own rows and for authors with an id of 0
                    // or less. After the dialog is confirmed, momentsRemove runs, and on success
                    // the list shows a toast and refreshes.
                    if (obj.getUser().getUserId()<=0||Const.getUSER().getUserId() == obj.getUser().getUserId()) {
                        new RepickDialog(BaseMainActivity.getActivity()).showThree("删除动态留言后不可恢复", "确定删除", new RepickDialog.RepickClickButtonListenerAdapter() {
                            @Override
                            public void clickRightButton() {
                                ExiuNetWorkFactory.getInstance().momentsRemove(obj.getMomentId(), new ExiuCallBack<Void>() {
                                    @Override
                                    public void onSuccess(Void result) {
                                        ToastUtil.showShort("删除成功");
                                        listView.onRefresh();
                                    }
                                });
                            }
                        });
                    }
                }
            }
        });
        listView.setOnItemClickListener(new RvPullView.OnItemClick() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position, Object obj) {
                // The viewer count is raised by 1 locally before detail opens, with no server call
                // here; for example, a row showing 10 shows 11 after notifyAdapter.
                mLaunchPosition=position;
                MomentViewModel model = (MomentViewModel) obj;
                model.setViewerCount(model.getViewerCount() + 1);
                // A moment with an empty mixedDesc opens detail with toComment true; any other
                // moment opens detail without a bundle.
                if (CollectionUtil.isEmpty(model.getContent().getMixedDesc())) {
                    put(JokeDetailFragment.KEY_MOMENT_ID, model.getMomentId());
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("toComment", true);
                    launch(true, JokeDetailFragment.class, bundle);

                } else {
                    put(JokeDetailFragment.KEY_MOMENT_ID, model.getMomentId());
                    launch(true, JokeDetailFragment.class);
                }
                listView.notifyAdapter();
                if (mMomentSubscription != null) {
                    mMomentSubscription.unsubscribe();
                }
                mMomentSubscription = RxBus.getInstance().toObservable(MomentViewModel.class,"FrsNearByFragment2")
                        .compose(bindToLifecycle())
                        .subscribe(new RxBusSubscriber<MomentViewModel>() {
                            @Override
                            public void onReceive(MomentViewModel data) {
                                if(mLaunchPosition>-1){
                                    listView.getAdapter().setData(mLaunchPosition,data);
                                }
                            }
                        });
            }
        });
        initEmptyView(listView);
        initPubEnter(view);
    }

    private void initPubEnter(View view) {

        ImageView iv_pub = (ImageView) view.findViewById(R.id.iv_pub);
        iv_pub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launch(true, JokePubFragment.class);
            }
        });
    }

    private void initEmptyView(RvPullView listView) {
        View emptyView = View.inflate(getContext(), R.layout.emptyview_frs_nearby_list_none, null);
        TextView emptyTv = (TextView) emptyView.findViewById(R.id.empty_tv);
        Spannable span = new SpannableString(emptyTv.getText());
        // Colors the empty-view text from character offset 22 to its end; clicking the text goes
        // through login and then opens the publish screen.
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color._f57910)), 22, emptyTv.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        emptyTv.setText(span);
        emptyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Const.login(BaseMainActivity.getActivity(), JokeListFragment.this, new Callback() {
                    @Override
                    public void onSuccess(Object o) {
                        launch(true, JokePubFragment.class);
                    }
                });

            }
        });
        listView.setEmptyView(emptyView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with register, so the receiver is removed when the fragment is destroyed.
        if (mReceiver != null)
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
    }

    private void register(){
        if (mReceiver != null)
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
         mReceiver=new BroadcastReceiver()
         {
             @Override
             public void onReceive(Context context, Intent intent)
             {
                 // Only the two actions added to the filter below are handled; each one refreshes
                 // the list and smooth-scrolls to position 0.
                 if (intent!=null&&(intent.getAction().equals("FRIENDS_PUB")||intent.getAction().equals("FRIENDS_DEL_MOMENT"))){
                      listView.onRefresh();
                      listView.smoothScrollToPosition(0);
                 }
             }
         };
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("FRIENDS_PUB");
        intentFilter.addAction("FRIENDS_DEL_MOMENT");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mReceiver,intentFilter);
    }
    /**
     * Shared state: the header listener writes into filterMap and getData reads it, so choices
     * persist across refreshes and paging until they are changed.
     */
    FilterSortMap2 filter=new FilterSortMap2() ;
    FilterMap filterMap=new FilterMap();
    private void initFilter(View inflate) {
        ExiuHeaderCtrl filterView = (ExiuHeaderCtrl) inflate.findViewById(R.id.bfv_filter);
        OwnerFilterViewAdapter jokedapter = new OwnerFilterViewAdapter(this, filterView);
        jokedapter.put(new SortItemModel("性别"), genderList, 0);
        jokedapter.put(new SortItemModel("年龄"), null, 1);
        jokedapter.put(new SortItemModel("城市"), null, 2);
        // This header item is a plain button rather than a filter; it puts the nearby search key
        // and opens the search screen.
        jokedapter.put(new SortItemModel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                put(OwnerBaseSearchFragment.SEARCH_KEY, OwnerBaseSearchFragment.NEARBY_SEARCH);
                launch(true, OwnerBaseSearchFragment.class);
            }
        }, 2), null, -1);
        jokedapter.setFilterResultListener(new OwnerFilterViewAdapter.IFilterResultListener() {
            @Override
            public void getResult(SortItemModel result) {
                switch (result.title) {
                    case "性别":
                        String sex = Const.getUSER().getSex();
                        // Choosing "异性" sends the opposite of the user's sex: "男" gives "女" and
                        // any other non-null value gives "男". A null sex, or the "全部" choice,
                        // clears the filter to "".
                        if (result.value.equals("异性")) {
                            if(sex!=null)
                            filterMap.setSex(sex.equals("男") ? "女" : "男");
                            else {
                                filterMap.setSex("");
                            }
                        } else {
                            filterMap.setSex("");
                        }
                        break;
                    case "年龄":
                        // The value is split on "-". For example, "18-25" sets the start to "18"
                        // and the end to "25", while an upper bound of "61" is sent as an empty
                        // string. The value must contain "-", or agelist[1] does not exist.
                        String[] agelist = result.value.split("-");
                        filterMap.setAgeStart(agelist[0]);
                        filterMap.setAgeEndt(agelist[1].equals("61") ? "": String.valueOf(agelist[1]));
                        break;
                    case "城市":
                        // "城市" and "全国" clear the area code; any other value is used as the area
                        // code itself.
                        if (result.value.equals("城市") || result.value.equals("全国")) {
                            filterMap.setSltAreaCode("");
                        } else {
                            filterMap.setSltAreaCode(result.value);
                        }
                        break;
                }
                // Every result, including titles not matched above, triggers a refresh, which
                // calls getData with the updated filterMap.
                listView.onRefresh();
            }
        });

        filterView.setAdapter(jokedapter);
    }

}
