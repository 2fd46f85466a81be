/*
 * Shows a paged list of viewer records fetched through momentsQueryViewers and renders three row
 * kinds: a horizontal strip of matched users (type 1), a divider showing the count of earlier
 * views (type 2), and one row per viewer (type 3). Each loaded page passes through againData,
 * which splices the divider and the strip into that page's list at the point where the unread
 * viewers end. A separate match query fills mDatas, the list that backs the strip's adapter.
 * Friend-status changes come from add-friend clicks and from the "Viewer_Users_Refresh" bus event.
 * isClickAgree decides whether that event updates the strip or the viewer rows.
 */
package com.ixradex.fragment.owner.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.bus.RxBus;
import com.ixradex.bus.RxBusSubscriber;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.account.favorite.UserForSocialViewModel;
import com.ixradex.model.account.favorite.ViewerViewModel;
import com.ixradex.model.im.ProcessRequestFriendRequest;
import com.ixradex.model.im.RequestFriendRequest;
import com.ixradex.model.moments.MomentViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.newexiu.newcomment.pullrefresh.RvPullView;
import com.ixradex.rc.IMChatHelper;
import com.ixradex.util.ExiuNoLoadingCallback;
import com.ixradex.util.ImageViewHelper;

import java.util.ArrayList;
import java.util.List;

import net.draberex.component.utils.DateUtil;
import net.draberex.components.sdk.view.TitleHeader;
import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;
import net.draberex.components.utils.ToastUtil;

