/*
 * Shows a pull-to-refresh list of users that is loaded page by page through
 * accountQueryMatchViewers. Each row shows the user's avatar, sex icon, match level, age and blood
 * type, zodiac and constellation, store badge and distance. Each row also has a friend button
 * whose label and click action depend on the user's friend status. Tapping a row opens the current
 * user's own letter screen when the row is that user, and another user's letter activity
 * otherwise. Friend requests and accepts go through the network factory and update the button in
 * place.
 */
package com.ixradex.fragment.owner.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.account.favorite.UserForSocialViewModel;
import com.ixradex.model.enums.EnumSex;
import com.ixradex.model.im.ProcessRequestFriendRequest;
import com.ixradex.model.im.RequestFriendRequest;
import com.ixradex.model.moments.MomentViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.rc.IMChatHelper;
import com.ixradex.util.ImageViewHelper;

import net.draberex.components.ExiuPullToRefresh;
import net.draberex.components.ExiuPullToRefreshListenerImpl;
import net.draberex.components.exiulistview.MyViewHolder;
import net.draberex.components.sdk.view.TitleHeader;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;
import net.draberex.components.utils.ScreenUtil;
import net.draberex.components.utils.ToastUtil;

/**
 * Only the screen is built here; fetching, paging and row binding are handed to the
 * pull-to-refresh control in initListView.
 */
