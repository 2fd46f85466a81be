/*
 * Shows the logged-in user's friends as a letter-indexed list with a search box and a header of
 * shortcut rows. Friends are fetched from the server into dataSource. dataList is the working copy
 * the adapter shows, refilled either with all of dataSource or with the Filter's matches.
 * initListView gives each friend an index letter, sorts, marks the first row of each letter and
 * rebuilds the adapter. RxBus events redraw the header badges and reload the list, and a failed
 * load waits for the next user-token event before querying again.
 */
package com.ixradex.fragment.owner.social.im;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.badgeview.BGABadgeRelativeLayout;
import cn.bingoogolapple.badgeview.BGABadgeViewHelper;

import com.ixradex.Const;
import com.ixradex.MsgCount;
import com.ixradex.R;
import com.ixradex.bus.RxBus;
import com.ixradex.bus.RxBusSubscriber;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.BaseViewPagerFragment;
import com.ixradex.fragment.owner.expert.OwnerMyClientListFragment;
import com.ixradex.fragment.owner.expert.OwnerMyExpertListFragment;
import com.ixradex.fragment.owner.group.OwnerMyGroupListFragment;
import com.ixradex.model.im.IMFriendViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.rc.IMChatHelper;
import com.ixradex.sdk.LetterListView;
import com.ixradex.util.CommonUtil;
import com.ixradex.util.ExiuNoLoadingCallback;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.UIHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.draberex.components.exiulistview.MyBaseAdapter;
import net.draberex.components.exiulistview.MyViewHolder;
import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.Page;
import net.draberex.components.utils.ToastUtil;
import net.sourceforge.pinyin4j.PinyinHelper;

import rx.Subscription;

public class SocialContactsFragment extends BaseViewPagerFragment {

    /**
     * Event tag on which any post makes this fragment reload its friends.
     */
    public static final String CONTACTS_UPDATE = "ContactsFragmentUpdate";
    /**
     * Built in onCreateView after the search listeners that call it are attached; it matches user
     * names by substring against dataSource.
     */
    private Filter filter;

    private LetterListView listView;
    /**
     * Badge holders redrawn on each "MsgCountUpdate" event; initHeader adds one for the list
     * header and one more for the empty view.
     */
    ArrayList<BGABadgeRelativeLayout> arrayList=new ArrayList<>();
    private BGABadgeRelativeLayout bgaBadgeMyFrds;
    private EditText search;
    private View mLoadingView;
    /**
     * Rows the adapter shows; this same list object is passed to initListView and refilled in
     * place, so notifying the adapter after changing it is enough.
     */
    private List<IMFriendViewModel> dataList = new ArrayList<>();
    private MyBaseAdapter<IMFriendViewModel> adapter;
    /**
     * Full result of the last non-empty friends query; search always filters from here, and
     * clearing the search restores dataList from it.
     */
    private List<IMFriendViewModel> dataSource=new ArrayList<>();
    /**
     * Pending one-shot "AppUserToken" subscription made after a failed query, kept so that a newer
     * failure can cancel the older wait.
     */
    private Subscription subscribe;
    private BaseFragment fragment;

    /**
     * Only stores the given fragment.
     */
    public SocialContactsFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * No-argument form, which the framework needs when it recreates the fragment itself.
     */
    public SocialContactsFragment() {

    }

