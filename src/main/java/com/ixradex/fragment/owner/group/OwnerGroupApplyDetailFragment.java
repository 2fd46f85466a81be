/*
 * Shows one group request and lets the owner answer it, reading the row model from the shared
 * store under id in onCreate. A null inviterId marks an application to join: the applicant's
 * photo, name, level and description are shown with agree and refuse buttons. A non-null inviterId
 * marks an invitation: the group's photo, name, level and introduction are shown with a join
 * button. onCreateView fills the header and text, binds the action views, sets listeners and then
 * calls refresh, which shows only the views that fit applyStatus. refresh then tells the list over
 * RxBus to redraw its rows.
 */
package com.ixradex.fragment.owner.group;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixradex.MsgCount;
import com.ixradex.R;
import com.ixradex.bus.RxBus;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.im.IMGroupApplyViewModel;
import com.ixradex.model.im.ProcessJoinGroupApplyRequest;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.ImageViewHelper;

import net.draberex.components.sdk.view.TitleHeader;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ToastUtil;

public class OwnerGroupApplyDetailFragment extends BaseFragment {
    /**
     * Key under which the list fragment puts the tapped IMGroupApplyViewModel before it launches
     * this screen.
     */
    public static final String id = "OwnerGroupApplyDetailFragment_id";
    private IMGroupApplyViewModel model;
    private ImageView agree;
    private ImageView refuse;
    private ImageView refused;
    private ImageView agreed;
    private TextView invite_agree;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every later method dereferences model, so a model must have been put under id before
        // launch, as the list's row click does.
        model= (IMGroupApplyViewModel) get(id) ;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ownergroupapplydetailfragment, container, false);
        // initView must run before initListener and refresh, because both use the view fields it
        // sets. The three text steps only read model.
        initTop(view) ;
        initView(view) ;
        initUpperView(view) ;
        initLowerView(view);
        initListener() ;
        refresh() ;
        return view;
    }

    private void initUpperView(View view) {
       // Invitation: the header shows the group, with its most-PV name as the level. Application:
       // it shows the applicant with the professional level name.
       if (model.getInviterId()!=null){
           ImageViewHelper.displayRound((ImageView) view.findViewById(net.draberex.R.id.icon), model.getGroup().getHeadPortrait(), R.drawable.group_default_icon);
           ((TextView)view.findViewById(com.ixradex.exiucarowner.R.id.name)).setText(model.getGroup().getName());
           ((TextView)view.findViewById(com.ixradex.exiucarowner.R.id.level)).setText("专业级别   "+model.getGroup().getMostPvName());
       }else{
           ImageViewHelper.displayRound((ImageView) view.findViewById(net.draberex.R.id.icon), model.getHeadPortraint(), R.drawable.car_head_null);
           ((TextView)view.findViewById(com.ixradex.exiucarowner.R.id.name)).setText(model.getUserName());
           ((TextView)view.findViewById(com.ixradex.exiucarowner.R.id.level)).setText("专业级别   "+model.getProfessionalLevelName());
       }

    }

    private void initLowerView(View view) {
        if (model.getInviterId()!= null){
            ((TextView)view.findViewById(R.id.title_desc)).setText("群介绍");
            ((TextView)view.findViewById(R.id.applyInfo)).setText(model.getGroup().getDesc());
        }else{
            ((TextView)view.findViewById(R.id.title_desc)).setText("申请描述");
            ((TextView)view.findViewById(R.id.applyInfo)).setText(model.getProfessionalDesc());
        }
    }

    /**
     * The title follows the same inviterId test as the other init steps, so header, text and
     * buttons always describe the same kind of request.
     */
    private void initTop(View view) {
        if (model.getInviterId()!= null){
            (((TitleHeader) view.findViewById(R.id.top_header))).setTitle("邀请资料");
        }else{
            (((TitleHeader) view.findViewById(R.id.top_header))).setTitle("申请资料");
        }

    }

    private void initView(View view) {
        invite_agree = (TextView) view.findViewById(R.id.invite_agree);
        refused = (ImageView) view.findViewById(R.id.refused);
        agreed = (ImageView) view.findViewById(R.id.agreed);
        agree = (ImageView) view.findViewById(R.id.agree);
        refuse = (ImageView) view.findViewById(R.id.refuse);
    }

    private void initListener() {
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request names the applicant by memberId and the group by groupId. The refuse
                // listener sends the same request with accept set to false.
                ProcessJoinGroupApplyRequest request=new ProcessJoinGroupApplyRequest();
                request.setUserId(model.getMemberId());
                request.setGroupId(model.getGroupId());
                request.setAccept(true);
                ExiuNetWorkFactory.getInstance().iMProcessJoinGroupApply(request, new ExiuCallBack<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        // applyStatus must change before refresh, because refresh picks the
                        // visible views from it: "审核通过" leaves only the agreed mark showing.
                        model.setApplyStatus("审核通过");
                        refresh();
                        model.setStatus("已同意");
                        MsgCount.requestMsgCount();
                    }
                });
            }
        });
        refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProcessJoinGroupApplyRequest request=new ProcessJoinGroupApplyRequest();
                request.setUserId(model.getMemberId());
                request.setGroupId(model.getGroupId());
                request.setAccept(false);
                ExiuNetWorkFactory.getInstance().iMProcessJoinGroupApply(request, new ExiuCallBack<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        // Both statuses change before refresh, so the refused mark shows and the
                        // list redraw sees "已拒绝".
                        model.setApplyStatus("拒绝");
                        model.setStatus("已拒绝");
                        refresh();
                        MsgCount.requestMsgCount();
                    }

                });
            }
        });
        // The join button's action is chosen once, when the listener is set. "邀请" opens the join
        // screen with IsAgree true and this model. Any other status only shows a toast.
        // applyStatus must not be null here, because equals is called on it.
        if (model.getInviterId() != null){
            if ((model.getApplyStatus().equals("邀请"))){
                invite_agree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        put("OwnerGroupAddGroupFragmentGroupId", model.getGroupId());
                        put("OwnerGroupAddGroupFragmentIsGroupMain", false);
                        put("OwnerGroupAddGroupFragmentIsAgree", true);
                        put("OwnerGroupAddGroupFragmentGroupModel",model);
                        launch(true, OwnerGroupAddGroupFragment.class);
                    }
                });
            }else{
                invite_agree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtil.showShort("您已加入该群");
                    }
                });
            }

        }

    }

    protected void refresh() {
        // All five action views are hidden first, so only those for the current status show. In
        // application mode a status outside the three cases leaves none visible. The switch also
        // needs a non-null applyStatus. Example: "等待审核" shows agree and refuse; after a successful
        // agree it becomes "审核通过" and only agreed shows.
        agree.setVisibility(View.GONE);
        agreed.setVisibility(View.GONE);
        refuse.setVisibility(View.GONE);
        refused.setVisibility(View.GONE);
        invite_agree.setVisibility(View.GONE);
        if(model.getInviterId()==null) {
            switch (model.getApplyStatus()) {
                case "拒绝":
                    refused.setVisibility(View.VISIBLE);
                    break;
                case "等待审核":
                    agree.setVisibility(View.VISIBLE);
                    refuse.setVisibility(View.VISIBLE);
                    break;
                case "审核通过":
                    agreed.setVisibility(View.VISIBLE);
                    break;
            }
        }else{
            // In invitation mode the join button always shows; only its text depends on whether
            // the status is still "邀请".
            invite_agree.setVisibility(View.VISIBLE);
            if ((model.getApplyStatus().equals("邀请"))){
                invite_agree.setText("加入");
            }else{
                invite_agree.setText("已加入");
            }
        }
        // The list redraws its loaded rows without reloading.
        RxBus.getInstance().send(OwnerGroupApplyListFragment.NOTIFY_ADAPTER,OwnerGroupApplyListFragment.OwnerGroupApplyListFragmentRefresh);
    }

    @Override
    public boolean onBackPressed() {

        // Returning true tells the caller the back press was handled by popping this screen.
        popStack();
        return true;
    }
}