public class AllAgreeWithFragment extends BaseFragment {
    /**
     * Assigned in onCreateView before initListView runs, because initListView dereferences it.
     */
    private ExiuPullToRefresh mListRefresh;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the layout root's own layout_* attributes are not
        // resolved against the container.
        View view = inflater.inflate(R.layout.fragment_friend_trends, null);
        TitleHeader title_header = (TitleHeader) view.findViewById(com.ixradex.exiucarowner.R.id.title_header);
        title_header.setTitle("全部");
        mListRefresh = (ExiuPullToRefresh) view.findViewById(R.id.my_trends);
        // Must come after mListRefresh is looked up, or initView would be called on null.
        initListView();
        return view;
    }

    private void initListView() {
            // The listener supplies two things to the control: how to fetch a page, and how to
            // build a holder for each row.
            mListRefresh.initView(new ExiuPullToRefreshListenerImpl<UserForSocialViewModel>() {
                @Override
                public void getData(Page page, ExiuCallBack exiuCallBack) {
                    // The control owns the Page and the callback, so paging state lives there and
                    // this method only forwards both with the fixed "object" argument.
                    ExiuNetWorkFactory.getInstance().accountQueryMatchViewers(page, "object", exiuCallBack);
                }

                @Override
                public MyViewHolder<UserForSocialViewModel> getHolder() {
                    // getView fills the holder's fields and setData reads them, so setData assumes
                    // getView already ran on the same holder.
                    return new MyViewHolder<UserForSocialViewModel>() {
                        private ImageView icon;
                        private TextView name;
                        private TextView age;
                        private TextView star;
                        private TextView distance;
                        private ImageView storeIcon;
                        private ImageView sex;
                        private TextView level;
                        private TextView tvAddFriend;
                        private View inflate1;

                        @Override
                        public View getView() {
                            // The row root is kept in a field so setData can attach the row-wide
                            // click listener to it.
                            inflate1 = inflater.inflate(R.layout.item_viewer_users_fragment, null);
                            distance = (TextView) inflate1.findViewById(com.ixradex.exiucarowner.R.id.distance);
                            age = (TextView) inflate1.findViewById(R.id.age);
                            sex = (ImageView) inflate1.findViewById(R.id.sex);
                            level = (TextView) inflate1.findViewById(com.ixradex.exiucarowner.R.id.level);
                            tvAddFriend = (TextView) inflate1.findViewById(R.id.tv_add_friend);
                            star = (TextView) inflate1.findViewById(R.id.star);
                            name = (TextView) inflate1.findViewById(com.ixradex.exiucarowner.R.id.name);
                            storeIcon = (ImageView) inflate1.findViewById(R.id.storeIcon);
                            icon = (ImageView) inflate1.findViewById(net.draberex.R.id.icon);
                            // dp2px converts 80 dp to pixels for the current screen, which caps
                            // how wide a long nickname can grow.
                            name.setMaxWidth(ScreenUtil.dp2px(80));
                            return inflate1;
                        }

                        @Override
                        public void setData(final UserForSocialViewModel data, int position, View convertView, ViewGroup parent) {
                            ImageViewHelper.displayRound(icon, data.getHeadPortrait(), R.drawable.car_head_null);

                            // The constant sits on the left of equals, so a null sex falls through
                            // to the GONE branch instead of throwing.
                            if (EnumSex.Female.equals(data.getSex())) {
                                sex.setImageResource(R.drawable.car_woman);
                                sex.setVisibility(View.VISIBLE);
                            } else if (EnumSex.Male.equals(data.getSex())) {
                                sex.setImageResource(R.drawable.car_man);
                                sex.setVisibility(View.VISIBLE);
                            } else {
                                // Every branch sets visibility explicitly, so a reused row view
                                // never keeps the previous user's sex icon.
                                sex.setVisibility(View.GONE);
                            }

                            level.setText(data.getMatchLevel4Show());
                            // The level text is always set, but the view is hidden when the match
                            // level is 0.
                            level.setVisibility(data.getMatchLevel() == 0 ? View.GONE : View.VISIBLE);

                            // The listener is replaced on every bind, so it always captures the
                            // user currently shown in this row.
                            inflate1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The current user's own row opens the own letter fragment;
                                    // any other user is wrapped in a MomentViewModel and only its
                                    // id is passed on.
                                    if (data.getUserId() == Const.getUSER().getUserId()) {
                                        AllAgreeWithFragment.this.launch(true, OwnerUserLetterFragment.class);
                                    } else {
                                        MomentViewModel momentViewModel = new MomentViewModel();
                                        momentViewModel.setUser(data);
                                        OwnerOtherLetterActivity.Companion.show(activity, momentViewModel.getUser().getUserId());
                                    }
                                }
                            });
                            // With no age, only the blood type is shown; otherwise the age privacy
                            // text and the blood type are joined by two spaces.
                            if (data.getAge() == null) {
                                age.setText(data.getBloodType());
                            } else {
                                age.setText(data.getAgePrivacy() +  "  " + data.getBloodType());
                            }
                            name.setText(data.getNickName());
                            // Both zodiac and constellation must be non-empty to show the pair; if
                            // either is empty the text is cleared, so a reused row does not keep
                            // old values.
                            if (TextUtils.isEmpty(data.getZodiac()) || TextUtils.isEmpty(data.getConstellation())) {
                                star.setText("");
                            } else {
                                star.setText(data.getZodiac4Show() + "    " + data.getConstellation());
                            }
                            // The store badge is shown only for users who have a store, and it is
                            // hidden otherwise for the same reuse reason.
                            if (data.isHaveStore()) {
                                storeIcon.setVisibility(View.VISIBLE);
                            } else {
                                storeIcon.setVisibility(View.GONE);
                            }

                            distance.setText(data.getDistance4Show());


                            // One listener is shared by the add and resend states. It sends a
                            // request with the row's user as the friend and the current user as
                            // the requester. Only a non-empty result relabels the button to the
                            // resend text and shows a toast; an empty result changes nothing.
                            View.OnClickListener onClickListener = new View.OnClickListener() {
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

                            // Friend status picks the button. For example, 1 gives a message
                            // button that opens chat, 2 gives resend, 3 gives accept, and 0, -1 or
                            // any other value gives add-friend with the shared listener.
                            switch (data.getFriendStatus()) {
                                case 0:
                                    tvAddFriend.setText("加好友+");
                                    tvAddFriend.setOnClickListener(onClickListener);
                                    break;
                                case 1:
                                    tvAddFriend.setText("发消息");
                                    tvAddFriend.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Opens a chat with the row's user id, using the fixed
                                            // "c_" argument.
                                            IMChatHelper.initChat("c_", data.getUserId());
                                        }
                                    });
                                    break;
                                case 2:
                                    tvAddFriend.setText("重新发送");
                                    tvAddFriend.setOnClickListener(onClickListener);
                                    break;
                                case 3:
                                    tvAddFriend.setText("同意");
                                    tvAddFriend.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Accepts the pending request by the row's
                                            // friendRequestId. On success the button switches to
                                            // the message state in place, with no list reload.
                                            ProcessRequestFriendRequest requestFriendRequest = new ProcessRequestFriendRequest();
                                            requestFriendRequest.setRequestId(data.getFriendRequestId());
                                            requestFriendRequest.setAccept(true);
                                            ExiuNetWorkFactory.getInstance().iMProcessRequestFriend(requestFriendRequest, new ExiuCallBack<String>() {
                                                @Override
                                                public void onSuccess(String result) {
                                                    ToastUtil.showShort("接受好友请求成功");
                                                    tvAddFriend.setText("发消息");
                                                    tvAddFriend.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            IMChatHelper.initChat("c_", data.getUserId());
                                                        }
                                                    });
                                                }
                                            });
                                        }
                                    });
                                    //接受好友请求
                                    break;
                                // Same result as case 0 and as default.
                                case -1:
                                    tvAddFriend.setText("加好友+");
                                    tvAddFriend.setOnClickListener(onClickListener);
                                    break;
                                default:
                                    tvAddFriend.setText("加好友+");
                                    tvAddFriend.setOnClickListener(onClickListener);
                                    break;
                            }
                        }
                    };
                }
            });
    }
}