    @Override
    public void onRefresh() {
        // A refresh always reloads the whole friend list from the server.
        queryFriends();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null root, no parent applies the layout params of the XML root.
        View inflate = inflater.inflate(R.layout.fragment_im_address_list2, null);
        mLoadingView = inflate.findViewById(com.ixradex.exiucarowner.R.id.ll_loading);
        search = (EditText) inflate.findViewById(net.draberex.R.id.search);
        listView = (LetterListView) inflate.findViewById(com.ixradex.exiucarowner.R.id.listView);
        // The header is added here, before initListView ever sets an adapter on the list.
        listView.getListview().addHeaderView(UIHelper.inflate(R.layout.fragment_im_address_list_header));
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field rather than s, trimmed, so a query of only spaces counts as
                // empty.
                String trim = search.getText().toString().trim();
                // Empty query: show all of dataSource again, re-sorted and re-marked by
                // initListView.
                if (TextUtils.isEmpty(trim)) {
                    dataList.clear();
                    dataList.addAll(dataSource);
                    initListView(dataList);
                } else {
                    // filter is assigned further down in this method, before any typing can reach
                    // this listener.
                    filter.filter(trim);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled, and only while the list has rows;
                // otherwise returning false leaves the key to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!dataList.isEmpty()) {
                        String trim = search.getText().toString().trim();
                        if (TextUtils.isEmpty(trim)) {
                            dataList.clear();
                            dataList.addAll(dataSource);
                            initListView(dataList);
                        } else {
                            filter.filter(trim);

                        }

                        // Hides the keyboard after searching; returning true consumes the action.
                        CommonUtil.hideImm(activity, search);
                        return true;
                    }
                }
                return false;
            }
        });
        // Bound to the lifecycle so it stops with the fragment; every badge holder is redrawn with
        // the current contacts dot count.
        RxBus.getInstance().toObservable(Integer.class, "MsgCountUpdate")
                .compose(this.<Integer>bindToLifecycle())
                .subscribe(new RxBusSubscriber<Integer>() {
                    @Override
                    public void onReceive(Integer data) {
                        for (BGABadgeRelativeLayout bga : arrayList) {
                            MsgCount.showTextBadge(bga, MsgCount.getInstance().getDotContacts());
                        }
                    }
                });
        // Any CONTACTS_UPDATE post reloads the whole list; the Integer payload is ignored.
        RxBus.getInstance().toObservable(Integer.class, SocialContactsFragment.CONTACTS_UPDATE)
                .compose(this.<Integer>bindToLifecycle())
                .subscribe(new RxBusSubscriber<Integer>() {
                    @Override
                    public void onReceive(Integer data) {
                        queryFriends();
                    }
                });
        // Header rows are wired before the first query, so their clicks and badge work while
        // loading.
        initHeader(inflate);
        filter = new Filter() {
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread after performFiltering and replaces dataList's contents
                // with the matches, which keep dataSource order, not the sorted order.
                dataList.clear();

                dataList.addAll((List<IMFriendViewModel>) results.values);
                // Before the first initListView there is no adapter, so the matches only land in
                // dataList.
                if (adapter != null) {

                    if (results.count > 0) {
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.notifyDataSetInvalidated();
                    }
                }
            }

            @Override
            protected FilterResults performFiltering(CharSequence s) {
                FilterResults results = new FilterResults();
                List<IMFriendViewModel> resList = new ArrayList<IMFriendViewModel>();
                for (IMFriendViewModel data : dataSource) {
                    String userName = data.getUserName();
                    if (!TextUtils.isEmpty(s) && userName != null && userName.toLowerCase().contains(s.toString().toLowerCase())) {
                        resList.add(data);
                    }
                }
                results.values = resList;
                results.count = resList.size();
                return results;
            }
        };
        // Without a logged-in user no query is made, since it needs the user's id.
        if (Const.isLogin()) {
            queryFriends();
        }
        return inflate;
    }

    /**
     * 查询好友
     */
    private void queryFriends() {
        if (mLoadingView!=null) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
        // A single request with these page values; no further pages are ever fetched.
        final Page page = new Page(1, 1000);
        ExiuNetWorkFactory.getInstance().iMQueryFriend(page, Const.getUSER().getUserId(), new ExiuNoLoadingCallback<Page<IMFriendViewModel>>() {
            @Override
            public void onSuccess(Page<IMFriendViewModel> result) {
                if (mLoadingView!=null) {
                    mLoadingView.setVisibility(View.GONE);
                }
                // A null result or an empty list leaves dataList and dataSource as they were, so
                // the previous rows stay.
                if (result != null) {
                    if (!CollectionUtil.isEmpty(result.getDataList())) {
                        dataList.clear();
                        dataSource =result.getDataList();
                        dataList.addAll(dataSource);
                    }

                }


                // The list is rebuilt on every success, even when no new data arrived.
                initListView(dataList);
                // Fresh message counts are requested once the list is in place.
                MsgCount.requestMsgCount();
            }
            @Override
            public void onFailure() {
                // Waits for the next "AppUserToken" post, then queries again. Any earlier pending
                // wait is cancelled first, so only one retry is queued at a time.
                super.onFailure();
                // retry once a new user token has been issued
                if (subscribe != null) {
                    subscribe.unsubscribe();
                }
                subscribe = RxBus.getInstance().toObservable(Integer.class, "AppUserToken").
                        compose(SocialContactsFragment.this.<Integer>bindToLifecycle()).subscribe(new RxBusSubscriber<Integer>() {
                    @Override
                    public void onReceive(Integer data) {
                        // One-shot: it unsubscribes before retrying, so a later token post does
                        // not query again.
                        if(subscribe!=null){
                            subscribe.unsubscribe();
                        }
                        queryFriends();
                    }
                });
            }

        });

    }

    /**
     * Wires the shortcut rows under the given view. It is called for the list header and again for
     * the empty view, so both copies behave the same and both badges land in arrayList.
     */
    private void initHeader(View inflate) {

        bgaBadgeMyFrds =(BGABadgeRelativeLayout) inflate.findViewById(R.id.my_frds);
        arrayList.add(bgaBadgeMyFrds);
        // Badge sits top-right, 8dp down from the top edge.
        bgaBadgeMyFrds.getBadgeViewHelper().setBadgeGravity(BGABadgeViewHelper.BadgeGravity.RightTop);
        bgaBadgeMyFrds.getBadgeViewHelper().setBadgeVerticalMarginDp(8);
        inflate.findViewById(R.id.fl_frds).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("rong://" + SocialContactsFragment.this.getContext()
                        .getApplicationInfo().packageName).buildUpon()
                        .appendPath("subconversationlist")
                        .build();
                SocialContactsFragment.this.getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));

            }
        });
        inflate.findViewById(R.id.my_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                launch(true, OwnerMyGroupListFragment.class);
            }
        });
        inflate.findViewById(R.id.my_expert).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                launch(true, OwnerMyExpertListFragment.class);
            }
        });
        inflate.findViewById(R.id.my_client).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the server whether the user is a consultant; only a true result opens the
                // client list, otherwise the application status is checked.
                ExiuNetWorkFactory.getInstance().consultantIsConsultant(new ExiuNoLoadingCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        if (result) {
                            launch(true, OwnerMyClientListFragment.class);
                        } else {
                            checkConsultantApplyStatus();
                        }
                    }
                });
            }
        });
    }

    /**
     * Fetches the user's consultant application status and shows a toast for known states.
     */
    public void checkConsultantApplyStatus() {
        ExiuNetWorkFactory.getInstance().consultantGetApplyStatus(new ExiuNoLoadingCallback<String>() {

            @Override
            public void onSuccess(String result) {
                // No status at all means the user has not applied, so they are prompted to apply
                // first.
                if (TextUtils.isEmpty(result)) {
                    ToastUtil.showShort("请先申请成为顾问才能拥有客户");
                    return;
                }
                // Any status other than these two literals shows no toast.
                if (result.equals("等待审核")) {
                    ToastUtil.showShort("您已提交申请，请等待审核");
                } else if (result.equals("拒绝")) {
                    ToastUtil.showShort("您还不是顾问，赶快去认证吧");
                }
            }
        });
    }

    /**
     * Receives the dataList field and sorts it in place, so the adapter sees the sorted order.
     */
    private void initListView(List<IMFriendViewModel> dataList) {
        if (listView != null) {
            // Clears the letter index first, so it stays empty while the rows are rebuilt.
            listView.setLetterDatas(new ArrayList<LetterListView.LetterData>());
            List<LetterListView.LetterData> letterDatas = new ArrayList<>();
            String lastFirstLetter = null;
            for (int i = 0; i < dataList.size(); i++) {
                IMFriendViewModel bean = dataList.get(i);
                String pinyin = bean.getUserName();
                // Each friend gets an index letter. "bob" gives "B"; a name starting with a
                // Chinese character gives the first letter of its first pinyin reading; an empty
                // name or any other first character, such as a digit, gives "#".
                String firstLetter = "";
                if (TextUtils.isEmpty(pinyin)) {
                    firstLetter = "#";
                } else {
                    char c = pinyin.charAt(0);
                    if (Character.isLowerCase(c) || Character.isUpperCase(c)) {
                        firstLetter = (c + "").toUpperCase();
                    } else {
                        // pinyin4j returns null for characters that have no Chinese reading, which
                        // falls through to "#".
                        String[] string = PinyinHelper.toHanyuPinyinStringArray(c);
                        if (null != string && string.length != 0 && !TextUtils.isEmpty(string[0])) {
                            firstLetter = string[0].substring(0, 1).toUpperCase();
                        } else {
                            firstLetter = "#";
                        }
                    }
                }
                bean.firstLetter = firstLetter;

            }

            // "#" sorts after every letter, and the rest sort by letter only. Collections.sort is
            // stable, so friends sharing a letter keep their earlier relative order.
            Collections.sort(dataList, new Comparator<IMFriendViewModel>() {
                @Override                                                                                               //排序规则
                public int compare(IMFriendViewModel lhs, IMFriendViewModel rhs) {
                    if (lhs.firstLetter.equals("#") && rhs.firstLetter.equals("#")) {
                        return 0;
                    } else if (lhs.firstLetter.equals("#")) {
                        return 1;
                    } else if (rhs.firstLetter.equals("#")) {
                        return -1;
                    }
                    return lhs.firstLetter.compareTo(rhs.firstLetter);
                }
            });
            // After sorting, the first friend of each letter run gets showLetter and an index
            // entry holding its position. For example, sorted letters A, A, B, # give the entries
            // (A,0), (B,2) and (#,3).
            for (int i = 0; i < dataList.size(); i++) {
                IMFriendViewModel bean = dataList.get(i);
                if (!bean.firstLetter.equals(lastFirstLetter)) {
                    lastFirstLetter = bean.firstLetter;
                    letterDatas.add(new LetterListView.LetterData(bean.firstLetter, i));
                    bean.showLetter = true;
                }
            }
            listView.setLetterDatas(letterDatas);
            // Each rebuild replaces the old adapter with a fresh one over the same list.
            adapter = new MyBaseAdapter<IMFriendViewModel>(dataList) {
                @Override
                public MyViewHolder<IMFriendViewModel> getMyViewHolder() {
                    return new MyViewHolder<IMFriendViewModel>() {
                        private TextView letter;
                        private TextView tv_name;
                        private ImageView iv_head;

                        @Override
                        public View getView() {
                            // Uses the fragment's inflater, with a null root as in onCreateView.
                            View inflate = SocialContactsFragment.this.inflater.inflate(R.layout.item_im_address_list, null);
                            iv_head = (ImageView) inflate.findViewById(R.id.iv_head);
                            tv_name = (TextView) inflate.findViewById(com.ixradex.exiucarowner.R.id.tv_name);
                            letter = (TextView) inflate.findViewById(com.ixradex.exiucarowner.R.id.letter);
                            return inflate;
                        }

                        @Override
                        public void setData(final IMFriendViewModel data, int position, View convertView, ViewGroup parent) {
                            // Only rows flagged in initListView show the letter bar.
                            if (data.showLetter) {
                                letter.setText(data.firstLetter);
                                letter.setVisibility(View.VISIBLE);
                            } else {
                                letter.setVisibility(View.GONE);
                            }
                            ImageViewHelper.displayRound3dp(iv_head, data.getHeadPortraint(), com.ixradex.exiucarowner.R.drawable.car_head_personal_letter);
                            tv_name.setText(data.getUserName());
                            // Tapping anywhere on the row starts a chat with "c_" and the friend's
                            // user id.
                            convertView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    IMChatHelper.initChat("c_", data.getUserId());
                                }
                            });
                        }
                    };
                }
            };

            listView.setAdapter(adapter);

            ListView listview = listView.getListview();
            RelativeLayout parentView = (RelativeLayout) listview.getParent();
            // The empty view is built only once per list. It is added to the list's parent so that
            // it fills it, and it gets the same shortcut rows through initHeader, so they stay
            // reachable when there are no friends.
            if (listview.getEmptyView() == null) {
                View emptyView = UIHelper.inflate(R.layout.fragment_im_address_list_empty);
                emptyView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                parentView.addView(emptyView);
                initHeader(emptyView);
                listview.setEmptyView(emptyView);
            }
            // Removes the row dividers.
            listview.setDivider(null);
        }

    }


}
