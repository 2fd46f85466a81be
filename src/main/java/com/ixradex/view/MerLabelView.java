/*
 * Builds a store's label screen inside a host dialog. It inflates a header and an expandable list,
 * then asks the server for up to 100 labels for the current store. processDataAndShow splits the
 * result into an approved list and a list of everything else, which the inner adapter reads as
 * group 0 and group 1, and it re-expands both groups after every load. Approved rows let the user
 * read the protocol or cancel the grant. Other rows show a toast, a refusal dialog or the protocol
 * in apply mode, depending on their status. A successful cancel or apply calls queryAllLabels
 * again, so both lists are rebuilt from the server.
 */
package com.ixradex.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.component.ExiuCallBack;
import net.draberex.components.ExiuSelectDialog;
import com.ixradex.component.ExiuViewHeader1;
import net.draberex.components.utils.Page;
import com.ixradex.model.enums.EnumLabelGrantApplyStatus;
import com.ixradex.model.enums.EnumLabelGrantSubjectType;
import com.ixradex.model.storelabel.BaseQueryStoreLabelGrant;
import com.ixradex.model.storelabel.StoreLabelGrantViewModel;
import com.ixradex.model.storelabel.StoreLabelViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.ToastUtil;
import com.ixradex.util.dialog.RepickDialog;

import java.util.ArrayList;
import java.util.List;

public class MerLabelView extends LinearLayout {
    /**
     * Group titles, indexed by group position. Index 0 must stay the approved group because every
     * adapter method maps group 0 to mPassList and any other index to mNotPassList.
     */
    private static final String[] GROUP_ARRAY = new String[]{
            "已添加标签", "未添加标签"};
    /**
     * Labels whose status equals Approval. processDataAndShow clears and refills this same
     * instance on each successful query, so the reference returned by getPassList stays current.
     */
    private List<StoreLabelViewModel> mPassList = new ArrayList<StoreLabelViewModel>();
    /**
     * Labels with any other status, including a null or empty status.
     */
    private List<StoreLabelViewModel> mNotPassList = new ArrayList<StoreLabelViewModel>();

    private Context mContext;
    /**
     * Host dialog of this view; the header's back button dismisses it.
     */
    private ExiuSelectDialog mDialog;
    private ExpandableListView mExpLv;
    private MyAdapter mAdapter;

    public MerLabelView(Context context, ExiuSelectDialog dialog) {
        super(context);
        mContext = context;
        mDialog = dialog;
        // Construction inflates the layout and immediately starts the network query, so data
        // loading begins as soon as the view is created.
        initView();
    }

