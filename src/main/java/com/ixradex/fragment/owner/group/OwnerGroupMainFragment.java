/*
 * Shows the details of one chat group, whose id comes from the fragment arguments. onCreateView
 * fetches the group model over the network. When it arrives, loadDataWithView fills in the header,
 * the ad section, the member portrait strip, the progress arcs, the description and the
 * role-dependent buttons. Four RxBus subscriptions, bound to the fragment lifecycle, react to
 * string-tagged events: they refresh the name and avatar, replace the ad list, leave the screen
 * when the group is dismissed, or re-fetch after a quit. setAdData relies on ad widget fields that
 * only loadDataWithView assigns, so it must run after a successful load.
 */
package com.ixradex.fragment.owner.group;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.bus.RxBus;
import com.ixradex.bus.RxBusSubscriber;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.owner.LaunchUtils;
import com.ixradex.model.im.IMGroupAdViewModel;
import com.ixradex.model.im.IMGroupMemberViewModel;
import com.ixradex.model.im.IMGroupViewModel;
import com.ixradex.model.im.RequestFriendRequest;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.newexiu.newcomment.ColorArcProgressBar;
import com.ixradex.rc.IMClient;
import com.ixradex.sdk.util.Callback;
import com.ixradex.util.DialogHelper;
import com.ixradex.util.IMHelper;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.ModelConverterHelper;
import com.ixradex.util.UIHelper;
import com.socks.library.KLog;

import java.util.List;

import net.draberex.components.ExiuBanner;
import net.draberex.components.sdk.BaseApplication;
import net.draberex.components.sdk.view.TitleHeader;
import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ScreenUtil;

/**
 * 文件描述: 群详情
 */
public class OwnerGroupMainFragment extends BaseFragment {

    /**
     * Read once in onCreate and compared against every bus event, so only events for this group
     * take effect.
     */
    private int mGroupId;

    /**
     * Argument keys built by genkey from this class. Callers must store an Integer under GROUP_ID,
     * because onCreate casts and unboxes it.
     */
    public static final String GROUP_ID = genkey(OwnerGroupMainFragment.class, "groupId");
    public static final String GROUP_ROLE = genkey(OwnerGroupMainFragment.class, "groupRole");

    /**
     * Upper bound on the member portraits drawn in the strip; larger groups show only the first
     * six members from the model's list.
     */
    private static final int SHOW_GROUP_MEMBER_COUNT = 6;


    /**
     * Replaced on each successful fetch. clickRight opens the editor only once this is non-null.
     */
    private IMGroupViewModel mGroupModel;
    /**
     * Copied from the model on each load; the switch near the end of loadDataWithView handles
     * values 1, 2 and 3.
     */
    private int mGroupRole;

    /**
     * These views are found inside loadDataWithView, so they stay null until the first fetch
     * succeeds.
     */
    private TextView group_name_tv;
    private TextView group_desc_content_tv;
    private ImageView group_avater_iv;
    /**
     * A fresh banner is created on every load; setAdData attaches this field to rlAdImg.
     */
    private ExiuBanner mBanner;

    private TitleHeader topBar;
    /**
     * Root kept for the asynchronous network callback; onDestroyView clears it, so results that
     * arrive after that are dropped by loadDataWithView's null check.
     */
    private View view;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unboxing cast: a missing argument or one that is not an Integer fails here, before any
        // view exists.
        mGroupId = (Integer) get(GROUP_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before requestGroupModel, because loadDataWithView reads topBar when
        // it sets up role-specific header icons.
        view = inflater.inflate(R.layout.fragment_owner_group_main, container, false);
        initView(view);
        requestGroupModel();
        // The four subscriptions are registered after the request is sent; they stay alive until
        // bindToLifecycle ends them.
        receiveBus();
        receiveAdBus();
        receiveGroupDismissBus();
        receiveGroupQuitBus();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        view = null;
    }

