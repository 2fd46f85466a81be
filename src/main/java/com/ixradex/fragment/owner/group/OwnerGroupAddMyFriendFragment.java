/*
 * Lists the user's friends page by page in an RvPullView so they can be invited into a group. The
 * group id is read once and captured for both the paging query and the invite click. Each row
 * shows the friend's profile and an invite button, which is disabled for existing members. Tapping
 * the button sends an InviteToGroupRequest and shows a toast on success.
 */
package com.ixradex.fragment.owner.group;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.account.favorite.UserForSocialViewModel;
import com.ixradex.model.enums.EnumSex;
import com.ixradex.model.im.InviteToGroupRequest;
import com.ixradex.model.im.QueryFriendForGroupRequest;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.newexiu.newcomment.pullrefresh.RvPullView;
import com.ixradex.util.ImageViewHelper;
import com.socks.library.KLog;

import net.draberex.R;
import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;
import net.draberex.components.utils.ToastUtil;

/**
 * 加我的好友
 */
public class OwnerGroupAddMyFriendFragment extends BaseFragment {

    @Override
    public CharSequence getPageTitle() {
        return "我的好友";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RvPullView listView = new RvPullView(getContext());
        // The same key is read by OwnerGroupAddRecommendFriendFragment, so one put serves both
        // pages; here it is read once, and the final local is shared by the anonymous classes
        // below.
        final Integer groupId = (Integer) get("OwnerGroupAddFriendFragmentGroupId");
        listView.initView(new RvPullView.IExiuRvPullListener<UserForSocialViewModel>() {
            @Override
            public void getData(Page page, CallBack exiuCallBack) {
                QueryFriendForGroupRequest queryRecommendUsersRequest = new QueryFriendForGroupRequest();
                queryRecommendUsersRequest.setGroupId(groupId);
                ExiuNetWorkFactory.getInstance().iMQueryFriendsForGroup(
                        page, queryRecommendUsersRequest,
                        exiuCallBack, null);

            }

            @Override
            public int getLayoutId() {
                return com.ixradex.R.layout.fragment_group_add_recommend_friend;
            }

            @Override
            public void convertItemView(BaseViewHolder vh, int position, UserForSocialViewModel data) {
                // Loads the avatar with rounded corners, falling back to car_head_null.
                ImageViewHelper.displayRound3dp((ImageView) vh.getView(net.draberex.R.id.icon), data.getHeadPortrait(), com.ixradex.R.drawable.car_head_null);
                // Every branch sets the sex icon's visibility, because rows are reused. Without
                // the last branch, a row for a user with no sex would keep the icon from the
                // previous user.
                if (EnumSex.Female.equals(data.getSex())) {
                    vh.setImageResource(com.ixradex.R.id.sex, com.ixradex.R.drawable.car_woman).setVisible(com.ixradex.R.id.sex, true);
                } else if (EnumSex.Male.equals(data.getSex())) {
                    vh.setImageResource(com.ixradex.R.id.sex, com.ixradex.R.drawable.car_man).setVisible(com.ixradex.R.id.sex, true);
                } else {
                    vh.setVisible(com.ixradex.R.id.sex, false);
                }

                // Match level is hidden when it is 0. Age text is only the blood type when age is
                // null, otherwise age privacy, two spaces and blood type, for example "25" and "O"
                // give "25  O". Star text appears only when both zodiac and constellation are
                // non-empty. addOnClickListener routes taps on tv_add_friend to
                // setOnItemChildClick below.
                vh.setVisible(com.ixradex.R.id.storeIcon, data.isHaveStore())
                        .setText(com.ixradex.exiucarowner.R.id.distance, data.getDistance4Show())
                        .setText(com.ixradex.R.id.hobby, Html.fromHtml(data.getInterest4Show()))
                        .setText(com.ixradex.exiucarowner.R.id.name, data.getNickName())
                        .setText(com.ixradex.exiucarowner.R.id.level, data.getMatchLevel4Show())
                        .setVisible(com.ixradex.exiucarowner.R.id.level, data.getMatchLevel() != 0)
                        .setText(com.ixradex.R.id.age, data.getAge() == null ? data.getBloodType() : data.getAgePrivacy() + "  " + data.getBloodType())
                        .setText(com.ixradex.R.id.star, !TextUtils.isEmpty(data.getZodiac()) && !TextUtils.isEmpty(data.getConstellation()) ?
                                data.getZodiac4Show() + " " + data.getConstellation() : "")
                        .addOnClickListener(com.ixradex.R.id.tv_add_friend).setText(com.ixradex.R.id.tv_add_friend, "邀请入群");


                TextView tvAddFriend = (TextView) vh.getView(com.ixradex.R.id.tv_add_friend);
                // Both branches reset enabled, selected and background, again because of row
                // reuse. A disabled button receives no clicks, so members cannot be invited twice
                // from here.
                if (data.isGroupMember()) {
                    tvAddFriend.setText("已是群成员");
                    tvAddFriend.setEnabled(false);
                    tvAddFriend.setSelected(true);
                    tvAddFriend.setBackgroundResource(R.color.transparent);
                } else {
                    tvAddFriend.setEnabled(true);
                    tvAddFriend.setSelected(false);
                    tvAddFriend.setBackgroundResource(com.ixradex.R.drawable.selector_orange_gray_frame);
                }
                KLog.e("---", "position = " + position, " , data.isPraised() = ");
            }
        });

        // tv_add_friend is the only child registered for clicks, so any child click here is an
        // invite for the row's user.
        listView.setOnItemChildClick(new RvPullView.OnItemChildClick() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position, Object obj) {
                final UserForSocialViewModel userForSocialViewModel = (UserForSocialViewModel) obj;

                InviteToGroupRequest inviteToGroupRequest = new InviteToGroupRequest();
                inviteToGroupRequest.setGroupId(groupId);
                inviteToGroupRequest.setInviteeId(userForSocialViewModel.getUserId());
                // Only a success toast is shown; the row is not changed, so its button keeps the
                // invite text until the list reloads.
                ExiuNetWorkFactory.getInstance().iMInviteToGroup(inviteToGroupRequest, new ExiuCallBack<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        ToastUtil.showShort("邀请成功");
                    }
                });

            }
        });
        return listView;
    }


}
