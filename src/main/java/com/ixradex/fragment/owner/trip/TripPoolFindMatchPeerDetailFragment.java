/*
 * Shows the details of one carpool route match: the other user's name, verification badge, avatar,
 * chat and phone buttons, time, seat count, both endpoints with distances, and a cue message. The
 * route model is read in onCreate from the argument stored under MODEL, and onCreateView inflates
 * the layout and fills it in initView. If no model was supplied, the layout is shown unfilled.
 */
package com.ixradex.fragment.owner.trip;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.account.UserViewModel;
import com.ixradex.model.carpool.CarpoolRouteViewModel;
import com.ixradex.net.netutils.GsonHelper;
import com.ixradex.rc.IMChatHelper;
import com.ixradex.util.CommonUtil;
import com.ixradex.util.DialogHelper;
import com.ixradex.util.FormatHelper;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.dialog.RepickDialog;
import com.socks.library.KLog;

import net.draberex.components.utils.ScreenUtil;

/**
 * 寻找同路详情
 */
@Deprecated
public class TripPoolFindMatchPeerDetailFragment extends BaseFragment {

    /**
     * Key under which callers must store the CarpoolRouteViewModel before onCreate reads it back
     * through get.
     */
    public final static String MODEL = genkey(TripPoolFindMatchPeerDetailFragment.class, "model");
    private CarpoolRouteViewModel mRouteViewModel;
    private View view;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate so it is ready before the views are built; if it is null, initView does
        // nothing.
        mRouteViewModel = (CarpoolRouteViewModel) get(MODEL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_trip_pool_find_match_peer_detail,container,false);
        initView();
        return view;
    }

    private void initView() {
        if (mRouteViewModel != null) {
            // Logs the whole route model as JSON.
            KLog.json(GsonHelper.toJson(mRouteViewModel));
            final UserViewModel userInfo = mRouteViewModel.getUserInfo();
            TextView name = (TextView) view.findViewById(com.ixradex.exiucarowner.R.id.name);
            name.setText(userInfo.getNickName());
            view.findViewById(R.id.iv_name_verify)
                    .setVisibility("审核通过".equals(userInfo.getIdNumberAuthStatus()) ? View.VISIBLE : View.GONE);
            ImageView avatar = (ImageView) view.findViewById(R.id.avatar);
            ImageViewHelper.displayRound3dp(avatar, userInfo.getHeadPortrait(), R.drawable.car_head_null);

            ImageView iv_route_type = (ImageView) view.findViewById(R.id.iv_route_type);
            iv_route_type.setImageResource(R.drawable.car_icon_pfindcar);

            ImageView message = (ImageView) view.findViewById(com.airbnb.lottie.R.id.message);
            // The chat icon reflects isActivity at bind time; the click handler checks it again
            // when tapped.
            message.setImageResource(userInfo.isActivity() ? R.drawable.car_talk_ic : R.drawable.car_talkn_icon);
            ImageView phone = (ImageView) view.findViewById(com.ixradex.exiucarowner.R.id.phone);
            message.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For an active user a confirm dialog recommends calling instead, and its
                    // right button opens a chat with the "c_" prefix and the user's id. Otherwise
                    // a single-button dialog says the user is offline and suggests phoning.
                    if (userInfo.isActivity()) {
                        new RepickDialog(activity).showThree(
                                "为确保对方及时获知，\n建议使用聊天右侧的电话直接沟通,\n您要继续进入聊天吗？",
                                "进入聊天", "返回",
                                new RepickDialog.RepickClickButtonListenerAdapter() {
                                    @Override
                                    public void clickRightButton() {
                                        IMChatHelper.initChat("c_", userInfo.getUserId());
                                    }
                                });
                    }else
                        DialogHelper.showSingleText(getActivity(),
                                R.layout.dialog_show_single_orange_text_btn, "对方没有在线，请电话联系", "返回", null);
                }
            });
            phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dials the user's phone whatever their activity state.
                    CommonUtil.dial(BaseMainActivity.getActivity(), userInfo.getPhone());
                }
            });
            TextView tv_time = (TextView) view.findViewById(com.ixradex.exiucarowner.R.id.tv_time);
            tv_time.setText(mRouteViewModel.getTimeTemp());

            TextView tv_time_desc = (TextView) view.findViewById(R.id.tv_time_desc);
            // Seat count followed by the "人" (people) suffix, e.g. 3 gives "3人".
            tv_time_desc.setText(mRouteViewModel.getSiteCount() + "人");

            TextView from_city = (TextView) view.findViewById(com.ixradex.exiucarowner.R.id.from_city);
            // The city label ends with a "•" separator placed before the address.
            from_city.setText(mRouteViewModel.getFrom().getSltAreaCodeCty() + "•");
            TextView from_location = (TextView) view.findViewById(R.id.from_location);
            from_location.setText(mRouteViewModel.getFrom().getAddress());
            TextView from_distance = (TextView) view.findViewById(R.id.from_distance);
            from_distance.setText(FormatHelper.formatDistance(mRouteViewModel.getFromDistance()));

            TextView to_city = (TextView) view.findViewById(R.id.to_city);
            to_city.setText(mRouteViewModel.getTo().getSltAreaCodeCty() + "•");

            TextView to_location = (TextView) view.findViewById(R.id.to_location);
            to_location.setText(mRouteViewModel.getTo().getAddress());
            TextView to_distance = (TextView) view.findViewById(R.id.to_distance);
            to_distance.setText(FormatHelper.formatDistance(mRouteViewModel.getToDistance()));
            // isHintCity hides both city labels and widens both address labels to make up for it:
            // max width 238dp when the city is hidden, 190dp when shown, converted to pixels by
            // ScreenUtil.
            from_city.setVisibility(mRouteViewModel.isHintCity() ? View.GONE : View.VISIBLE);
            to_city.setVisibility((mRouteViewModel.isHintCity()) ? View.GONE : View.VISIBLE);
            from_location.setMaxWidth(mRouteViewModel.isHintCity() ? ScreenUtil.dp2px(238) : ScreenUtil.dp2px(190));
            to_location.setMaxWidth(mRouteViewModel.isHintCity() ? ScreenUtil.dp2px(238) : ScreenUtil.dp2px(190));

            final TextView left_msg_tv = (TextView) view.findViewById(R.id.left_msg_tv);
            // The cue message from the route model is shown as given.
            left_msg_tv.setText(mRouteViewModel.getCueMessage());
        }
    }
}
