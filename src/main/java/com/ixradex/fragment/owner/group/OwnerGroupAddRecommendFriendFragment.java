/*
 * Lists recommended users for a group page by page in an RvPullView, each row with a friend action
 * chosen by getFriendStatus. Status 1 opens a chat, 2 resends a request, 3 accepts the user's
 * pending request, and any other value sends a new request. Friend requests and acceptances go
 * through ExiuNetWorkFactory. The group id is read from the passed-in values on every page load.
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
import android.widget.Toast;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ixradex.Const;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.account.favorite.UserForSocialViewModel;
import com.ixradex.model.enums.EnumSex;
import com.ixradex.model.im.ProcessRequestFriendRequest;
import com.ixradex.model.im.QueryRecommendUsersRequest;
import com.ixradex.model.im.RequestFriendRequest;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.newexiu.newcomment.pullrefresh.RvPullView;
import com.ixradex.rc.IMChatHelper;
import com.ixradex.util.ImageViewHelper;
import com.socks.library.KLog;

import net.draberex.R;
import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;
import net.draberex.components.utils.ToastUtil;

public class OwnerGroupAddRecommendFriendFragment extends BaseFragment {

    @Override
    public CharSequence getPageTitle() {
        return "推荐好友";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Final so the accept handler can remove its row from this list's adapter.
        final RvPullView listView = new RvPullView(getContext());
        listView.initView(new RvPullView.IExiuRvPullListener<UserForSocialViewModel>() {
            @Override
            public void getData(Page page, CallBack exiuCallBack) {
                QueryRecommendUsersRequest queryRecommendUsersRequest = new QueryRecommendUsersRequest();
                // Read on every getData call, using the same key as the my-friends page.
                queryRecommendUsersRequest.setGroupId((Integer) get("OwnerGroupAddFriendFragmentGroupId"));
                ExiuNetWorkFactory.getInstance().iMQueryRecommendUsers(
                        page, queryRecommendUsersRequest,
                        exiuCallBack, null);

            }

            @Override
            public int getLayoutId() {
                return com.ixradex.R.layout.fragment_group_add_recommend_friend;
            }

            @Override
            public void convertItemView(BaseViewHolder vh, int position, final UserForSocialViewModel data) {
                ImageViewHelper.displayRound3dp((ImageView) vh.getView(net.draberex.R.id.icon), data.getHeadPortrait(), com.ixradex.R.drawable.car_head_null);
                // Shown first and hidden again only in the last branch, so a reused row never
                // keeps a stale icon.
                vh.setVisible(com.ixradex.R.id.sex, true);
                if (EnumSex.Female.equals(data.getSex())) {
                    vh.setImageResource(com.ixradex.R.id.sex, com.ixradex.R.drawable.car_woman);
                } else if (EnumSex.Male.equals(data.getSex())) {
                    vh.setImageResource(com.ixradex.R.id.sex, com.ixradex.R.drawable.car_man);
                } else {
                    vh.setVisible(com.ixradex.R.id.sex, false);
                }

                // Same fields as the my-friends row, except that zodiac and constellation are
                // joined with no space between them.
                vh.setVisible(com.ixradex.R.id.storeIcon, data.isHaveStore())
                        .setText(com.ixradex.exiucarowner.R.id.distance, data.getDistance4Show())
                        .setText(com.ixradex.R.id.hobby, Html.fromHtml(data.getInterest4Show()))
                        .setText(com.ixradex.exiucarowner.R.id.name, data.getNickName())
                        .setText(com.ixradex.exiucarowner.R.id.level, data.getMatchLevel4Show())
                        .setVisible(com.ixradex.exiucarowner.R.id.level, data.getMatchLevel() != 0)
                        .setText(com.ixradex.R.id.age, data.getAge() == null ? data.getBloodType() : data.getAgePrivacy() + "  " + data.getBloodType())
                        .setText(com.ixradex.R.id.star, !TextUtils.isEmpty(data.getZodiac()) && !TextUtils.isEmpty(data.getConstellation()) ?
                                data.getZodiac4Show() + data.getConstellation() : "");


                // Final so the request callback can change this button's text after the network
                // call returns.
                final TextView tvAddFriend = (TextView) vh.getView(com.ixradex.R.id.tv_add_friend);

                // Shared by status 2 and the default case. It asks for friendship from the
                // logged-in user to the row's user, and only a non-empty result changes the text
                // to resend and shows a toast.
                View.OnClickListener addFriendClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RequestFriendRequest request = new RequestFriendRequest();
                        request.setFriendUserId(data.getUserId());
                        request.setRequestUserId(Const.getUSER().getUserId());
                        ExiuNetWorkFactory.getInstance().iMRequestFriend(request, new ExiuCallBack<String>() {
                            @Override
                            public void onSuccess(String result) {
                                if (!TextUtils.isEmpty(result)) {
                                    tvAddFriend.setText("重新发送");
                                    Toast.makeText(activity, "已发出请求", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                };

                // Each case sets its own text and listener, replacing whatever a reused row held.
                // The codes are 1 message, 2 resend, 3 accept, and anything else add.
                switch (data.getFriendStatus()) {
                    case 1:
                        tvAddFriend.setText("发消息");
                        tvAddFriend.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Starts a chat using the prefix "c_" and the row's user id.
                                IMChatHelper.initChat("c_", data.getUserId());
                            }
                        });

                        break;
                    case 2:
                        tvAddFriend.setText("重新发送");
                        tvAddFriend.setOnClickListener(addFriendClick);

                        break;
                    case 3:
                        tvAddFriend.setText("同意");
                        tvAddFriend.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 从此界面自动移除
                                listView.getAdapter().remove(position);
                                // Accepts the pending request identified by the row's friend
                                // request id.
                                ProcessRequestFriendRequest requestFriendRequest = new ProcessRequestFriendRequest();
                                requestFriendRequest.setRequestId(data.getFriendRequestId());
                                requestFriendRequest.setAccept(true);
                                ExiuNetWorkFactory.getInstance().iMProcessRequestFriend(requestFriendRequest, new ExiuCallBack<String>() {
                                    @Override
                                    public void onSuccess(String result) {
                                        ToastUtil.showShort("接受好友请求成功");
                                    }
                                });

                            }
                        });
                        break;
                    default:
                        tvAddFriend.setText("加好友+");
                        tvAddFriend.setOnClickListener(addFriendClick);
                        break;
                }


                vh.setText(com.ixradex.R.id.hobby, Html.fromHtml(data.getInterest4Show()));
                KLog.e("---", "position = " + position, " , data.isPraised() = ");
            }
        });
        return listView;
    }
}
