/*
 * Shows the children of a select model as a list, where each row drawn by the inner adapter reads
 * its check mark from the shared model field m_ItemModel. Tapping a row that has its own child
 * list links it to this model and view and opens a deeper level through createView. Tapping a leaf
 * toggles it in multi-select mode, capped by the model's maximum, or replaces the selection and
 * dismisses the dialog in single-select mode. Because selection lives in the model, each change is
 * followed only by notifyDataSetChanged. refreshView can swap in a new model or just redraw.
 */
package net.draberex.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import net.draberex.R;
import net.draberex.component.utils.ToastUtil;

public class ExiuListSelectView extends ExiuSelectViewBase {

    public ExiuListSelectView(Context context) {
        super(context);
    }

    /**
     * Row that last opened a deeper level, drawn with its own background; -1 means none, and it is
     * set only when drilling down.
     */
    private int mClickPosition = -1;

    public ExiuListSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected View mParentView;
    private MyListAdapter mAdapter;

    @SuppressLint("InflateParams")
    @Override
    public void initView(final SelectItemModel selectItemModel) {
        m_ItemModel = selectItemModel;
        // m_ItemModel must be assigned before this call, because setContent reads it to reach the
        // display dialog.
        setContent();

        // The layout is inflated with this view as its parent, so the list becomes a child of this
        // view and mParentView refers to this view itself.
        mParentView = LayoutInflater.from(getContext()).inflate(R.layout.component_exiuselectlistview_multilist_controlview, this);
        ListView listview = (ListView) mParentView.findViewById(R.id.listView);
        mAdapter = new MyListAdapter();
        mAdapter.setDataList(m_ItemModel.getChildList());
        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener(onItemClickListener);
    }

    /**
     * Protected so a subclass can change how this view is placed into the dialog.
     */
    protected void setContent() {
        m_ItemModel.getDisplayDialog().setContentSelectView(this, m_ItemModel);
    }

    @Override
    public void refreshView(SelectItemModel selectItemModel) {
        // A null argument keeps the current model and only redraws, for selection changes made
        // elsewhere; either branch needs initView to have created mAdapter first.
        if (selectItemModel == null) {
            mAdapter.notifyDataSetChanged();
        } else {
            m_ItemModel = selectItemModel;
            mAdapter.setDataList(selectItemModel.getChildList());
            mAdapter.notifyDataSetChanged();
        }
    }
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // The node comes from the adapter's own list, so the position matches the row that was
            // drawn.
            SelectItemModel selectNode = mAdapter.getDataList().get(position);

            // Any non-null child list, even an empty one, is treated as a branch: the child is
            // linked to this model and view before createView builds the next level.
            if (selectNode.getChildList() != null) {
                selectNode.setParentModel(m_ItemModel);
                selectNode.setSelectView(ExiuListSelectView.this);
                createView(selectNode);
                mClickPosition= position;
            } else {
                if (m_ItemModel.isMulti()) {
                    if (m_ItemModel.isNodeSelected(selectNode)) {
                        m_ItemModel.removeSelectNode(selectNode);
                    } else {
                        // A null maximum means no cap; with a maximum of 3 and three nodes chosen,
                        // a fourth tap shows a toast and returns before any redraw.
                        if (!m_ItemModel.getSelectList().isEmpty() && m_ItemModel.getMax() != null && m_ItemModel.getSelectList().size() >= m_ItemModel.getMax()) {
                            ToastUtil.showShort(getContext(), getContext().getString(R.string.at_most) + m_ItemModel.getMax() + "个");
                            return;
                        }

                        m_ItemModel.addSelectNode(selectNode);
                    }
                } else {
                    // Tapping a leaf that is already selected keeps the selection as it is, but
                    // the dialog is still dismissed below.
                    if (!m_ItemModel.isNodeSelected(selectNode)) {
                        m_ItemModel.clearSelectList();
                        m_ItemModel.addSelectNode(selectNode);
                    }

                    dismissDialog(true);
                }
            }
            // Redraws the rows so check marks and the highlighted row reflect the change.
            mAdapter.notifyDataSetChanged();
        }
    };

    private class MyListAdapter extends BaseAdapter {
        /**
         * May be null, in which case getCount reports zero rows.
         */
        List<SelectItemModel> dataList;

        public List<SelectItemModel> getDataList() {
            return dataList;
        }

        public void setDataList(List<SelectItemModel> dataList) {
            this.dataList = dataList;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return dataList != null ? dataList.size() : 0;
        }

        @Override
        public String getItem(int position) {
            // Returns the label text rather than the model; the click handler reads models through
            // getDataList instead.
            return dataList.get(position).getNode().toString();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated once and their child views cached in a ViewHolder tag, so recycled
            // rows skip findViewById.
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = LayoutInflater.from(getContext())
                        .inflate(
                                R.layout.component_exiuselectlistview_selectskill_listitem,
                                null);

                holder.layout = (LinearLayout) convertView
                        .findViewById(R.id.lay_nameView_brand);

                holder.leftBitmap = (ImageView) convertView.findViewById(R.id.leftBitmap);

                holder.itemName = (TextView) convertView
                        .findViewById(R.id.txSkillName);
                holder.check = (ImageView) convertView
                        .findViewById(R.id.check);

                holder.nextview = (ImageView) convertView
                        .findViewById(R.id.nextView);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Reads the model's child list rather than dataList; initView and refreshView both
            // load the adapter from that same list, so the positions agree.
            if (m_ItemModel.getChildList().get(position).hasNextLevel()) {
                holder.nextview.setVisibility(View.VISIBLE);
            } else {
                holder.nextview.setVisibility(View.GONE);
            }

            // Text and check mark are set only when the list has rows, and the check mark follows
            // the model's current selection.
            if (dataList != null && dataList.size() > 0) {
                holder.itemName.setText(dataList.get(position).getNode()
                        .toString());
                if (m_ItemModel.isNodeSelected(dataList.get(position)))
                    holder.check.setVisibility(View.VISIBLE);
                else holder.check.setVisibility(View.GONE);
            }

            // Every row sets its background in both cases, so a recycled view does not keep the
            // highlight from another position.
            if (mClickPosition == position) {
                holder.layout.setBackgroundColor(Color.parseColor("#DCDCDC"));
            } else {
                holder.layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }

            // The left image is hidden when the child has no bitmap, so a recycled row does not
            // show an earlier row's picture.
            Bitmap leftBm = m_ItemModel.getChildList().get(position).getBitmap();
            if (leftBm != null) {
                holder.leftBitmap.setVisibility(View.VISIBLE);
                holder.leftBitmap.setImageBitmap(leftBm);
            } else {
                holder.leftBitmap.setVisibility(View.GONE);
            }
            return convertView;
        }

        private class ViewHolder {
            LinearLayout layout;
            TextView itemName;
            ImageView check;
            ImageView nextview;
            ImageView leftBitmap;
        }
    }
}