public class OwnerViewerUsersFragment extends BaseFragment {
    /**
     * Argument key for the number of unread viewers, read back with get() in onCreateView.
     */
    public static final String NOREADCOUNT = "OwnerViewerUsersFragmentNoReadCount";
    /**
     * Rebuilt every time a type-1 row is bound, and always backed by mDatas, so it points to the
     * most recently bound strip.
     */
    private BaseQuickAdapter<UserForSocialViewModel, BaseViewHolder> mAgreeAdapter;
    private RvPullView mListView;
    private View view;
    /**
     * Number of unread viewers at the head of the list; it sets the split point for the divider in
     * againData.
     */
    private Integer noReadCount;
    private TitleHeader titleHeader;
    /**
     * Shared with mAgreeAdapter, so it is refilled in place and never reassigned.
     */
    private List<UserForSocialViewModel> mDatas = new ArrayList<>();
    /**
     * Cleared when the match query returns no users; after that, againData stops inserting the
     * type-1 strip.
     */
    private boolean isShowAgree = true;
    /**
     * True after a head in the strip is tapped and false after a viewer row is tapped; the bus
     * subscriber uses it to pick which list to update.
     */
    private boolean isClickAgree;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_owner_viewer_users, null);
        // A missing argument defaults to 0, so the arithmetic in initTop and againData never
        // unboxes null.
        noReadCount = (Integer) get(NOREADCOUNT);
        if (noReadCount == null) {
            noReadCount = 0;
        }
        initTop();
        initListView();
        return view;
    }

    private void initTop() {
        TextView tv_number = (TextView) view.findViewById(com.ixradex.exiucarowner.R.id.tv_number);
        titleHeader = (TitleHeader) view.findViewById(com.ixradex.exiucarowner.R.id.title_header);
        // The badge is hidden when nothing is unread; otherwise it reads "+" plus the count, e.g.
        // "+3".
        if (noReadCount == null || noReadCount == 0) {
            view.findViewById(R.id.ll_number3).setVisibility(View.GONE);
        } else {
            tv_number.setText("+" + noReadCount);
        }
    }

    private void initListView() {
        mListView = (RvPullView) view.findViewById(R.id.my_trends);
        // Supplies page loading and per-type binding; the keys from getMultiLayoutId are the
        // itemType values switched on in convertItemView.
        mListView.initView(new RvPullView.IExiuMultiRvPullListener<ViewerViewModel>() {
            @Override
            public void getData(Page page, CallBack exiuCallBack) {
                ExiuNetWorkFactory.getInstance().momentsQueryViewers(page, exiuCallBack);
            }

            @Override
            public void convertItemView(BaseViewHolder baseViewHolder, int position, ViewerViewModel data) {
                switch (data.getItemType()) {
                    case 1:
                        showAgreeWith(baseViewHolder);
                        break;
                    case 2:
                        // Type 2 is the divider, showing hisNumber, the count of views older than
                        // the unread ones.
                        baseViewHolder.setText(R.id.tv_hisnumber, "" + data.hisNumber);
                        break;
                    case 3:
                        showViewerList(baseViewHolder, data);
                        break;
                }
            }

            @Override
            public android.util.SparseIntArray getMultiLayoutId() {
                android.util.SparseIntArray sparseIntArray = new android.util.SparseIntArray();
                sparseIntArray.put(1, R.layout.item_viewer_users_agree_with_fragment);
                sparseIntArray.put(2, R.layout.item_viewer_users_hisnumber_fragment);
                sparseIntArray.put(3, R.layout.item_viewer_users_fragment);
                return sparseIntArray;
            }
        });

        // iv_delete removes the match strip, tv_lookall opens the full match list, and
        // tv_add_friend runs the friend action for that row's viewer against the outer adapter.
        mListView.setOnItemChildClick(new RvPullView.OnItemChildClick<ViewerViewModel>() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position, ViewerViewModel obj) {
                int id = view.getId();
                if (id == R.id.iv_delete) {
                    removeMatchItem();
                } else if (id == R.id.tv_lookall) {
                    go(AllAgreeWithFragment.class);
                } else if (id == R.id.tv_add_friend) {
                    clickAddFriend(obj.getViewUser(), adapter);
                }
            }
        });
        mListView.setOnItemClickListener(new RvPullView.OnItemClick<ViewerViewModel>() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position, ViewerViewModel obj) {
                // A row tap does not come from the strip, so a later refresh event should update
                // the viewer rows.
                isClickAgree = false;
                UserForSocialViewModel userForSocialViewModel = obj.getViewUser();
                if (userForSocialViewModel != null) {
                    // Tapping your own record opens OwnerUserLetterFragment; any other user opens
                    // OwnerOtherLetterActivity by user id, and the MomentViewModel only wraps the
                    // user to read that id back.
                    if (userForSocialViewModel.getUserId() == Const.getUSER().getUserId()) {
                        launch(true, OwnerUserLetterFragment.class);
                    } else {
                        MomentViewModel momentViewModel = new MomentViewModel();
                        momentViewModel.setUser(userForSocialViewModel);
                        OwnerOtherLetterActivity.Companion.show(activity, momentViewModel.getUser().getUserId());
                    }
                }
            }
        });
        // Every page delivered with a non-null value goes through againData, which adds the
        // synthetic rows to that page's data list.
        mListView.setGetPageListener(new RvPullView.IGetPageListener() {
            @Override
            public void getPage(Page page) {
                if (page != null) {
                    againData(page);
                }
            }
        });

        // One-off query for the first 10 matched users. An empty or null result disables the strip
        // and removes any strip already inserted.
        ExiuNetWorkFactory.getInstance().accountQueryMatchViewers(new Page<UserForSocialViewModel>(1, 10), "object", new ExiuNoLoadingCallback<Page<UserForSocialViewModel>>() {
            @Override
            public void onSuccess(Page<UserForSocialViewModel> result) {
                if (result == null || CollectionUtil.isEmpty(result.getDataList())) {
                    isShowAgree = false;
                    removeMatchItem();
                } else {
                    // Refilling the same list lets an existing mAgreeAdapter see the new users;
                    // the null check covers a result that arrives before any strip has been bound.
                    mDatas.clear();
                    mDatas.addAll(result.getDataList());
                    if (mAgreeAdapter != null) {
                        mAgreeAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        // bindToLifecycle ties the subscription to the fragment, so events stop arriving once it
        // is torn down.
        RxBus.getInstance().toObservable(UserForSocialViewModel.class, "Viewer_Users_Refresh")
                .compose(this.<UserForSocialViewModel>bindToLifecycle())
                .subscribe(new RxBusSubscriber<UserForSocialViewModel>() {
                    @Override
                    public void onReceive(UserForSocialViewModel data) {
                        if (isClickAgree) {
                            updateAgreeFriendStatus(data);
                        } else {
                            updateFriendStatus(data);
                        }
                    }
                });
    }

    private void updateAgreeFriendStatus(UserForSocialViewModel data) {
        // Matches by user id and updates every entry with that id, not just the first.
        for (UserForSocialViewModel userModel : mAgreeAdapter.getData()) {
            if (data.getUserId() == userModel.getUserId()) {
                userModel.setFriendStatus(data.getFriendStatus());
            }
        }
        mAgreeAdapter.notifyDataSetChanged();
    }

    private void updateFriendStatus(UserForSocialViewModel data) {
        // Strip and divider rows have no viewUser, so they are skipped before the id comparison.
        for (Object modle : mListView.getItems()) {
            ViewerViewModel userModel = (ViewerViewModel) modle;
            if (userModel.getViewUser() == null) {
                continue;
            }
            if (data.getUserId() == userModel.getViewUser().getUserId()) {
                userModel.getViewUser().setFriendStatus(data.getFriendStatus());
            }
        }
        mListView.notifyAdapter();
    }

    private void showViewerList(BaseViewHolder baseViewHolder, ViewerViewModel data) {
        UserForSocialViewModel viewUser = data.getViewUser();
        ImageViewHelper.displayRound((ImageView) baseViewHolder.getView(net.draberex.R.id.icon),
                viewUser.getHeadPortrait(), R.drawable.car_head_null);
        // viewDateTime must match "yyyy-MM-dd HH:mm:ss"; the parsed time in milliseconds goes to
        // DateUtil.transformDate for display.
        baseViewHolder.setText(com.ixradex.exiucarowner.R.id.distance,
                DateUtil.transformDate(DateUtil.parseDate(data.getViewDateTime(), "yyyy-MM-dd HH:mm:ss").getTime()))
                .setText(R.id.age, viewUser.getAgeAndBlood())
                .setText(com.ixradex.exiucarowner.R.id.level, viewUser.getMatchLevel4Show())
                .setText(com.ixradex.exiucarowner.R.id.name, viewUser.getNickName())
                .setText(R.id.tv_add_friend, viewUser.getFriendStatus4Show())
                .setText(R.id.star, viewUser.getZodiac4Show() + viewUser.getConstellation())
                .setGone(R.id.storeIcon, viewUser.isHaveStore())
                .setGone(R.id.tv_add_friend, viewUser.getFriendStatus() != 1)
                .setImageResource(R.id.sex, viewUser.getSexImg())
                .addOnClickListener(R.id.tv_add_friend);
    }

    private void showAgreeWith(BaseViewHolder baseViewHolder) {
        // The child clicks are registered on this holder so the outer list's OnItemChildClick
        // receives delete and look-all.
        RecyclerView recyclerView = (RecyclerView) baseViewHolder.addOnClickListener(R.id.iv_delete).addOnClickListener(R.id.tv_lookall).getView(R.id.rv_agree_with);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // A fresh adapter is built on each bind but shares mDatas, so no users are lost when the
        // row is rebound.
        mAgreeAdapter = new BaseQuickAdapter<UserForSocialViewModel, BaseViewHolder>(R.layout.item_users_agree_with_fragment, mDatas) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, UserForSocialViewModel userForSocialViewModel) {
                ImageViewHelper.display((ImageView) baseViewHolder.getView(R.id.iv_head), userForSocialViewModel.getHeadPortrait(), R.drawable.mer_list_dafult);
                baseViewHolder.setText(com.ixradex.exiucarowner.R.id.tv_name, userForSocialViewModel.getNickName())
                        .setText(R.id.tv_agree_with, userForSocialViewModel.getMatchLevel4Show().replace("度", ""))
                        .setText(R.id.tv_distance, userForSocialViewModel.getDistance4Show())
                        .setText(R.id.tv_add_friend, userForSocialViewModel.getFriendStatus4Show())
                        .setImageResource(R.id.iv_sex, userForSocialViewModel.getSexImg())
                        .addOnClickListener(R.id.iv_head)
                        .addOnClickListener(R.id.tv_add_friend);
            }
        };
        recyclerView.setAdapter(mAgreeAdapter);
        // A head tap sets isClickAgree, so the refresh event raised while the other user's page is
        // open updates this strip.
        mAgreeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                UserForSocialViewModel item = (UserForSocialViewModel) baseQuickAdapter.getItem(i);
                int id = view.getId();
                if (id == R.id.iv_head) {
                    isClickAgree = true;
                    OwnerOtherLetterActivity.Companion.show(activity, item.getUserId());
                } else if (id == R.id.tv_add_friend) {
                    clickAddFriend(item, mAgreeAdapter);
                }
            }
        });
    }

    private void clickAddFriend(final UserForSocialViewModel item
            , final BaseQuickAdapter adapter) {
        // Status 1 opens a chat using the "c_" prefix, status 3 accepts the pending request by its
        // friendRequestId, and any other status sends a new request from the current user.
        switch (item.getFriendStatus()) {
            case 1:
                IMChatHelper.initChat("c_", item.getUserId());
                break;
            case 3:
                ProcessRequestFriendRequest requestFriendRequest = new ProcessRequestFriendRequest();
                requestFriendRequest.setRequestId(item.getFriendRequestId());
                requestFriendRequest.setAccept(true);
                ExiuNetWorkFactory.getInstance().iMProcessRequestFriend(requestFriendRequest, new ExiuCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        ToastUtil.showShort("接受好友请求成功");
                        // After acceptance the status becomes 1; the viewer rows are updated by
                        // id, and the adapter that was clicked, outer list or strip, is refreshed.
                        item.setFriendStatus(1);
                        updateFriendStatus(item);
                        adapter.notifyDataSetChanged();
                    }
                });
                break;
            default:
                RequestFriendRequest request = new RequestFriendRequest();
                request.setFriendUserId(item.getUserId());
                request.setRequestUserId(Const.getUSER().getUserId());

                ExiuNetWorkFactory.getInstance().iMRequestFriend(request, new ExiuCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // A non-empty response counts as sent, and the status becomes 2; an empty
                        // one leaves the item unchanged.
                        if (!TextUtils.isEmpty(result)) {
                            item.setFriendStatus(2);
                            Toast.makeText(activity, "已发出请求", Toast.LENGTH_SHORT).show();
                            updateFriendStatus(item);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
                break;
        }
    }

    // Inserts the history divider (and the match row, if shown) after the unread viewers.
    private void againData(Page page) {
        // recordCount is the total number of views; it drives both the title and the divider's
        // count.
        int hisNumber = page.getRecordCount();

        titleHeader.setTitle("共" + hisNumber + "次浏览");
        int pageNo = page.getPageNo();
        // For later pages the running total includes rows already shown. With noReadCount 10 and
        // two pages of 10, page 1 gives countNO 0 and is skipped, while page 2 gives 20 - 10 = 10,
        // so the rows are inserted at the top of page 2.
        int currentSize = page.getDataList().size();
        if (pageNo > 1) {
            currentSize += mListView.getItems().size();
        }
        int countNO = currentSize - noReadCount;
        // This range means the boundary between unread and older views falls inside the page just
        // loaded. With noReadCount 3 and a first page of 10, countNO is 7 and hisIndex is 3, so
        // the first three rows stay unread rows.
        if (countNO > 0 && countNO <= 10) {
            // Modulo 10 turns the absolute unread count into an index within a page, which assumes
            // pages of 10.
            int hisIndex = noReadCount % 10;

            ViewerViewModel viewerViewModel = new ViewerViewModel();
            viewerViewModel.itemType = 2;
            viewerViewModel.hisNumber = hisNumber - noReadCount;

            // If the page is shorter than the index, nothing is inserted for it.
            if (hisIndex < page.getDataList().size()) {
                page.getDataList().add(hisIndex, viewerViewModel);

                ViewerViewModel viewerViewModel1 = new ViewerViewModel();
                viewerViewModel1.itemType = 1;
                if (isShowAgree) {
                    // Inserting the strip at the same index pushes the divider down one place, so
                    // the order becomes unread rows, strip, divider, then older rows.
                    page.getDataList().add(hisIndex, viewerViewModel1);
                }
            }
        }
    }

    /**
     * Removes only the first type-1 row it finds; if there is none, the adapter is still
     * refreshed.
     */
    private void removeMatchItem() {
        List<Object> items = mListView.getItems();
        for (int i = 0; i < items.size(); i++) {
            ViewerViewModel viewerViewModel = (ViewerViewModel) items.get(i);
            if (viewerViewModel.itemType == 1) {
                items.remove(i);
                break;
            }
        }
        mListView.notifyAdapter();
    }
}