    private void initView(View view) {
        // The header id comes from a different R class than the rest of this layout's ids.
        topBar = (TitleHeader) view.findViewById(exiu.linphone.R.id.topbar);
    }

    private void receiveBus() {
        // Events tagged "groupModel" come from other screens. The name, description and avatar are
        // updated only when the group id matches and a first load has already found the views.
        RxBus.getInstance().toObservable(IMGroupViewModel.class, "groupModel")
                .compose(this.<IMGroupViewModel>bindToLifecycle())
                .subscribe(new RxBusSubscriber<IMGroupViewModel>() {
                    @Override
                    public void onReceive(IMGroupViewModel data) {
                        KLog.e("---- onReceive -> groupModel", " data = " + data);
                        // Checking only group_name_tv is enough, because loadDataWithView assigns
                        // the avatar and description views in the same synchronous pass.
                        if (group_name_tv == null || data.getGroupId() != mGroupId) return;
                        //名字，介绍，配图
                        group_name_tv.setText(data.getName());
                        group_desc_content_tv.setText(data.getDesc());
                        ImageViewHelper.displayRound(group_avater_iv, data.getHeadPortrait(), R.drawable.group_default_icon);
                    }
                });
    }
    private void receiveAdBus() {
        // Events tagged "groupAdModel" carry a raw List handed straight to setAdData unchecked.
        // Unlike the other subscriptions, this one does not filter by group id.
        RxBus.getInstance().toObservable(List.class, "groupAdModel")
                .compose(this.<List>bindToLifecycle())
                .subscribe(new RxBusSubscriber<List>() {
                    @Override
                    public void onReceive(List data) {
                        setAdData(data);
                    }
                });
    }



    private void requestGroupModel() {
        // Only success is handled; on failure the inflated layout stays unfilled.
        ExiuNetWorkFactory.getInstance().iMGetGroup(mGroupId, new ExiuCallBack<IMGroupViewModel>() {
            @Override
            public void onSuccess(IMGroupViewModel result) {
                loadDataWithView(result);
            }
        });
    }

    private View group_ad_not;

    private RelativeLayout rlAdImg;

