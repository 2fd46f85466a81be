/*
 * Lets the group owner select members and remove them from the group. The group id is read in
 * onCreate from the value stored under GROUP_ID. The pull-to-refresh list pages through accepted
 * members, excluding the creator. Each row's checkbox writes into that member's model. Every
 * change recounts the checked rows and shows the total on the header's right button. Tapping that
 * button sends a quit request for the checked member ids. On success it posts a "quit_group" event
 * carrying the group id and pops the fragment.
 */
package com.ixradex.fragment.owner.group;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ixradex.R;
import com.ixradex.bus.RxBus;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.im.IMGroupMemberViewModel;
import com.ixradex.model.im.QueryGroupMembersRequest;
import com.ixradex.model.im.QuitGroupRequest;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.newexiu.newcomment.pullrefresh.RvPullView;
import com.ixradex.util.ImageViewHelper;

import java.util.ArrayList;
import java.util.List;

import net.draberex.components.sdk.view.TitleHeader;
import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;
import net.draberex.components.utils.ToastUtil;

public class OwnerGroupDelMemberFragment extends BaseFragment {
    /**
     * Key built by genkey from this class and "group_id". The caller must put an Integer under it
     * before launching.
     */
    public static final String GROUP_ID = genkey(OwnerGroupDelMemberFragment.class, "group_id");
    private RvPullView rvPullView;
    /**
     * Set in onCreate, which runs before onCreateView triggers the first page request that uses
     * it.
     */
    private int mGroupId;
    /**
     * A single list reused across calls. getSelectList clears and refills it each time.
     */
    private ArrayList<Integer> mSelectMemberList = new ArrayList<>();
    private TitleHeader header;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The unboxing cast requires an Integer to have been stored under GROUP_ID.
        mGroupId = (Integer) get(GROUP_ID);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_owner_group_del_member, container, false);
        initView(view);
        requestGroupMembers();
        return view;
    }

    private void initView(View view) {
        header = (TitleHeader) view.findViewById(exiu.linphone.R.id.topbar);
        rvPullView = (RvPullView) view.findViewById(R.id.list);
    }

    private void requestGroupMembers() {
        // RvPullView drives paging itself. It calls getData for each page and binds each row
        // through convertItemView.
        rvPullView.initView(new RvPullView.IExiuRvPullListener<IMGroupMemberViewModel>() {
            @Override
            public int getLayoutId() {
                return R.layout.fragment_owner_group_del_member_rv_item;
            }

            @Override
            public void convertItemView(BaseViewHolder baseViewHolder, int position, final IMGroupMemberViewModel data) {
                baseViewHolder.setText(R.id.group_member_name_tv, data.getUserName());
                CheckBox checkbox = baseViewHolder.getView(R.id.group_member_cb);
                // The listener is replaced before setChecked below, so a recycled row's checkbox
                // now writes only to this row's model. When setChecked does flip the box, the
                // header count is recomputed as well.
                checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        data.setChecked(isChecked);
                        // The count is taken over the whole adapter data. For example, checking 2
                        // of 5 rows makes the button read "确定(2)".
                        setHeader(getSelectListCountForDelete(rvPullView.getAdapter().getData()));
                    }
                });
                // The box state comes from the model, not the recycled view, so checks survive
                // scrolling.
                checkbox.setChecked(data.isChecked());
                ImageViewHelper.displayRound((ImageView) baseViewHolder.getView(R.id.group_member_avater_iv), data.getHeadPortraint(), com.ixradex.exiucarowner.R.drawable.car_head_default_man);
            }

            @Override
            public void getData(Page page, CallBack exiuCallBack) {
                QueryGroupMembersRequest request = new QueryGroupMembersRequest();
                request.setGroupId(mGroupId);
                // Only accepted members are requested, and the creator is excluded, so the owner
                // can never be selected for removal.
                request.setOnlyAccepted(true);
                request.setExcludeCreator(true);
                // Results and paging state flow back through RvPullView's own callback.
                ExiuNetWorkFactory.getInstance().iMQueryGroupMembers(page, request, exiuCallBack, null);
            }
        });
    }

    private void setHeader(int selectListCountForDelete) {
        // With zero selected, the plain label is shown without a count.
        header.setRightText(selectListCountForDelete > 0 ? "确定(" + selectListCountForDelete + ")" : "确定");
    }

    /**
     * Counts rows whose model is checked. A null or empty list gives 0.
     */
    private int getSelectListCountForDelete(List<IMGroupMemberViewModel> data) {
        if (CollectionUtil.isEmpty(data)) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isChecked()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns the member ids of the checked rows, or null when the list is null or empty.
     */
    private ArrayList<Integer> getSelectList(List<IMGroupMemberViewModel> data) {
        if (CollectionUtil.isEmpty(data)) {
            return null;
        }
        mSelectMemberList.clear();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isChecked()) {
                mSelectMemberList.add(data.get(i).getMemberId());
            }
        }
        return mSelectMemberList;
    }

    @Override
    public void clickRight() {
        super.clickRight();
        // Both a null list and an empty id list end in the toast below, and no request is sent.
        QuitGroupRequest request = new QuitGroupRequest();
        request.setGroupId(mGroupId);
        request.setUserIds(getSelectList(rvPullView.getAdapter().getData()));
        if (CollectionUtil.isEmpty(request.getUserIds())) {
            ToastUtil.showShort("还没有选中要移除的好友");
        } else {
            ExiuNetWorkFactory.getInstance().iMQuitGroup(request, new ExiuCallBack<Void>() {
                @Override
                public void onSuccess(Void result) {
                    ToastUtil.showShort("移除好友成功");
                    // The group id is sent on the bus under "quit_group", so listeners can refresh
                    // that group.
                    RxBus.getInstance().send(mGroupId, "quit_group");
                    // The fragment is popped only after the server confirms. On failure it stays
                    // open with the selection kept.
                    popStack();
                }

                @Override
                public void onFailure() {
                    super.onFailure();
                    ToastUtil.showShort("移除好友失败");
                }
            });
        }
    }
}
