/*
 * Shows a paged, pull-to-refresh list of a chat group's accepted members, with the group id read
 * from the fragment arguments in onCreate before any view exists. onCreateView inflates the layout
 * and calls initData, which gives RvPullView a listener that fetches pages from the network and
 * binds each row. RvPullView then reports each loaded page so the title can show the member count.
 * Tapping a row opens that member's social home. Tapping the description on the first row lets the
 * group creator, if that is the current user, edit their professional description in a dialog and
 * save it to the server.
 */
package com.ixradex.fragment.owner.group;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.owner.LaunchUtils;
import com.ixradex.model.im.IMGroupMemberViewModel;
import com.ixradex.model.im.QueryGroupMembersRequest;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.newexiu.newcomment.pullrefresh.RvPullView;
import com.ixradex.sdk.BaseHeaderDialog;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.UIHelper;

import net.draberex.components.sdk.view.TitleHeader;
import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;
import net.draberex.components.utils.ToastUtil;

public class OwnerGroupMemberListFragment extends BaseFragment {

    public static final String GROUP_ID = genkey(OwnerGroupMemberListFragment.class, "groupId");

    private TitleHeader mTopbar;
    private RvPullView mRvList;
    private int mGroupId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The argument stored under GROUP_ID must be an Integer for this unboxing cast. It is read
        // once here so that getData can send it with every page request.
        mGroupId = (int) get(GROUP_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_owner_group_member_list, container, false);
        mTopbar = (TitleHeader) root.findViewById(exiu.linphone.R.id.topbar);
        mRvList = (RvPullView) root.findViewById(R.id.lists);
        // initData must run after mTopbar and mRvList are assigned, because its listeners use both
        // fields.
        initData();
        return root;
    }

    private void initData() {
        RvPullView.IExiuRvPullListener<IMGroupMemberViewModel> listener = new RvPullView.IExiuRvPullListener<IMGroupMemberViewModel>() {
            @Override
            public void getData(Page page, CallBack callback) {
                QueryGroupMembersRequest request = new QueryGroupMembersRequest();
                // Only accepted members are requested. The page and callback are passed straight
                // through so RvPullView can receive and show the results.
                request.setOnlyAccepted(true);
                request.setGroupId(mGroupId);
                ExiuNetWorkFactory.getInstance().iMQueryGroupMembers(page, request, callback, null);
            }

            @Override
            public void convertItemView(BaseViewHolder helper, int position, IMGroupMemberViewModel item) {
                // The 10dp separator is hidden on row 0 only when the list holds more than one
                // item. With 3 items, row 0 hides it and rows 1 and 2 keep it; with 1 item it
                // stays visible. Registering tv_desc as a child click target is what feeds the
                // setOnItemChildClick handler below.
                helper.setVisible(R.id.group_master_tv, item.isCreator())
                      .setGone(R.id.line_10dp, position == 0 && mRvList.getAdapter().getItemCount() > 1)
                      .setText(com.ixradex.exiucarowner.R.id.tv_name, item.getUserName())
                      .setText(R.id.tv_level, item.getProfessionalLevelName())
                      .setText(R.id.tv_active_last_time, item.getLastSendMsgTime())
                      .setText(R.id.tv_desc, item.getProfessionalDesc4Show())
                      .addOnClickListener(R.id.tv_desc);
                ImageViewHelper.displayRound((ImageView)helper.getView(net.draberex.R.id.icon)
                        , item.getHeadPortraint(),R.drawable.car_head_null);
            }

            @Override
            public int getLayoutId() {
                return R.layout.fragment_owner_group_member_list_item;
            }
        };
        mRvList.initView(listener);
        mRvList.setOnItemChildClick(new RvPullView.OnItemChildClick() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position, Object model) {
                // Child clicks act only on the first row; description taps on any other row are
                // ignored.
                if (position == 0) {
                    IMGroupMemberViewModel memberViewModel = (IMGroupMemberViewModel) model;
                    showDescDialog(memberViewModel);
                }
            }
        });
        mRvList.setOnItemClickListener(new RvPullView.OnItemClick() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position, Object model) {
                IMGroupMemberViewModel memberViewModel = (IMGroupMemberViewModel)model;
                LaunchUtils.launchOwnerSocialHome(OwnerGroupMemberListFragment.this, memberViewModel.getMemberId(), memberViewModel.getGroupId());
            }
        });
        mRvList.setGetPageListener(new RvPullView.IGetPageListener() {
            @Override
            public void getPage(Page page) {
                if (page != null) {
                    // The title shows the page's total record count, so a count of 12 gives
                    // "12位成员". A null page leaves the title unchanged.
                    mTopbar.setTitle(page.getRecordCount() + "位成员");
                }
            }
        });
    }

    /**
     * Returns early unless the member is the creator and their id equals the logged-in user's id
     * from Const.getUSER().
     */
    private void showDescDialog(IMGroupMemberViewModel memberViewModel) {
        // Only the group creator may edit their own description
        if (!memberViewModel.isCreator() || memberViewModel.getMemberId() != Const.getUSER().getUserId()) {
            return;
        }
        final BaseHeaderDialog baseHeaderDialog = new BaseHeaderDialog(getActivity(), com.ixradex.exiucarowner.R.style.Transparent);
        baseHeaderDialog.setContentView(UIHelper.inflate(R.layout.fragment_owner_group_member_list_professional_desc));
        final EditText desc = (EditText) baseHeaderDialog.findViewById(R.id.til_group_desc);
        desc.setText(memberViewModel.getProfessionalDesc());
        // Places the cursor after the existing text so the user can append to it.
        desc.setSelection(desc.length());
        baseHeaderDialog.findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = desc.getText().toString();
                // Empty input only shows a toast, and the dialog stays open.
                if (TextUtils.isEmpty(id)) {
                    ToastUtil.showShort("内容为空~");
                } else {
                    // iMUpdateGroupMember is given the whole model, so the new text is set on it
                    // before the request. notifyAdapter on success then redraws the list from this
                    // same object.
                    memberViewModel.setProfessionalDesc(id);
                    ExiuNetWorkFactory.getInstance().iMUpdateGroupMember(memberViewModel, new ExiuCallBack<Object>() {
                        @Override
                        public void onSuccess(Object object) {
                            ToastUtil.showShort("保存信息成功");
                            mRvList.notifyAdapter();
                            // The dialog closes only in onSuccess. On any other outcome it stays
                            // open with the typed text.
                            baseHeaderDialog.dismiss();
                        }
                    });
                }
            }
        });
        baseHeaderDialog.show();
    }
}
