/*
 * Lets the user apply to join a group, or agree to join one, by sending a description and a
 * professional level. onCreate reads the passed-in values and onCreateView builds the form. The
 * button works only inside the success callback given to Const.login. It checks the description,
 * then sends an ApplyJoinGroupRequest. On success it sends a refresh event and reloads message
 * counts. It then opens the group chat when the inviter is the group's creator; otherwise it swaps
 * the edit panel for the submitted panel, whose link goes back to or opens the group main page.
 */
package com.ixradex.fragment.owner.group;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.MsgCount;
import com.ixradex.R;
import com.ixradex.bus.RxBus;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.im.ApplyJoinGroupRequest;
import com.ixradex.model.im.IMGroupApplyViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.newexiu.newcomment.ExiuPopSpinnerCtr;
import com.ixradex.rc.IMClient;
import com.ixradex.sdk.util.Callback;
import com.ixradex.util.CommonUtil;
import com.ixradex.util.UIHelper;

import net.draberex.components.sdk.view.TitleHeader;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ToastUtil;

// 申请加入群组,发送验证信息
public class OwnerGroupAddGroupFragment extends BaseFragment {

    /**
     * Keys for values read through get() in onCreate, which casts them: GROUP_MODEL must hold an
     * IMGroupApplyViewModel, GROUP_ID an Integer, and IS_AGREE and IS_GROUP_MAIN booleans.
     */
    public static final String GROUP_MODEL = "OwnerGroupAddGroupFragmentGroupModel";
    public static final String GROUP_ID = "OwnerGroupAddGroupFragmentGroupId";
    public static final String IS_AGREE = "OwnerGroupAddGroupFragmentIsAgree";
    public static final String IS_GROUP_MAIN = "OwnerGroupAddGroupFragmentIsGroupMain";


    /**
     * May be null if the caller passed no model; the success handler checks for null before
     * reading it.
     */
    private IMGroupApplyViewModel groupModel;
    private Integer groupId;
    /**
     * Only chooses the title; left false, the title is the apply wording.
     */
    private boolean isAgree;
    // 是否是群主页进来,如果是就显示回群主页,不是就显示去群主页
    private boolean isGroupMainFrom = true;

    private ExiuPopSpinnerCtr levelSpinner;
    private Button btnNext;
    private TitleHeader titleHeader;
    private LinearLayout llSubmit;
    private LinearLayout llEdit;

