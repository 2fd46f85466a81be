/*
 * Builds the settings screen for one IM group. onCreate reads the group id, and onCreateView
 * inflates the layout, fetches the group model over the network and subscribes to two RxBus tags.
 * When the model arrives, loadDataWithView stores the caller's role and then does one of two
 * things: for a non-member it locks the screen, and for a member or owner it fills in the title,
 * member count, up to six member portraits, name, avatar, switches and exit button. The stored
 * role gates owner-only actions such as renaming, changing the avatar, removing members and
 * dismissing the group. Avatar changes upload the picture, update the cached model, save it to the
 * server and broadcast it on the "groupModel" tag.
 */
package com.ixradex.fragment.owner.group;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.bus.RxBus;
import com.ixradex.bus.RxBusSubscriber;
import com.ixradex.component.photo.ExiuPhotoHandler;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.owner.LaunchUtils;
import com.ixradex.model.enums.EnumUploadPicType;
import com.ixradex.model.im.DismissGroupRequest;
import com.ixradex.model.im.IMGroupMemberViewModel;
import com.ixradex.model.im.IMGroupViewModel;
import com.ixradex.model.im.QuitGroupRequest;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.rc.IMClient;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.SPHelper;
import com.ixradex.util.dialog.RepickDialog;
import com.socks.library.KLog;

import io.rong.imkit.RongIM;
import io.rong.imkit.utilities.PromptPopupDialog;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import net.draberex.component.image.PicStorage;
import net.draberex.components.ExiuSwitchCtrl2;
import net.draberex.components.interfaces.PhotoChangeListener;
import net.draberex.components.sdk.BaseApplication;
import net.draberex.components.sdk.view.TitleHeader;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ScreenUtil;
import net.draberex.components.utils.ToastUtil;

public class OwnerGroupSettingFragment extends BaseFragment {

    /**
     * Caps the portrait row at six members, and also divides the usable screen width to size each
     * portrait.
     */
    private static final int SHOW_GROUP_MEMBER_COUNT = 6;

    /**
     * Key under which the launching screen stores the group id that onCreate reads back.
     */
    public static final String GROUP_ID = genkey(OwnerGroupSettingFragment.class, "groupId");

    /**
     * Set once in onCreate and used as the IM conversation target id (as a string) and for
     * matching bus events.
     */
    private int mGroupId;
    /**
     * Written by loadDataWithView from the server model; click handlers and handleExitBtn read it,
     * so they rely on it being set first.
     */
    private int mGroupRole;
    /**
     * Cleared in onDestroyView so that a late network response finds it null and skips rendering.
     */
    private View view;
    /**
     * Null until the first successful load of a member or owner; doUploadAvatar redraws into it
     * after an upload.
     */
    private ImageView group_avater_iv;
    /**
     * Stays null for non-members and before the first load, which makes receiveGroupNameEdit
     * ignore name events.
     */
    private TextView group_name_tv;
    /**
     * Last group model received; doUploadAvatar changes its portrait and doSaveHeadPortrait sends
     * the whole model back to the server.
     */
    private IMGroupViewModel mGroupModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the launcher to have stored an int under GROUP_ID before this fragment was
        // started.
        mGroupId = (int) get(GROUP_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view must exist before requestGroupModel, because its asynchronous callback renders
        // into this view.
        view = inflater.inflate(R.layout.fragment_owner_group_setting, container, false);
        // Registered on every view creation, so a recreated view fetches the group again and gets
        // fresh subscriptions.
        requestGroupModel();
        receiveGroupQuitBus();
        receiveGroupNameEdit();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        view = null;
    }

    private void requestGroupModel() {
        // Only the success path is handled here: it caches the model and renders it; nothing else
        // happens otherwise.
        ExiuNetWorkFactory.getInstance().iMGetGroup(
                mGroupId,
                new ExiuCallBack<IMGroupViewModel>() {
                    @Override
                    public void onSuccess(final IMGroupViewModel result) {
                        mGroupModel = result;
                        loadDataWithView(result);
                    }
                }
        );
    }