    private void loadDataWithView(final IMGroupViewModel model) {
        // Drops results that arrive after onDestroyView or that carry no model.
        if (view == null || model == null) {
            return;
        }
        mGroupModel = model;
        // The role is taken from the server model, not from the GROUP_ROLE argument.
        mGroupRole = mGroupModel.getGroupRole();
        KLog.e("---", "mGroupRole = " + mGroupRole);
        group_avater_iv = (ImageView) view.findViewById(R.id.group_avater_iv);
        ImageViewHelper.displayRound(group_avater_iv, model.getHeadPortrait(), R.drawable.group_default_icon);

        group_name_tv = (TextView) view.findViewById(R.id.group_name_tv);
        group_name_tv.setText(model.getName());

        TextView group_cate_tv = (TextView) view.findViewById(R.id.group_cate_tv);
        group_cate_tv.setText(model.getAllSubjectName4Show());

        Button group_handle_btn = (Button) view.findViewById(R.id.group_handle_btn);

        TextView group_id_tv = (TextView) view.findViewById(R.id.group_id_tv);
        group_id_tv.setText("群号  " + model.getGroupId());

        TextView group_location_tv = (TextView) view.findViewById(R.id.group_location_tv);
        group_location_tv.setText(model.getAddress());

        final LinearLayout layout_ad = (LinearLayout) view.findViewById(R.id.layout_ad);

        //群广告
        group_ad_edit = (TextView) view.findViewById(R.id.group_ad_edit);
        // Passes the group id to the ad editor under a plain string key that the editor is
        // expected to read.
        group_ad_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                put("OwnerGroupADSEditFragmentGroupId", model.getGroupId());
                launch(true, OwnerGroupADSEditFragment.class);
            }
        });

        group_ad_not = view.findViewById(R.id.group_ad_not);
        group_ad_edit_tv = (TextView) view.findViewById(R.id.group_ad_edit_tv);
        group_ad_cue= view.findViewById(R.id.group_ad_cue);
        group_ad_cue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the model's ad tips text in a single-button dialog.
                DialogHelper.showSingleText(getActivity(), R.layout.dialog_show_single_text_btn
                        , model.getAdTips(), "我知道了", null);
            }
        });
        rlAdImg= (RelativeLayout) view.findViewById(com.ixradex.exiucarowner.R.id.rl_ad_img);
        mBanner = new ExiuBanner(activity);
        // Ads unlock once the member count exceeds the limit. The shortfall is limit + 1 - count.
        // For example, with limit 10 and 8 members the difference is 3, so the message is shown in
        // orange; with 5 members it is 6 and shown as plain text.
        if (mGroupModel.getMemberCount() <= mGroupModel.getAdLimitMemberCount()) {
            group_ad_edit.setVisibility(View.GONE);

            int difference = model.getAdLimitMemberCount() + 1 - model.getMemberCount();
            group_ad_edit_tv.setText(difference <= 3 ?
                    Html.fromHtml("<font color='#f67523'>还差" + difference + "人</font> 就可以发小广告了")
                    : "还差" + difference + "人 就可以发小广告了");
        }else {
            // Above the limit, the tip icon and the upload link are shown, and the current ads are
            // rendered through setAdData.
            group_ad_cue.setVisibility(View.VISIBLE);
            group_ad_edit_tv.setText(Html.fromHtml("可以发小广告赚钱了 <font color='#f67523'>上传广告</font>"));
            group_ad_edit_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    put("OwnerGroupADSEditFragmentGroupId", model.getGroupId());
                    launch(true, OwnerGroupADSEditFragment.class);
                }
            });

            setAdData(model.getAds());
        }


        TextView group_member_count_tv = (TextView) view.findViewById(R.id.group_member_count_tv);
        // Displayed as "count/max人", for example "8/50人".
        group_member_count_tv.setText(model.getMemberCount() + "/" + model.getMaxCount() + "人");

        //群成员信息
        final int partSize = model.getMembers().size();
        TextView group_member_all_tv = (TextView) view.findViewById(R.id.group_member_all_tv);
        group_member_all_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Const.login gates the action: the member list opens only after its success
                // callback runs.
                Const.login(BaseMainActivity.getActivity(), OwnerGroupMainFragment.this, new Callback() {
                    @Override
                    public void onSuccess(Object o) {
                        launchSearchAllMembers(model);
                    }
                });

            }
        });

        final LinearLayout layout_group_member_list = (LinearLayout) view.findViewById(R.id.layout_group_member_list);
        // Clearing first keeps a reload, such as the one after a quit event, from appending a
        // second set of portraits.
        layout_group_member_list.removeAllViews();

        int displayW = ScreenUtil.getDisplayW(getContext());

        // Six equal cells across the screen width, minus two 6dp margins and 4dp per cell. For
        // example, at 1080px with dp2px scaling by 3: (1080 - 36) / 6 - 12 = 162px square.
        int itemW = (displayW - (ScreenUtil.dp2px(2f * 3) * 2)) / 6 - ScreenUtil.dp2px(4f);
        KLog.e("---", "itemW = " + itemW);
        // Takes min(members, 6), so a group with 2 members draws 2 portraits and no empty cells.
        int realCount = partSize >= SHOW_GROUP_MEMBER_COUNT ? SHOW_GROUP_MEMBER_COUNT : partSize;
        for (int i = 0; i < realCount; i++) {
            final IMGroupMemberViewModel imGroupMemberViewModel = model.getMembers().get(i);
            // Inflated without a parent; the square size comes from the LayoutParams passed to
            // addView below.
            View item = LayoutInflater.from(BaseApplication.getInstance()).inflate(R.layout.group_member_portrait_item, null);
            ImageView imageView = (ImageView) item.findViewById(R.id.group_avater_iv);
            ImageView masterMask = (ImageView) item.findViewById(R.id.group_master_mask);
            // The overlay image is shown only on the creator's portrait.
            masterMask.setVisibility(imGroupMemberViewModel.isCreator() ? View.VISIBLE : View.GONE);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemW, itemW);
            ImageViewHelper.displayRound(imageView, imGroupMemberViewModel.getHeadPortraint(), R.drawable.car_head_null);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens that member's social home page, passing both the member id and the
                    // group id.
                    LaunchUtils.launchOwnerSocialHome(OwnerGroupMainFragment.this, imGroupMemberViewModel.getMemberId(), imGroupMemberViewModel.getGroupId());
                }
            });
            layout_group_member_list.addView(item, layoutParams);
        }
        final ImageView group_member_add_iv = (ImageView) view.findViewById(R.id.group_member_add_iv);
        group_member_add_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the add-friend screen for this group; the icon's visibility is set by the
                // role switch below.
                put("OwnerGroupAddFriendFragmentGroupId", model.getGroupId());
                launch(true, OwnerGroupAddFriendFragment.class);
            }
        });

        //属性
        ColorArcProgressBar group_attr_active = (ColorArcProgressBar) view.findViewById(R.id.group_active_pb);
        // The percentage is divided by 100 to give a 0–1 fraction, so a value of 75 fills three
        // quarters of the arc.
        group_attr_active.setValue(model.getActivity(), model.getActivityPercent() / 100f);

        ColorArcProgressBar group_profession_pb = (ColorArcProgressBar) view.findViewById(R.id.group_profession_pb);
        TextView group_profession_tv = (TextView) view.findViewById(R.id.group_profession_tv);
        // The fraction is the share of members at the most common level, for example 4 / 20 = 0.2.
        // The cast makes this float division, so zero members yields NaN or Infinity rather than
        // an exception.
        group_profession_pb.setValue(model.getMostPvCount() + "人", ((float) (model.getMostPvCount()) / model.getMemberCount()));
        group_profession_tv.setText("专业级别：" + model.getMostPvName());

        //群介绍
        group_desc_content_tv = (TextView) view.findViewById(R.id.group_desc_content_tv);
        group_desc_content_tv.setText(model.getDesc());

        //创建时间
        TextView group_create_time_content_tv = (TextView) view.findViewById(R.id.group_create_time_content_tv);
        // Keeps only the text before the first space, dropping any time part from the date string.
        group_create_time_content_tv.setText(model.getCreateDate().split(" ")[0]);

        // Role 1 shows the ad section, the header's right icon and the add-member icon, and the
        // button enters group chat. Role 2 enters chat but hides the ad section. Role 3 hides both
        // and turns the button into a login-gated join. Any other value leaves the layout
        // defaults.
        switch (mGroupRole) {
            case 1:
                layout_ad.setVisibility(View.VISIBLE);
                // Showing the right icon exposes clickRight, which opens the group editor.
                topBar.setRightIconVisible(true);
                group_member_add_iv.setVisibility(View.VISIBLE);
                group_handle_btn.setText("进入群聊");
                group_handle_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IMClient.getInstance().startGroupChat(getContext(), model.getGroupNo(), model.getName());
                    }
                });
                break;

            case 2:
                layout_ad.setVisibility(View.GONE);
                topBar.getRightTextView().setVisibility(View.GONE);
                group_member_add_iv.setVisibility(View.VISIBLE);
                group_handle_btn.setText("进入群聊");
                group_handle_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IMClient.getInstance().startGroupChat(getContext(), model.getGroupNo(), model.getName());
                    }
                });
                break;
            case 3:
                layout_ad.setVisibility(View.GONE);
                topBar.getRightTextView().setVisibility(View.GONE);
                group_member_add_iv.setVisibility(View.GONE);
                group_handle_btn.setText("加入");
                group_handle_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Const.login(BaseMainActivity.getActivity(), OwnerGroupMainFragment.this, new Callback() {
                            @Override
                            public void onSuccess(Object o) {
                                // The join screen receives the group id plus two flags under
                                // string keys it is expected to read.
                                put("OwnerGroupAddGroupFragmentGroupId", model.getGroupId());
                                put("OwnerGroupAddGroupFragmentIsGroupMain", true);
                                put("OwnerGroupAddGroupFragmentIsAgree", false);
                                launch(true, OwnerGroupAddGroupFragment.class);
                            }
                        });
                    }
                });
                break;
            default:
                break;
        }

        RelativeLayout no_ad_apply_layout = (RelativeLayout) view.findViewById(R.id.no_ad_apply_layout);
        Button no_ad_handle_btn = (Button) view.findViewById(R.id.no_ad_handle_btn);

        RelativeLayout has_ad_apply_layout = (RelativeLayout) view.findViewById(R.id.has_ad_apply_layout);
        Button has_ad_handle_btn = (Button) view.findViewById(R.id.has_ad_handle_btn);

        // The creator sees no apply-for-ad section. Other users see either the ad banner with a
        // contact button or the no-ad layout with the same kind of button.
        if (model.isCreator()) {
            no_ad_apply_layout.setVisibility(View.GONE);
            has_ad_apply_layout.setVisibility(View.GONE);
        } else {
            RelativeLayout rlAdBottomImg= (RelativeLayout) view.findViewById(R.id.rl_ad_bottom_img);
            // A separate local banner for the bottom section; the field mBanner belongs to the top
            // ad area used by setAdData.
            ExiuBanner mBanner = new ExiuBanner(activity);
            // Checks for null before the emptiness test; either case falls through to the no-ad
            // layout.
            if (model.getAds() != null && !CollectionUtil.isEmpty(model.getAds())) {
                no_ad_apply_layout.setVisibility(View.GONE);
                has_ad_apply_layout.setVisibility(View.VISIBLE);
                handleApplyAdBtn(model, has_ad_handle_btn, model.isFriendOfCreator());
                rlAdBottomImg.setVisibility(View.VISIBLE);
                rlAdBottomImg.removeAllViews();
                rlAdBottomImg.addView(mBanner);
                mBanner.init(ModelConverterHelper.groupAdToImageInfo(model.getAds()), new BGABanner.Delegate() {
                    @Override
                    public void onBannerItemClick(BGABanner banner, View view, Object itemModel, int position) {
                        // Looks up the clicked ad by banner position in the model's list, which
                        // must stay aligned with the converted image list.
                        String adUrl = model.getAds().get(position).getAdUrl();
                        UIHelper.launchADSWeb(OwnerGroupMainFragment.this,adUrl);
                    }
                });


            } else {
                no_ad_apply_layout.setVisibility(View.VISIBLE);
                has_ad_apply_layout.setVisibility(View.GONE);
                handleApplyAdBtn(model, no_ad_handle_btn, model.isFriendOfCreator());
            }
        }

    }

    /**
     * Re-attaches the top banner and toggles the visibility of the no-ad view, the edit link and
     * the image area. It is called from loadDataWithView and from the "groupAdModel" bus event.
     */
    private void setAdData(final List<IMGroupAdViewModel> result){
        rlAdImg.removeAllViews();
        rlAdImg.addView(mBanner);
        // A null or empty list shows the no-ad placeholder and hides both the banner area and the
        // edit link.
        if (result == null || CollectionUtil.isEmpty(result)){
            group_ad_not.setVisibility(View.VISIBLE);
            rlAdImg.setVisibility(View.GONE);
            group_ad_edit.setVisibility(View.GONE);
        }else {
            group_ad_not.setVisibility(View.GONE);
            group_ad_edit.setVisibility(View.VISIBLE);
            rlAdImg.setVisibility(View.VISIBLE);


            mBanner.init(ModelConverterHelper.groupAdToImageInfo(result), new BGABanner.Delegate() {
                @Override
                public void onBannerItemClick(BGABanner banner, View view, Object model, int position) {
                    // Uses the list captured from this call, so clicks follow the latest ads
                    // passed in.
                    String adUrl = result.get(position).getAdUrl();
                    UIHelper.launchADSWeb(OwnerGroupMainFragment.this,adUrl);
                }
            });

        }

    }

    /**
     * Configures a contact-the-creator button. A friend of the creator gets a direct chat. Anyone
     * else gets a login-gated friend request, labelled for resending when a request is already
     * pending.
     */
    private void handleApplyAdBtn(final IMGroupViewModel model, final Button button, boolean isMasterFriend) {
        if (isMasterFriend) {
            button.setText("发消息");
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The creator's integer id is converted to the string form the chat client
                    // expects.
                    IMClient.getInstance().startPrivateChat(getContext(), IMHelper.targetIdIntToStr(model.getCreatorId()), model.getCreatorName());
                }
            });
        } else {
            if (model.isApplyingFriend()) {
                button.setText("重新发送");
            } else {
                button.setText("加群主");
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Const.login(BaseMainActivity.getActivity(), OwnerGroupMainFragment.this, new Callback() {
                        @Override
                        public void onSuccess(Object o) {
                            RequestFriendRequest request = new RequestFriendRequest();
                            request.setFriendUserId(model.getCreatorId());
                            // The request pairs the creator as the target with the logged-in user
                            // from Const as the sender.
                            request.setRequestUserId(Const.getUSER().getUserId());
                            ExiuNetWorkFactory.getInstance().iMRequestFriend(request, new ExiuCallBack<String>() {
                                @Override
                                public void onSuccess(String result) {
                                    // Only a non-empty response string counts as sent; an empty
                                    // one changes neither the label nor shows a toast.
                                    if (!TextUtils.isEmpty(result)) {
                                        if (button != null) {
                                            button.setText("重新发送");
                                        }
                                        Toast.makeText(activity, "已发出请求", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    });

                }
            });
        }
    }


    /**
     * Assigned in loadDataWithView and read by setAdData.
     */
    private TextView group_ad_edit;
    private TextView group_ad_edit_tv;
    private View group_ad_cue;
    @Override
    public void clickRight() {
        super.clickRight();
        if (mGroupModel != null) {
            put(OwnerGroupMainEditFragment.GROUP_MODEL, mGroupModel);
            launch(true, OwnerGroupMainEditFragment.class);
        }

    }

    private void launchSearchAllMembers(final IMGroupViewModel model) {
        // The member list receives only the group id under its own key, not the loaded model.
        put(OwnerGroupMemberListFragment.GROUP_ID, model.getGroupId());
        launch(true, OwnerGroupMemberListFragment.class);
    }

    private void receiveGroupDismissBus() {
        // Events tagged "dismiss_group" carry a group id. A match pops the back stack by
        // OwnerMyGroupListFragment's class name, leaving this screen.
        RxBus.getInstance().toObservable(Integer.class, "dismiss_group")
                .compose(this.<Integer>bindToLifecycle())
                .subscribe(new RxBusSubscriber<Integer>() {
                    @Override
                    public void onReceive(Integer data) {
                        KLog.e("receiveGroupDismissBus", "---- onReceive ", "data = " + data);
                        // Compares the int field with the boxed event value, which unboxes it.
                        if (mGroupId == data) {
                            popStack(OwnerMyGroupListFragment.class.getName());
                        }
                    }
                });
    }

    private void receiveGroupQuitBus() {
        // Events tagged "quit_group" with this id trigger a fresh fetch, so loadDataWithView
        // redraws the screen with the server's updated role and member list.
        RxBus.getInstance().toObservable(Integer.class, "quit_group")
                .compose(this.<Integer>bindToLifecycle())
                .subscribe(new RxBusSubscriber<Integer>() {
                    @Override
                    public void onReceive(Integer data) {
                        KLog.e("receiveGroupQuitBus", "---- onReceive ", "data = " + data);
                        if (mGroupId == data) {
                            requestGroupModel();
                        }
                    }
                });
    }
}
