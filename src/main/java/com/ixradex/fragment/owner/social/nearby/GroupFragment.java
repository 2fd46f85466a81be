/*
 * Shows a pull-to-refresh list of IM groups for one subject, loaded page by page from the group
 * query service, with a join or enter-chat button on each row. RvPullView drives the list by
 * calling getData for each page and convertItemView for each row, and this class supplies the
 * request and the click handlers. The empty view is built before the list is set up. It explains
 * an empty result and, for a logged-in user with no interests, offers a dialog that saves chosen
 * hobbies to the account. A call to setSubjectCode or an event on the GroupFragmentRefresh bus tag
 * reloads the list from the top.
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
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.owner.group.OwnerGroupAddGroupFragment;
import com.ixradex.fragment.owner.group.OwnerGroupMainFragment;
import com.ixradex.model.account.UpdateUserRequest;
import com.ixradex.model.account.UpdateUserType;
import com.ixradex.model.im.IMGroupViewModel;
import com.ixradex.model.im.QueryGroupRequest;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.newexiu.newcomment.HobbySelectCtrl;
import com.ixradex.newexiu.newcomment.pullrefresh.RvPullView;
import com.ixradex.rc.IMClient;
import com.ixradex.sdk.BaseHeaderDialog;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.UIHelper;

import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;

public class GroupFragment extends BaseFragment {

    /**
     * Bus tag whose events reload this list; GroupFragment2 declares the same string value.
     */
    public static final String GroupFragmentRefresh = "GroupFragmentRefresh";
    private RvPullView mRv;
    /**
     * Raw subject key kept between loads; each getData call maps it through
     * DBHelper.getInterestsCode to the code it sends, so "0" is used unless setSubjectCode runs
     * first.
     */
    private String subjectCode = "0";

    private TextView tvInterestEmpty;
    private TextView tvInterestSet;

    private BaseFragment fragment;

    public String getSubjectCode() {
        return subjectCode;
    }

    /**
     * Before onCreateView there is no list, so the value is only stored and the first load picks
     * it up; after that the list reloads from the top at once.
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
        View v = inflater.inflate(R.layout.currency_rvpullview_layout, null);
        mRv = (RvPullView) v.findViewById(R.id.rv);
        // Built before initView so tvInterestEmpty and tvInterestSet are assigned before any
        // getData call writes to them.
        View emptyView = getEmpatyView();
        mRv.initView(new RvPullView.IExiuRvPullListener<IMGroupViewModel>() {
            @Override
            public void getData(Page p, CallBack callBack) {
                QueryGroupRequest r = new QueryGroupRequest();
                r.setSubjectCode(DBHelper.getInterestsCode(subjectCode).getCode());
                ExiuNetWorkFactory.getInstance().iMQueryGroup(p, r, callBack, null);

                // Only a logged-in user with no interests gets the longer message and the button
                // that opens the hobby dialog.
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
                // The count line is the member count, the 人 suffix, three spaces and then the
                // distance text.
                helper
                        .setText(com.ixradex.exiucarowner.R.id.tv_name, item.getName())
                        .setText(R.id.tv_level, item.getActivity())
                        .setText(R.id.tv_count_dis, item.getMemberCount() + "人" + "   " + item.getDistance4Show())
                        .setText(R.id.tv_desc, item.getDesc())
                        .setGone(R.id.group_master_tv, item.isCreator());
                helper.addOnClickListener(R.id.tv_add_friend);
                // Rows are reused for other items, so enabled, selected, text and background are
                // all set on each bind instead of kept from the previous item.
                TextView tv_add_friend = helper.getView(R.id.tv_add_friend);
                tv_add_friend.setEnabled(true);
                tv_add_friend.setSelected(false);
                if (item.isCreator() || item.isMember()) {
                    tv_add_friend.setText("进入群聊");
                    // Resource 0 removes the background, so the enter-chat label has no frame.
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
                put(OwnerGroupMainFragment.GROUP_ID, item.getGroupId());
                launch(true, OwnerGroupMainFragment.class);
            }
        });
        mRv.setOnItemChildClick(new RvPullView.OnItemChildClick() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position, Object object) {
                int id = view.getId();
                IMGroupViewModel group = (IMGroupViewModel) adapter.getItem(position);
                // Only tv_add_friend is registered for child clicks; creators and members open the
                // chat by group number and name, and anyone else gets the add-group screen with
                // both flags false and the group id.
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
        // bindToLifecycle ends this subscription at the lifecycle event matching the one it was
        // made in; the payload is ignored.
        RxBus.getInstance().toObservable(Integer.class, GroupFragmentRefresh)
                .compose(this.<Integer>bindToLifecycle())
                .subscribe(new RxBusSubscriber<Integer>() {
                    @Override
                    public void onReceive(Integer o) {
                        mRv.onRefresh();
                    }
                });
        return v;
    }

    @NonNull
    private View getEmpatyView() {
        View emptyView = UIHelper.inflate(com.ixradex.exiucarowner.R.layout.fragment_group_list_empty);
        tvInterestEmpty = (TextView) emptyView.findViewById(com.ixradex.exiucarowner.R.id.tv_interest_empty);
        tvInterestSet = (TextView) emptyView.findViewById(com.ixradex.exiucarowner.R.id.tv_interest_set);
        tvInterestSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final BaseHeaderDialog mCurrentDialog = new BaseHeaderDialog(getContext(), com.ixradex.exiucarowner.R.style.Transparent);
                View inflate = UIHelper.inflate(com.ixradex.exiucarowner.R.layout.dialog_input_hobbyselect);
                final HobbySelectCtrl hobby_select_ctrl = (HobbySelectCtrl) inflate.findViewById(com.ixradex.exiucarowner.R.id.hobby_select_ctrl);
                // The chosen hobbies are written into the shared user from Const.getUSER() before
                // the update is sent, and the dialog closes only in onSuccess.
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

    public GroupFragment(BaseFragment fb) {
        this.fragment = fb;
    }

    public GroupFragment() {

    }

}