    private void loadDataWithView(final IMGroupViewModel model) {
        // Protects against a response that arrives after onDestroyView, and against a null result.
        if (view == null || model == null) return;
        mGroupRole = model.getGroupRole();
        // role 3: not a member of the group, role 1: group owner, role 2: ordinary member
        if (mGroupRole == 3) {
            // Non-members get a toast, a screen that does not respond to clicks, hidden switch
            // rows and name arrow, and the local conversation for this group is removed.
            ToastUtil.showShort("您不是该群成员");
            view.findViewById(R.id.root_layout).setClickable(false);
            view.findViewById(R.id.group_no_disturb_sw_layout).setVisibility(View.GONE);
            view.findViewById(R.id.group_up_conversation_sw_layout).setVisibility(View.GONE);
            view.findViewById(R.id.group_name_arrow).setVisibility(View.GONE);
            IMClient.getInstance().removeConversation(mGroupId + "");
        } else {
            ((TitleHeader) view.findViewById(exiu.linphone.R.id.topbar)).setTitle(model.getName());

            TextView group_member_count_tv = (TextView) view.findViewById(R.id.group_member_count_tv);
            // Shows current over maximum members, for example 12/50, followed by a unit suffix.
            group_member_count_tv.setText(model.getMemberCount() + "/" + model.getMaxCount() + "人");

            int partSize = model.getMembers().size();
            TextView group_member_all_tv = (TextView) view.findViewById(R.id.group_member_all_tv);
            group_member_all_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    launchSearchAllMembers(model);
                }
            });

            LinearLayout layout_group_member_list = (LinearLayout) view.findViewById(R.id.layout_group_member_list);
            // Clears any earlier portraits, because a "quit_group" event re-runs this method and
            // would otherwise add a second set.
            layout_group_member_list.removeAllViews();
            // Worked example: a 1080 px screen at density 3 gives (1080 - 2*18)/6 - 12 = 174 - 12
            // = 162 px per square portrait.
            int itemW = (ScreenUtil.getDisplayW(getContext()) - ScreenUtil.dp2px(6) * 2) / SHOW_GROUP_MEMBER_COUNT - ScreenUtil.dp2px(4);
            KLog.e("---", "itemW = " + itemW);
            // Shows at most six portraits: 10 members give 6 items, and 4 members give 4.
            int realCount = partSize < SHOW_GROUP_MEMBER_COUNT ? partSize : SHOW_GROUP_MEMBER_COUNT;
            for (int i = 0; i < realCount; i++) {
                final IMGroupMemberViewModel imGroupMemberViewModel = model.getMembers().get(i);
                View item = LayoutInflater.from(BaseApplication.getInstance()).inflate(R.layout.group_member_portrait_item, null);
                ImageView imageView = (ImageView) item.findViewById(R.id.group_avater_iv);
                ImageView masterMask = (ImageView) item.findViewById(R.id.group_master_mask);
                // Marks the creator's portrait with the overlay image.
                masterMask.setVisibility(imGroupMemberViewModel.isCreator() ? View.VISIBLE : View.GONE);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemW, itemW);
                ImageViewHelper.displayRound(imageView, imGroupMemberViewModel.getHeadPortraint(), com.ixradex.exiucarowner.R.drawable.car_head_personal_letter);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens that member's social home page and passes the member id and group
                        // id.
                        LaunchUtils.launchOwnerSocialHome(OwnerGroupSettingFragment.this, imGroupMemberViewModel.getMemberId(), imGroupMemberViewModel.getGroupId());
                    }
                });
                layout_group_member_list.addView(item, layoutParams);
            }

            ImageView group_member_add_iv = (ImageView) view.findViewById(R.id.group_member_add_iv);
            group_member_add_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The add-friend screen receives the group id under this literal key rather
                    // than under a constant.
                    put("OwnerGroupAddFriendFragmentGroupId", model.getGroupId());
                    launch(true, OwnerGroupAddFriendFragment.class);
                }
            });
            ImageView group_member_remove_tv = (ImageView) view.findViewById(R.id.group_member_remove_iv);
            group_member_remove_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The member-removal screen is given the id that this fragment was opened
                    // with.
                    put(OwnerGroupDelMemberFragment.GROUP_ID, mGroupId);
                    launch(true, OwnerGroupDelMemberFragment.class);
                }
            });

            group_avater_iv = (ImageView) view.findViewById(R.id.group_avater);
            ImageViewHelper.displayRound(group_avater_iv, model.getHeadPortrait(), R.drawable.group_default_icon_small);
            // Every member can tap the avatar; doUploadAvatar then rejects anyone who is not the
            // owner.
            group_avater_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doUploadAvatar();
                }
            });

            group_name_tv = (TextView) view.findViewById(R.id.group_name_tv);
            group_name_tv.setText(model.getName());
            group_name_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only role 1 (owner) may open the editor; everyone else gets a toast.
                    if (mGroupRole != 1) {
                        ToastUtil.showShort("只有群主才能编辑");
                    } else {
                        // The label is not changed here; it is refreshed later by
                        // receiveGroupNameEdit when a matching "groupModel" event arrives.
                        put(OwnerGroupMainEditDetailFragment.EDIT_TYPE, 1);
                        put(OwnerGroupMainEditDetailFragment.GROUP_MODEL, model);
                        launch(true, OwnerGroupMainEditDetailFragment.class);
                    }
                }
            });

            view.findViewById(R.id.group_no_disturb_sw_layout).setVisibility(View.VISIBLE);
            view.findViewById(R.id.group_up_conversation_sw_layout).setVisibility(View.VISIBLE);
            // The arrow that hints the name can be edited is shown to the owner only.
            view.findViewById(R.id.group_name_arrow).setVisibility(mGroupRole == 1 ? View.VISIBLE : View.GONE);
            ExiuSwitchCtrl2 group_no_disturb_sw = (ExiuSwitchCtrl2) view.findViewById(R.id.group_no_disturb_sw);
            // The initial state comes from a per-group local preference that defaults to off; the
            // IM SDK is not asked for the current status.
            group_no_disturb_sw.setInputValue(SPHelper.getIndividualInstance().getBoolean(Const.PREF.getGroupNotifySp(mGroupId), false));
            group_no_disturb_sw.setOniOSSwitchListener(new ExiuSwitchCtrl2.OniOSSwitchListener() {
                @Override
                public void oniOSSelected() {
                    // Switching on sets the group conversation to do-not-disturb; the preference
                    // is written only after the SDK reports success.
                    RongIM.getInstance().setConversationNotificationStatus(Conversation.ConversationType.GROUP, String.valueOf(mGroupId), Conversation.ConversationNotificationStatus.DO_NOT_DISTURB, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                        @Override
                        public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                            ToastUtil.showShort("设置成功");
                            // Keeps the stored flag in step with the SDK, so the switch starts in
                            // this state the next time the screen opens.
                            SPHelper.getIndividualInstance().putBoolean(Const.PREF.getGroupNotifySp(mGroupId), true);
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                            ToastUtil.showShort("设置失败");
                        }
                    });
                }

                @Override
                public void oniOSUnSelected() {
                    // Switching off restores normal notifications, and again the preference is
                    // written only on success.
                    RongIM.getInstance().setConversationNotificationStatus(Conversation.ConversationType.GROUP, String.valueOf(mGroupId), Conversation.ConversationNotificationStatus.NOTIFY, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                        @Override
                        public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                            ToastUtil.showShort("设置成功");
                            SPHelper.getIndividualInstance().putBoolean(Const.PREF.getGroupNotifySp(mGroupId), false);
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                            ToastUtil.showShort("设置失败");
                        }
                    });
                }
            });

            ExiuSwitchCtrl2 group_up_conversation_sw = (ExiuSwitchCtrl2) view.findViewById(R.id.group_up_conversation_sw);
            // Pin-to-top follows the same pattern, with its own per-group preference key and a
            // default of off.
            group_up_conversation_sw.setInputValue(SPHelper.getIndividualInstance().getBoolean(Const.PREF.getGroupTopSp(mGroupId), false));
            group_up_conversation_sw.setOniOSSwitchListener(new ExiuSwitchCtrl2.OniOSSwitchListener() {
                @Override
                public void oniOSSelected() {
                    // Asks the SDK to pin the group conversation to the top of the list.
                    RongIM.getInstance().setConversationToTop(Conversation.ConversationType.GROUP, String.valueOf(mGroupId), true, new RongIMClient.ResultCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean aBoolean) {
                            ToastUtil.showShort("设置成功");
                            SPHelper.getIndividualInstance().putBoolean(Const.PREF.getGroupTopSp(mGroupId), true);
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                            ToastUtil.showShort("设置失败");
                        }
                    });
                }

                @Override
                public void oniOSUnSelected() {
                    // Unpins the conversation and clears the stored flag on success.
                    RongIM.getInstance().setConversationToTop(Conversation.ConversationType.GROUP, String.valueOf(mGroupId), false, new RongIMClient.ResultCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean aBoolean) {
                            ToastUtil.showShort("设置成功");
                            SPHelper.getIndividualInstance().putBoolean(Const.PREF.getGroupTopSp(mGroupId), false);
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                            ToastUtil.showShort("设置失败");
                        }
                    });
                }
            });

            RelativeLayout group_clear_record_item = (RelativeLayout) view.findViewById(R.id.group_clear_record_item);
            group_clear_record_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Asks for confirmation before the local message history of this group is
                    // deleted.
                    cleanGroupMsgRecord();
                }
            });
            Button group_exit_btn = (Button) view.findViewById(R.id.group_exit_btn);
            // Must run after mGroupRole is set, because that role decides between dismiss and
            // quit.
            handleExitBtn(group_exit_btn);
            switch (mGroupRole) {
                case 1:
                    // An owner who is the only member has nobody to remove, so the remove button
                    // is hidden; any role other than 1 or 2 leaves the button as laid out.
                    group_member_remove_tv.setVisibility(model.getMembers().size() == 1 ? View.GONE : View.VISIBLE);
                    break;
                case 2:
                    group_member_remove_tv.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Owners dismiss the whole group, while every other role quits it. Both paths confirm first
     * and, on success, close the activity, post a bus event and remove the local conversation.
     */
    private void handleExitBtn(Button button) {
        if (mGroupRole == 1) {
            button.setText("解散并退出");
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new RepickDialog(getActivity()).show("确定解散并退出？", new RepickDialog.RepickDialogListener() {
                        @Override
                        public void confirm() {
                            DismissGroupRequest request = new DismissGroupRequest();
                            request.setGroupId(mGroupId);
                            // The dismiss request carries the current user's id along with the
                            // group id.
                            request.setUserId(Const.getUSER().getUserId());
                            ExiuNetWorkFactory.getInstance().iMDismissGroup(request, new ExiuCallBack<Void>() {
                                @Override
                                public void onSuccess(Void result) {
                                    ToastUtil.showShort("群组解散成功");
                                    // Checks that the activity still exists, since the response
                                    // may come after the fragment has been detached.
                                    if (getActivity() != null) getActivity().finish();
                                    // Tells subscribers of "dismiss_group" which group has gone.
                                    RxBus.getInstance().send(mGroupId, "dismiss_group");
                                    IMClient.getInstance().removeConversation(mGroupId + "");
                                }
                            });
                        }
                    });
                }
            });
        } else {
            button.setText("删除并退出");
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new RepickDialog(getActivity()).show("确定删除并退出？", new RepickDialog.RepickDialogListener() {
                        @Override
                        public void confirm() {
                            QuitGroupRequest request = new QuitGroupRequest();
                            // The quit request takes a list of user ids; here it holds only the
                            // current user.
                            List<Integer> list = new ArrayList<>();
                            list.add(Const.getUSER().getUserId());
                            request.setGroupId(mGroupId);
                            request.setUserIds(list);
                            ExiuNetWorkFactory.getInstance().iMQuitGroup(request, new ExiuCallBack<Void>() {
                                @Override
                                public void onSuccess(Void result) {
                                    ToastUtil.showShort("删除并退出成功");
                                    if (getActivity() != null) getActivity().finish();
                                    // Posts the group id on "quit_group_myself", a different tag
                                    // from the "quit_group" one this fragment listens to.
                                    RxBus.getInstance().send(mGroupId, "quit_group_myself");
                                    IMClient.getInstance().removeConversation(mGroupId + "");
                                }
                            });
                        }
                    });
                }
            });
        }
    }


    private void launchSearchAllMembers(IMGroupViewModel model) {
        // The member list screen receives the id from the model rather than from mGroupId.
        put(OwnerGroupMemberListFragment.GROUP_ID, model.getGroupId());
        launch(true, OwnerGroupMemberListFragment.class);
    }

    private void cleanGroupMsgRecord() {
        // Uses the IM kit's prompt dialog with a warning layout; nothing is cleared until the
        // positive button is pressed.
        PromptPopupDialog.newInstance(getContext(), "确定删除群聊天记录吗?").setLayoutRes(R.layout.rc_dialog_popup_prompt_warning).setPromptButtonClickedListener(new PromptPopupDialog.OnPromptButtonClickedListener() {
            @Override
            public void onPositiveButtonClicked() {
                // If the IM instance is null, the tap does nothing and no toast is shown.
                if (RongIM.getInstance() != null) {
                    // Clears the stored messages of the group conversation, then shows a toast for
                    // success or failure.
                    RongIM.getInstance().clearMessages(Conversation.ConversationType.GROUP, String.valueOf(mGroupId), new RongIMClient.ResultCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean aBoolean) {
                            ToastUtil.showShort("清除成功");
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                            ToastUtil.showShort("清除失败");
                        }
                    });
                }
            }
        }).show();
    }

    private void receiveGroupQuitBus() {
        // Listens for group ids posted on "quit_group" for as long as the lifecycle binding
        // allows.
        RxBus.getInstance().toObservable(Integer.class, "quit_group")
                .compose(this.<Integer>bindToLifecycle())
                .subscribe(new RxBusSubscriber<Integer>() {
                    @Override
                    public void onReceive(Integer data) {
                        KLog.e("receiveGroupQuitBus", "---- onReceive -> groupModel", "data = " + data);
                        // Events for other groups are ignored; a match reloads the model, which
                        // rebuilds the member row and counts.
                        if (mGroupId == data) {
                            requestGroupModel();
                        }
                    }
                });
    }

    private void receiveGroupNameEdit() {
        RxBus.getInstance().toObservable(IMGroupViewModel.class, "groupModel")
                .compose(this.<IMGroupViewModel>bindToLifecycle())
                .subscribe(new RxBusSubscriber<IMGroupViewModel>() {
                    @Override
                    public void onReceive(IMGroupViewModel data) {
                        // A "groupModel" event for this group updates the name label and title once
                        // the label exists, including the one this fragment sends itself after
                        // saving the avatar.
                        KLog.e("---- onReceive -> groupModel", " data = " + data);
                        if (group_name_tv == null || data.getGroupId() != mGroupId) return;
                        group_name_tv.setText(data.getName());
                        ((TitleHeader) view.findViewById(exiu.linphone.R.id.topbar)).setTitle(data.getName());
                    }
                });
    }

    private void doUploadAvatar() {
        // Only the owner can change the avatar, and only after the model has loaded, because the
        // later save sends mGroupModel.
        if (mGroupModel == null || mGroupRole != 1) {
            ToastUtil.showShort("只有群主才能编辑");
            return;
        }
        // The photo handler needs the hosting activity to be a BaseActivity.
        final ExiuPhotoHandler photoHandler = new ExiuPhotoHandler(((BaseActivity) getActivity()));
        photoHandler.setType("Portrait");
        photoHandler.showMenu(new PhotoChangeListener() {
            @Override
            public void onPhotoChange(PicStorage photo) {
                final List<PicStorage> list = new ArrayList<>();
                // The picked photo is tagged with the User upload type before it is uploaded.
                photo.setType(EnumUploadPicType.User);
                list.add(photo);
                ImageViewHelper.uploadPicStorages(list, new ExiuCallBack<List<PicStorage>>() {
                    @Override
                    public void onSuccess(List<PicStorage> result) {
                        // A null upload result ends the flow silently: there is no toast, no
                        // redraw and no save.
                        if (result != null) {
                            // The model and the avatar view are updated with the local list
                            // holding the picked photo, and then the server is updated.
                            mGroupModel.setHeadPortrait(list);
                            ImageViewHelper.displayRound(group_avater_iv, list, R.drawable.group_default_icon_small);
                            doSaveHeadPortrait();
                        }
                    }

                    @Override
                    public void onFailure() {
                        super.onFailure();
                        ToastUtil.showShort("上传群头像失败");
                    }
                });
            }
        });
    }

    private void doSaveHeadPortrait() {
        // Sends the whole cached model, with its new portrait, to the group update endpoint.
        ExiuNetWorkFactory.getInstance().iMUpdateGroup(mGroupModel, new ExiuCallBack<Void>() {
            @Override
            public void onSuccess(Void result) {
                ToastUtil.showShort("上传群头像成功");
                // Broadcasts the saved model so that listeners on "groupModel", this fragment
                // included, can refresh their name and title.
                RxBus.getInstance().send(mGroupModel, "groupModel");
            }

            @Override
            public void onFailure() {
                super.onFailure();
                ToastUtil.showShort("上传群头像失败");
            }
        });
    }
}
