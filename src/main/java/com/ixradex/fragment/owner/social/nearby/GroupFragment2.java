/*
 * Shows the same join-or-chat group list as GroupFragment, with a header that adds a create-group
 * button, a category-search button, a city picker and a keyword search. getData sends at most one
 * filter map per page. A keyword from the search screen takes the place of a city filter, and the
 * city filter applies only while the city label shows a chosen city. The keyword arrives on the
 * OwnerBaseSearchFragment.GROUP_SEARCH bus tag and lasts until a city is picked, because picking a
 * city clears it. Quit, dismiss and group-model bus events reload the list from the top while the
 * view exists.
 */
package com.ixradex.fragment.owner.social.nearby;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.bus.RxBus;
import com.ixradex.bus.RxBusSubscriber;
import com.ixradex.database.DBHelper;
import com.ixradex.database.table.Area;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.owner.group.OwnerGroupAddGroupFragment;
import com.ixradex.fragment.owner.group.OwnerGroupAssortmentSearchSuperFragment;
import com.ixradex.fragment.owner.group.OwnerGroupCreateOneFragment;
import com.ixradex.fragment.owner.group.OwnerGroupMainFragment;
import com.ixradex.model.account.UpdateUserRequest;
import com.ixradex.model.account.UpdateUserType;
import com.ixradex.model.base.FilterMap;
import com.ixradex.model.base.FilterSortMap2;
import com.ixradex.model.im.IMGroupViewModel;
import com.ixradex.model.im.QueryGroupRequest;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.newexiu.newcomment.HobbySelectCtrl;
import com.ixradex.newexiu.newcomment.pullrefresh.RvPullView;
import com.ixradex.rc.IMClient;
import com.ixradex.sdk.BaseHeaderDialog;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.UIHelper;
import com.socks.library.KLog;
import com.trello.rxlifecycle.FragmentEvent;

import net.draberex.components.ExiuSelectViewBase;
import net.draberex.components.IExiuSelectView;
import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;

public class GroupFragment2 extends BaseFragment {

    /**
     * Same string value as GroupFragment.GroupFragmentRefresh.
     */
    public static final String GroupFragmentRefresh = "GroupFragmentRefresh";
    private RvPullView mRv;
    /**
     * Mapped through DBHelper.getInterestsCode on every load, as the subject code sent with the
     * query.
     */
    private String subjectCode = "0";

    private TextView tvInterestEmpty;
    private TextView tvInterestSet;

    private BaseFragment fragment;

    public String getSubjectCode() {
        return subjectCode;
    }