    private void initView() {
        // Inflated without a parent; it is attached to this layout by the addView call further
        // down.
        View viewLayout = LayoutInflater.from(mContext).inflate(R.layout.mer_label, null);
        ExiuViewHeader1 headView = (ExiuViewHeader1) viewLayout.findViewById(R.id.header_view);
        headView.initView("商家标签", 0, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == ExiuViewHeader1.BACK_ID) {
                    mDialog.dismiss();
                }
            }
        }, BaseActivity.getMainColor());
        mExpLv = (ExpandableListView) viewLayout.findViewById(R.id.exp_lv);
        // Removes the default expand arrow, because the group view draws its own status icon.
        mExpLv.setGroupIndicator(null);
        // groups stay expanded; clicks on a group header are consumed
        mExpLv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Returning true consumes the click, so the user cannot collapse a group;
                // processDataAndShow expands them programmatically instead.
                return true;
            }
        });
        mAdapter = new MyAdapter();
        mExpLv.setAdapter(mAdapter);
        addView(viewLayout);
        // The query runs after the adapter is set, because processDataAndShow calls
        // notifyDataSetChanged on mAdapter.
        queryAllLabels();
    }

    /**
     * Returns the live approved list, not a copy, so its contents change after each reload.
     */
    public List<StoreLabelViewModel> getPassList() {
        return mPassList;
    }

    private void queryAllLabels() {
        BaseQueryStoreLabelGrant request = new BaseQueryStoreLabelGrant();
        request.setSubjectId(Const.STORE.getStoreId());
        request.setSubjectType(EnumLabelGrantSubjectType.Store);
        // Requests a single page of 100 rows, so labels beyond the first 100 are not loaded.
        Page mPage = new Page(1, 100);
        ExiuNetWorkFactory.getInstance().storeLabelQueryGrantListForAllLabels(
                mPage, request, new ExiuCallBack<Page<StoreLabelViewModel>>() {
                    @Override
                    public void onSuccess(Page<StoreLabelViewModel> value) {
                        // On a null or empty result processDataAndShow is not called, so the lists
                        // and rows from the previous load stay on screen.
                        if (value != null && value.getDataList() != null
                                && !value.getDataList().isEmpty()) {
                            List<StoreLabelViewModel> mList = value.getDataList();
                            processDataAndShow(mList);
                        }
                    }
                });
    }

    /**
     * 取消标签
     *
     * @param id
     */
    private void cancleLabel(final int id) {
        // The cancel request is sent only after the user confirms. The id is the grant id from
        // getGrandId, not the label id.
        RepickDialog dialog = new RepickDialog(getContext());
        dialog.show("您确认申请取消该标签吗?", new RepickDialog.RepickDialogListener() {
            @Override
            public void confirm() {
                ExiuNetWorkFactory.getInstance().storeLabelApplyCancelGrant(
                        id, new ExiuCallBack<Void>() {
                            @Override
                            public void onSuccess(Void value) {
                                ToastUtil.showToast(getContext(), "取消成功");
                                // Reloads from the server so both groups show the label's new
                                // status.
                                queryAllLabels();
                            }
                        });
            }
        });
    }

    private void applyLabel(int id) {

    }

    /**
     * isApply is false for approved rows, which hides the submit area, and true for rows with no
     * active application. The protocol opens in its own dialog, leaving this one open underneath.
     */
    private void showLabelProtocolView(StoreLabelViewModel model, boolean isApply) {
        ExiuSelectDialog subDialog = new ExiuSelectDialog(mContext, R.style.Transparent);
        MerLabelProtocolView view = new MerLabelProtocolView(mContext, subDialog, isApply, model);
        subDialog.setContentView(view);
        subDialog.show();
    }

    /**
     * The list is partitioned in a single pass, and order is kept within each group. Example:
     * statuses [Approval, Appling, null] give one approved row and two other rows.
     */
    protected void processDataAndShow(List<StoreLabelViewModel> list) {
        mPassList.clear();
        mNotPassList.clear();
        for (StoreLabelViewModel mStoreLabelViewModel : list) {
            if (!TextUtils.isEmpty(mStoreLabelViewModel.getStatus())
                    && mStoreLabelViewModel.getStatus().equals(
                    EnumLabelGrantApplyStatus.Approval)) {
                mPassList.add(mStoreLabelViewModel);
            } else {
                mNotPassList.add(mStoreLabelViewModel);
            }
        }
        mAdapter.notifyDataSetChanged();

        // getGroupCount is always 2. Every group must be expanded again after a reload because
        // group clicks are consumed and cannot expand anything.
        for (int i = 0, length = mAdapter.getGroupCount(); i < length; i++) {
            mExpLv.expandGroup(i);
        }
    }

    private class MyAdapter extends BaseExpandableListAdapter {
        private int statusTemp = -1;

        @Override
        public int getGroupCount() {
            return GROUP_ARRAY.length;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return GROUP_ARRAY[groupPosition];
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // childPosition indexes the list directly, so it must be below getChildrenCount for
            // the same group.
            return groupPosition == 0 ? mPassList.get(childPosition)
                    : mNotPassList.get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Child ids are label ids; hasStableIds returns false, so the list does not rely on
            // them across data changes.
            return groupPosition == 0 ? mPassList.get(childPosition)
                    .getLabelId() : mNotPassList.get(childPosition).getLabelId();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return groupPosition == 0 ? mPassList.size() : mNotPassList.size();
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            // convertView is ignored, and a fresh row is inflated on every call.
            View view = LayoutInflater.from(getContext()).inflate(
                    R.layout.mer_label_parent_item, null);
            TextView tvName = (TextView) view
                    .findViewById(R.id.mer_label_parent_item_tv_name);
            Drawable arrowDraw = getResources().getDrawable(
                    R.drawable.distance_icon);
            Drawable statusDraw;
            if (groupPosition == 0) {
                statusDraw = getResources().getDrawable(
                        R.drawable.mer_label_icon_pass);
            } else {
                statusDraw = getResources().getDrawable(
                        R.drawable.mer_label_icon_notpass);
            }

            // setCompoundDrawables draws a drawable at its current bounds, so the bounds are set
            // to its minimum size first; without this the icon would not appear.
            statusDraw.setBounds(0, 0, statusDraw.getMinimumWidth(),
                    statusDraw.getMinimumHeight());

            tvName.setCompoundDrawables(statusDraw, null, null, null);
            // The padding value is in pixels, not dp.
            tvName.setCompoundDrawablePadding(20);
            tvName.setText(GROUP_ARRAY[groupPosition]);
            return view;
        }

        @Override
        public View getChildView(final int groupPosition,
                                 final int childPosition, boolean isLastChild, View convertView,
                                 ViewGroup parent) {
            View view = LayoutInflater.from(getContext()).inflate(
                    R.layout.mer_label_child_item, null);
            View viewPass = view.findViewById(R.id.mer_label_child_item_view_pass);
            View viewNotPass = view.findViewById(R.id.mer_label_child_item_view_notpass);
            TextView tvName = (TextView) view.findViewById(R.id.mer_label_child_item_tv_name);
            TextView tvDeal = (TextView) view.findViewById(R.id.mer_label_child_item_tv_deal);
            TextView tvCancle = (TextView) view.findViewById(R.id.mer_label_child_item_tv_cancle);
            TextView tvStatus = (TextView) view.findViewById(R.id.mer_label_child_item_tv_status);
            // Approved rows show the pass sub-layout with protocol and cancel actions, and other
            // rows show the not-pass sub-layout with a status label.
            if (groupPosition == 0) {
                viewPass.setVisibility(View.VISIBLE);
                viewNotPass.setVisibility(View.GONE);
                tvName.setText(mPassList.get(childPosition).getName());

                tvDeal.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // childPosition is captured when the row is built and read again at click
                        // time, after any reload that has happened since.
                        showLabelProtocolView(mPassList.get(childPosition), false);
                    }
                });

                tvCancle.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancleLabel(mPassList.get(childPosition).getGrandId());
                    }
                });
            } else {
                viewPass.setVisibility(View.GONE);
                viewNotPass.setVisibility(View.VISIBLE);
                tvName.setText(mNotPassList.get(childPosition).getName());
                // The status is captured once, so the label text and the click action below come
                // from the same value.
                final String status = mNotPassList.get(childPosition).getStatus();
                // Any status other than applying or refused means no active application, and a tap
                // opens the protocol with submit enabled.
                if (status != null && status.equals(EnumLabelGrantApplyStatus.Appling)) {
                    tvStatus.setText("标签审核中");
                    statusTemp = 1;
                } else if (status != null && status.equals(EnumLabelGrantApplyStatus.Refuse)) {
                    tvStatus.setText("审核失败");
                    statusTemp = 2;
                } else {
                    tvStatus.setText("立即申请");
                    statusTemp = 0;
                }

                // The whole row handles the tap; isChildSelectable returns false, so the list does
                // not report child clicks for it.
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (status != null && status.equals(EnumLabelGrantApplyStatus.Appling)) {
                            ToastUtil.showToast(getContext(), "您的标签申请正在审核中");
                        } else if (status != null && status.equals(EnumLabelGrantApplyStatus.Refuse)) {
                            showRefuseDialog();
                        } else {
                            showLabelProtocolView(mNotPassList.get(childPosition), true);
                        }
                    }
                });
            }
            return view;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children are not selectable, so rows react only through their own click listeners.
            return false;
        }

        /**
         * The button listener does nothing itself; an AlertDialog button still dismisses the
         * dialog when pressed.
         */
        private void showRefuseDialog() {
            AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
            alertDialog.setMessage("非常遗憾，您的申请没通过，详情请联系客服4000-000-000");
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            alertDialog.show();
        }
    }

    /**
     * 标签协议界面
     */
    private class MerLabelProtocolView extends LinearLayout {
        /**
         * Dialog hosting the protocol view; the back button and a successful submit both dismiss
         * it.
         */
        private ExiuSelectDialog mSubDialog;
        /**
         * True shows the submit area and its agreement checkbox, false shows the protocol
         * read-only.
         */
        private boolean mApply;
        private StoreLabelViewModel mModel;

        public MerLabelProtocolView(Context context, ExiuSelectDialog dialog, boolean isApply, StoreLabelViewModel model) {
            super(context);

            mSubDialog = dialog;
            mApply = isApply;
            mModel = model;
            initView();
        }

        private void initView() {
            // Inflated with this as the root, so the layout is attached directly without a
            // separate addView call.
            View viewLayout = LayoutInflater.from(mContext).inflate(R.layout.mer_label_protocol, this);
            ExiuViewHeader1 headView = (ExiuViewHeader1) viewLayout.findViewById(R.id.header_view);
            headView.initView("标签协议", 0, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == ExiuViewHeader1.BACK_ID) {
                        mSubDialog.dismiss();
                    }
                }
            }, BaseActivity.getMainColor());
            TextView tv = (TextView) viewLayout.findViewById(R.id.mer_labe_protocol_tv_protocol);
            String str;
            // An empty or null agreement shows a placeholder. Otherwise the HTML is converted to
            // plain text with toString(), which drops its formatting.
            if (TextUtils.isEmpty(mModel.getAgreement())) {
                str = "无协议";
            } else {
                str = Html.fromHtml(mModel.getAgreement()).toString();
            }
            tv.setText(str);
            // The submit area is shown only in apply mode; approved labels open this view
            // read-only.
            viewLayout.findViewById(R.id.mer_label_protocol_view_submit).setVisibility(mApply ? View.VISIBLE : View.GONE);
            final CheckBox cb = (CheckBox) viewLayout.findViewById(R.id.mer_label_protocol_cb);
            viewLayout.findViewById(R.id.mer_labe_protocol_bt_submit).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The apply request is sent only when the agreement checkbox is ticked.
                    if (!cb.isChecked()) {
                        ToastUtil.showToast(getContext(), "亲，您还没有同意以上条款规定");
                    } else {
                        StoreLabelGrantViewModel request = new StoreLabelGrantViewModel();
                        // The application uses the label id, while cancelling uses the grant id.
                        request.setLabelId(mModel.getLabelId());
                        request.setSubjectId(Const.STORE.getStoreId());
                        request.setSubjectType(EnumLabelGrantSubjectType.Store);
                        ExiuNetWorkFactory.getInstance().storeLabelApplyLabelGrant(request, new ExiuCallBack<Integer>() {
                            @Override
                            public void onSuccess(Integer value) {
                                ToastUtil.showToast(getContext(), "申请成功,请等待审核");
                                // Reloads the outer lists and then closes only the protocol
                                // dialog, leaving the label screen open with fresh data.
                                queryAllLabels();
                                mSubDialog.dismiss();
                            }
                        });
                    }
                }
            });
        }
    }
}