    private EditText tilGroupDesc;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The null checks keep the field defaults when a key is absent, since casting a null
        // Object to primitive boolean would throw a NullPointerException on unboxing.
        if (get(IS_GROUP_MAIN) != null) {
            isGroupMainFrom = (boolean) get(IS_GROUP_MAIN);
        }
        if (get(IS_AGREE) != null) {
            isAgree = (boolean) get(IS_AGREE);
        }
        // Not null-checked, because casting null to a reference type just yields null.
        groupModel = (IMGroupApplyViewModel) get(GROUP_MODEL);
        groupId = (Integer) get(GROUP_ID);
    }

    @Override
    public void clickBack() {
        super.clickBack();
        // Hides the soft keyboard after the base back handling has run.
        CommonUtil.keyBoard(getView(), false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_owner_group_add_group, container, false);
        titleHeader = (TitleHeader) view.findViewById(com.ixradex.exiucarowner.R.id.title_header);
        // 两个布局切换
        llSubmit = (LinearLayout) view.findViewById(R.id.ll_submit);
        llEdit = (LinearLayout) view.findViewById(R.id.ll_edit);

        tilGroupDesc = (EditText) view.findViewById(R.id.til_group_desc);
        levelSpinner = (ExiuPopSpinnerCtr) view.findViewById(R.id.level_spinner);
        btnNext = (Button) view.findViewById(R.id.btn_next);
        TextView tvBackGroup = (TextView) view.findViewById(R.id.tv_back_group);
        // Both branches use the same sentence and differ only in the orange link words, "back to"
        // versus "go to" the group page, matching the two branches of the tvBackGroup click
        // handler.
        if (isGroupMainFrom) {
            tvBackGroup.setText(Html.fromHtml("群主同意你的请求后，<br>我们将以短信/消息的形式通知您," + "<font color='#f6711c'>回群主页</font>"));
        } else {
            tvBackGroup.setText(Html.fromHtml("群主同意你的请求后，<br>我们将以短信/消息的形式通知您," + "<font color='#f6711c'>去群主页</font>"));
        }

        if (isAgree) {
            titleHeader.setTitle("同意加入群组");
        } else {
            titleHeader.setTitle("申请加入群组");
        }
        // The spinner shows the strings in UIHelper.levels; at submit the chosen string is turned
        // back into a level with UIHelper.getGroupLevel.
        levelSpinner.initData(UIHelper.getStrokeDrawable(Color.WHITE, 0, UIHelper.getColor(com.ixradex.exiucarowner.R.color.list_divider), 1), UIHelper.levels.toArray(new String[UIHelper.levels.size()]));

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Const.login(activity, OwnerGroupAddGroupFragment.this, new Callback() {
                    @Override
                    public void onSuccess(Object o) {
                        CommonUtil.keyBoard(getView(), false);
                        // The whole request is built before validation, and only the description
                        // is checked; the level is whatever the spinner currently shows.
                        ApplyJoinGroupRequest applyJoinGroupRequest = new ApplyJoinGroupRequest();
                        applyJoinGroupRequest.setGroupId(groupId);
                        applyJoinGroupRequest.setProfessionalDesc(tilGroupDesc
                                .getText().toString());
                        applyJoinGroupRequest.setUserId(Const.getUSER()
                                .getUserId());
                        applyJoinGroupRequest.setProfessionalLevel(UIHelper
                                .getGroupLevel(levelSpinner.getInputValue()));
                        // An empty description shows a toast and sends nothing. TextUtils.isEmpty
                        // checks only for length zero, so a description of spaces is still sent.
                        if (TextUtils.isEmpty(applyJoinGroupRequest
                                .getProfessionalDesc())) {
                            ToastUtil.showShort("请填写描述");
                        } else {
                            ExiuNetWorkFactory
                                    .getInstance()
                                    .iMApplyJoinGroup(
                                            applyJoinGroupRequest,
                                            new ExiuCallBack<Void>() {

                                                @Override
                                                public void onSuccess(
                                                        Void result) {
                                                    // Sends code 2 with the tag
                                                    // OwnerGroupApplyListFragmentRefresh on RxBus, then
                                                    // asks MsgCount to reload counts, before deciding
                                                    // which screen to show.
                                                    RxBus.getInstance()
                                                            .send(2,
                                                                    "OwnerGroupApplyListFragmentRefresh");
                                                    MsgCount.requestMsgCount();

                                                    // 群主邀请的直接进群聊, 否则显示提交结果
                                                    if (groupModel != null && groupModel.getInviterId().intValue() == groupModel.getGroup().getCreatorId()) {
                                                        IMClient.getInstance().startGroupChat(getContext(), groupModel.getGroupNo(), groupModel.getGroup().getName());
                                                    } else {
                                                        // Hides the form and shows the panel holding
                                                        // tvBackGroup, so the back link only becomes
                                                        // reachable after a successful submit.
                                                        llEdit.setVisibility(View.GONE);
                                                        llSubmit.setVisibility(View.VISIBLE);
                                                    }

                                                }
                                            });
                        }
                    }
                });
            }
        });
        // 返回群主页,根据是从哪个页面过来的控制
        tvBackGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When opened from the group main page, popping the stack returns there; otherwise
                // the group id is put under the main page's key before launching it.
                if (isGroupMainFrom) {
                    popStack();
                } else {
                    put(OwnerGroupMainFragment.GROUP_ID, groupId);
                    launch(true, OwnerGroupMainFragment.class);
                }
            }
        });
        return view;
    }
}