    /**
     * Stored for the next getData; the list reloads at once only after onCreateView has created
     * it.
     */
    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
        if (mRv != null) {
            mRv.onRefresh();
        }
    }

    @Override
    public CharSequence getPageTitle() {
        return "找群";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_owner_group_layout, null);
        // The add button opens the create-group flow and the go button opens the category search;
        // both launch from this fragment.
        View add = v.findViewById(exiu.linphone.R.id.add);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launch(true, OwnerGroupCreateOneFragment.class);
            }
        });
        v.findViewById(com.ixradex.exiucarowner.R.id.go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launch(true, OwnerGroupAssortmentSearchSuperFragment.class);
            }
        });
        // Each of these subscriptions reloads the list from the top when its event arrives;
        // payloads are ignored. They end when this view is destroyed.
        receiveGroupQuitBus();
        receiveGroupQuitMySelfBus();
        receiveGroupDismissBus();
        receiveBus();
        // Runs before initView so tv_ctry is assigned before any getData call reads its text.
        initfilter(v);
        mRv = (RvPullView) v.findViewById(R.id.rv);
        View emptyView = getEmpatyView();
        mRv.initView(new RvPullView.IExiuRvPullListener<IMGroupViewModel>() {
            @Override
            public void getData(Page p, CallBack callBack) {
                QueryGroupRequest r = new QueryGroupRequest();
                r.setSubjectCode(DBHelper.getInterestsCode(subjectCode).getCode());
                // Null means no filter. Trace: after a city pick the label shows the city,
                // province holds the selected values and keyword is null, so a city map is sent.
                // After a search the label is back to its default text and keyword is set, so only
                // a keyword map is sent.
                FilterSortMap2 filterSortMap2 = null;
                if (!tv_ctry.getText().toString().equals("城市") && !tv_ctry.getText().toString().equals("全国")) {
                    filterSortMap2 = new FilterSortMap2();
                    FilterMap m = new FilterMap();
                    m.setSltAreaCode(province);
                    filterSortMap2.setFilterMap(m);
                }

                // When both apply, this new map replaces the city map instead of adding keywords
                // to it.
                if (keyword != null) {
                    filterSortMap2 = new FilterSortMap2();
                    FilterMap m = new FilterMap();
                    m.setKeywords(keyword);
                    filterSortMap2.setFilterMap(m);
                    // The keyword stays for further pages and refreshes until a city is selected.
                }
                ExiuNetWorkFactory.getInstance().iMQueryGroup(p, r, callBack, filterSortMap2);

                // Set on each load, so the empty view matches the current login and interests.
                if (Const.isLogin() && CollectionUtil.isEmpty(Const.getUSER().getInterests())) {
                    tvInterestEmpty.setText("还未填写爱好,找不到相关群组");
                    tvInterestSet.setVisibility(View.VISIBLE);
                } else {
                    tvInterestEmpty.setText("找不到相关群组");
                    tvInterestSet.setVisibility(View.GONE);
                }
            }

            @Override
            public void convertItemView(BaseViewHolder helper, final int position, final IMGroupViewModel item) {
                ImageView icon = helper.getView(net.draberex.R.id.icon);
                ImageViewHelper.displayRound3dp(icon, item.getHeadPortrait(), R.drawable.group_default_icon);
                // The count line is the member count with 人, then a space-padded bullet and the
                // distance text.
                helper
                        .setText(com.ixradex.exiucarowner.R.id.tv_name, item.getName())
                        .setText(R.id.tv_level, item.getActivity())
                        .setText(R.id.tv_count_dis, item.getMemberCount() + "人" + " " + "\u2022" + " " + item.getDistance4Show())
                        .setText(R.id.tv_desc, item.getDesc())
                        .setGone(R.id.group_master_tv, item.isCreator());
                helper.addOnClickListener(R.id.tv_add_friend);
                // Rows are reused, so the button's state, text and background are reset on each
                // bind.
                TextView tv_add_friend = helper.getView(R.id.tv_add_friend);
                tv_add_friend.setEnabled(true);
                tv_add_friend.setSelected(false);
                if (item.isCreator() || item.isMember()) {
                    tv_add_friend.setText("进入群聊");
                    tv_add_friend.setBackgroundResource(0);
                } else {
                    tv_add_friend.setText("加入");
                    tv_add_friend.setBackgroundResource(R.drawable.selector_orange_gray_frame);
                }

            }

            @Override
            public int getLayoutId() {
                return R.layout.fragment_group_list_item;
            }
        });
        mRv.setOnItemClickListener(new RvPullView.OnItemClick() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position, Object obj) {
                IMGroupViewModel item = (IMGroupViewModel) obj;
                // The group id is stored under OwnerGroupMainFragment.GROUP_ID before that
                // fragment is launched.
                put(OwnerGroupMainFragment.GROUP_ID, item.getGroupId());
                launch(true, OwnerGroupMainFragment.class);
            }
        });
        mRv.setOnItemChildClick(new RvPullView.OnItemChildClick() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position, Object object) {
                int id = view.getId();
                IMGroupViewModel group = (IMGroupViewModel) adapter.getItem(position);
                // tv_add_friend is the only child registered in convertItemView; members and
                // creators open the chat, and others get the add-group screen with both flags
                // false and the group id.
                if (id == R.id.tv_add_friend) {
                    if (group.isCreator() || group.isMember()) {
                        IMClient.getInstance().startGroupChat(getContext(), group.getGroupNo(), group.getName());
                    } else {
                        put("OwnerGroupAddGroupFragmentIsGroupMain", false);
                        put("OwnerGroupAddGroupFragmentIsAgree", false);
                        put("OwnerGroupAddGroupFragmentGroupId", group.getGroupId());
                        launch(true, OwnerGroupAddGroupFragment.class);
                    }
                }
            }
        });
        mRv.setEmptyView(emptyView);
        RxBus.getInstance().toObservable(Integer.class, GroupFragmentRefresh)
                .compose(this.<Integer>bindToLifecycle())
                .subscribe(new RxBusSubscriber<Integer>() {
                    @Override
                    public void onReceive(Integer o) {
                    }
                });
        return v;
    }

    @NonNull
    private View getEmpatyView() {
        // Its two text views are kept in fields so getData can change them on every load.
        View emptyView = UIHelper.inflate(com.ixradex.exiucarowner.R.layout.fragment_group_list_empty);
        tvInterestEmpty = (TextView) emptyView.findViewById(com.ixradex.exiucarowner.R.id.tv_interest_empty);
        tvInterestSet = (TextView) emptyView.findViewById(com.ixradex.exiucarowner.R.id.tv_interest_set);
        tvInterestSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final BaseHeaderDialog mCurrentDialog = new BaseHeaderDialog(getContext(), com.ixradex.exiucarowner.R.style.Transparent);
                View inflate = UIHelper.inflate(com.ixradex.exiucarowner.R.layout.dialog_input_hobbyselect);
                final HobbySelectCtrl hobby_select_ctrl = (HobbySelectCtrl) inflate.findViewById(com.ixradex.exiucarowner.R.id.hobby_select_ctrl);
                // The selected hobbies go into the shared user from Const.getUSER() before the
                // account update is sent; the dialog is dismissed only in onSuccess.
                mCurrentDialog.setClickRightListener(new BaseHeaderDialog.ClickRightListener() {
                    @Override
                    public void dialogClickRight() {
                        UpdateUserRequest input = new UpdateUserRequest();
                        input.setType(UpdateUserType.CarOwnerUserCenterUpdate);
                        Const.getUSER().setInterests(hobby_select_ctrl.getInputValue());
                        input.setUser(Const.getUSER());

                        ExiuNetWorkFactory.getInstance().accountUpdate(input, new ExiuCallBack() {
                            @Override
                            public void onSuccess(Object o) {
                                mCurrentDialog.dismiss();
                            }
                        });
                    }
                });
                mCurrentDialog.setContentView(inflate);
                mCurrentDialog.show();

            }
        });
        return emptyView;
    }

    /**
     * When fb is given, it is the fragment the search screen is launched from in initfilter; with
     * the no-argument constructor, fragment stays null and this fragment launches it.
     */
    public GroupFragment2(BaseFragment fb) {
        this.fragment = fb;
    }

    public GroupFragment2() {

    }

    /**
     * Unlike the three Integer subscriptions below, this one listens for an IMGroupViewModel under
     * the groupModel tag.
     */
    private void receiveBus() {
        RxBus.getInstance().toObservable(IMGroupViewModel.class, "groupModel")
                .compose(this.<IMGroupViewModel>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new RxBusSubscriber<IMGroupViewModel>() {
                    @Override
                    public void onReceive(IMGroupViewModel group) {
                        mRv.onRefresh();
                    }
                });
    }

    private void receiveGroupDismissBus() {
        RxBus.getInstance().toObservable(Integer.class, "dismiss_group")
                .compose(this.<Integer>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new RxBusSubscriber<Integer>() {
                    @Override
                    public void onReceive(Integer index) {
                        mRv.onRefresh();
                    }
                });
    }

    private void receiveGroupQuitBus() {
        RxBus.getInstance().toObservable(Integer.class, "quit_group")
                .compose(this.<Integer>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new RxBusSubscriber<Integer>() {
                    @Override
                    public void onReceive(Integer index) {
                        mRv.onRefresh();
                    }
                });
    }

    private void receiveGroupQuitMySelfBus() {
        RxBus.getInstance().toObservable(Integer.class, "quit_group_myself")
                .compose(this.<Integer>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new RxBusSubscriber<Integer>() {
                    @Override
                    public void onReceive(Integer index) {
                        mRv.onRefresh();
                    }
                });
    }

    private void initfilter(View inflent) {
        tv_ctry = (TextView) inflent.findViewById(net.draberex.R.id.tv_ctry);
        // Created once per initfilter call, passed to every picker opened from the label, and read
        // back in selectDone.
        final IExiuSelectView.SelectItemModel model = Area.getSelectModel2_WithAll();
        tv_ctry.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ExiuSelectViewBase.buildSelectView(getContext(), model, new IExiuSelectView.ISelectDone() {

                    @Override
                    public void selectDone(boolean isSelect) {
                        keyword = null;
                        IExiuSelectView.SelectItemModel.IConvertForShow c = model.getConvertForShow();
                        if (c != null) {
                            province = model.getSelectedValues();
                            tv_ctry.setText(c.convert(model.getSelectedValues(), null));
                            mRv.onRefresh();
                        } else {
                            tv_ctry.setText(model.getSelectedValues());
                            mRv.onRefresh();
                        }
                    }
                });

            }
        });
        ImageView iv_search = (ImageView) inflent.findViewById(R.id.iv_search);
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the label to the default text that getData treats as no city, so the
                // coming keyword search is not narrowed by an earlier city.
                tv_ctry.setText("城市");
                put(OwnerBaseSearchFragment.SEARCH_KEY, OwnerBaseSearchFragment.GROUP_SEARCH);
                // Launched through the fragment given to the one-argument constructor, or this one
                // when none was given.
                (fragment != null ? fragment : GroupFragment2.this).launch(true, OwnerBaseSearchFragment.class);
            }
        });
        // Subscribed from onCreateView, so bindToLifecycle ends it when that view is destroyed.
        RxBus.getInstance().toObservable(String.class, OwnerBaseSearchFragment.GROUP_SEARCH)
                .compose(this.<String>bindToLifecycle())
                .subscribe(new RxBusSubscriber<String>() {
                    @Override
                    public void onReceive(String s) {
                        // Debug log of the received keyword under the BZD tag.
                        KLog.d("BZD", s);
                        // Stores the keyword for getData, which sends it until a city is
                        // selected, and then triggers a request.
                        keyword = s;
                        mRv.onRefresh();
                    }

                });
    }

    private TextView tv_ctry;
    /**
     * Selected values from the last city pick that had a converter; sent as the area code while
     * the label shows a city.
     */
    private String province;
    /**
     * Search text from the GROUP_SEARCH bus; null means no keyword filter, and a city pick sets it
     * back to null.
     */
    private String keyword = null;
    public static final int KEYWORD = 0;

}
