/*
 * Lists, page by page, the groups a user has created or joined, under the title "全部". RvPullView
 * calls getData for each page, and that method forwards the page and its callback to the group
 * query. convertItemView binds each row. Tapping a row opens the group main fragment. Tapping the
 * row's button either starts a group chat or opens the add-group fragment. Values reach the next
 * fragment through put calls made before launch.
 */
package com.ixradex.fragment.owner.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixradex.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.owner.group.OwnerGroupAddGroupFragment;
import com.ixradex.fragment.owner.group.OwnerGroupMainFragment;
import com.ixradex.model.im.IMGroupViewModel;
import com.ixradex.model.im.QueryGroupRequest;
import com.ixradex.model.im.QueryGroupScope;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.newexiu.newcomment.pullrefresh.RvPullView;
import com.ixradex.rc.IMClient;
import com.ixradex.util.ImageViewHelper;

import net.draberex.components.sdk.view.TitleHeader;
import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.Page;

public class OwnerGroupsAllFragment extends BaseFragment {
    /**
     * Key under which the caller must store the user id as an Integer before launching this
     * fragment. getData reads it again each time a page loads.
     */
    public static final String USER_ID = "OwnerGroupsAllFragmentUserId";
    private TitleHeader mTopbar;
    private RvPullView mLists;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, so the layout_ attributes on its root view are
        // not applied from a container.
        View view = inflater.inflate(R.layout.fragment_owner_list, null);
        mTopbar = view.findViewById(exiu.linphone.R.id.topbar);
        mLists = view.findViewById(R.id.lists);
        this.mTopbar.setTitle("全部");
        mLists.initView(new RvPullView.IExiuRvPullListener<IMGroupViewModel>() {
            @Override
            public void getData(final Page page, CallBack exiuCallBack) {
                QueryGroupRequest queryGroupRequest = new QueryGroupRequest();
                queryGroupRequest.setUserId((Integer) get(USER_ID));
                // The scope asks for groups the user created as well as groups they are a member
                // of.
                queryGroupRequest.setScope(QueryGroupScope.CreateAndMember.getValue());
                ExiuNetWorkFactory.getInstance().iMQueryGroup(page, queryGroupRequest, exiuCallBack, null);
            }

            @Override
            public void convertItemView(BaseViewHolder baseViewHolder, int position, IMGroupViewModel data) {
                ImageViewHelper.displayRound3dp((ImageView) baseViewHolder.getView(net.draberex.R.id.icon), data.getHeadPortrait(), R.drawable.group_default_icon);

                // The count line joins the member count and the distance text. For example, 12
                // members and "3km" gives "12人   3km". The master label is shown only for
                // creators.
                baseViewHolder.setText(com.ixradex.exiucarowner.R.id.tv_name, data.getName())
                        .setText(R.id.tv_level, data.getActivity())
                        .setText(R.id.tv_count_dis, data.getMemberCount() + "人   " + data.getDistance4Show())
                        .setText(R.id.tv_desc, data.getDesc())
                        .setGone(R.id.group_master_tv, data.isCreator());

                // Registering the button as a child view routes its taps to onItemChildClick below
                // instead of the row click.
                baseViewHolder.addOnClickListener(R.id.tv_add_friend);

                TextView tvAddFriend = baseViewHolder.getView(R.id.tv_add_friend);
                // Row holders are reused, so the enabled and selected state is reset before each
                // bind.
                tvAddFriend.setEnabled(true);
                tvAddFriend.setSelected(false);

                // Members see "进入群聊" with no background. Everyone else sees "加入" with the framed
                // background. Creators are still sent to the chat when they tap the button,
                // because the child-click handler also checks isCreator.
                if (data.isMember()) {
                    tvAddFriend.setText("进入群聊");
                    tvAddFriend.setBackgroundResource(0);
                } else {
                    tvAddFriend.setText("加入");
                    tvAddFriend.setBackgroundResource(R.drawable.selector_orange_gray_frame);
                }
            }

            @Override
            public int getLayoutId() {
                return R.layout.fragment_group_list_item;
            }
        });

        mLists.setOnItemClickListener(new RvPullView.OnItemClick() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position, Object obj) {
                IMGroupViewModel data = ((IMGroupViewModel) obj);
                // The group id is stored before launch so the group main fragment can read it
                // under its GROUP_ID key.
                put(OwnerGroupMainFragment.GROUP_ID, data.getGroupId());
                launch(true, OwnerGroupMainFragment.class);
            }
        });

        mLists.setOnItemChildClick(new RvPullView.OnItemChildClick() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position, Object obj) {
                int id = view.getId();
                // The item is taken from the adapter by position rather than from the obj
                // argument.
                IMGroupViewModel data = (IMGroupViewModel) adapter.getItem(position);
                if (id == R.id.tv_add_friend) {
                    if (data.isCreator() || data.isMember()) {
                        IMClient.getInstance().startGroupChat(getContext(), data.getGroupNo(), data.getName());
                    } else {
                        // These three keys are read by the add-group fragment. Both flags are
                        // false for a join started from this list.
                        put("OwnerGroupAddGroupFragmentGroupId",data.getGroupId());
                        put("OwnerGroupAddGroupFragmentIsGroupMain",false);
                        put("OwnerGroupAddGroupFragmentIsAgree",false);
                        launch(true, OwnerGroupAddGroupFragment.class);
                    }
                }
            }
        });

        return view;
    }
}
