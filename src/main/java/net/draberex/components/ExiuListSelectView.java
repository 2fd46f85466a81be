/*
 * Shows one level of a SelectItemModel tree as a list inside a selection dialog and turns taps
 * into selection changes on that model. initView stores the model, registers this view with the
 * model's display dialog, inflates the list layout and binds an adapter to the model's children.
 * refreshView later swaps or redraws that data. A tap on a child that has its own child list opens
 * a deeper level through createView. A tap on a leaf either toggles it in a multi-select list
 * capped by getMax, or replaces the single selection and closes the dialog.
 */
package net.draberex.components;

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

import com.ixradex.R;

import java.util.List;

import net.draberex.components.utils.ToastUtil;

public class ExiuListSelectView extends ExiuSelectViewBase {
    /**
     * Holds the list shown now; it is created in initView, so refreshView and item clicks need
     * initView to have run first.
     */
    private MyListAdapter mAdapter;
    protected View mParentView;
    // 点击列表对应的position
    private int mClickPosition = -1;

    public ExiuListSelectView(Context context) {
        super(context);
    }

    public ExiuListSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    @SuppressLint("InflateParams")
    public void initView(SelectItemModel selectItemModel) {
        // m_ItemModel is inherited and must be set before setContent, which passes it to the
        // dialog.
        m_ItemModel = selectItemModel;

        setContent();

        // 加载View
        mParentView = LayoutInflater.from(getContext()).inflate(R.layout.component_exiuselectlistview_multilist_controlview, this);

        ListView listview = (ListView) mParentView.findViewById(R.id.listView);

        mAdapter = new MyListAdapter();
        mAdapter.setDataList(m_ItemModel.getChildList());
        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener(onItemClickListener);
    }
    
    /**
     * Overridable hook that registers this view as the dialog's content for the current model.
     */
    protected void setContent() {
    		m_ItemModel.getDisplayDialog().setContentSelectView(this, m_ItemModel);
    }
    
    @Override
    public void refreshView(SelectItemModel selectItemModel) {
    	// A null argument keeps the current model and list and only redraws the rows, for example
    	// after selection state changed elsewhere.
    	if(selectItemModel == null){
    		mAdapter.notifyDataSetChanged();
    	} else {
        	m_ItemModel = selectItemModel;
        	
        	mAdapter.setDataList(selectItemModel.getChildList());
        	mAdapter.notifyDataSetChanged();
    	}
    }

    // 定义点击事件
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // The position indexes the adapter's list, which is the child list of m_ItemModel set
            // by initView or refreshView.
            SelectItemModel selectNode = mAdapter.getDataList().get(position);

            // A non-null child list, even an empty one, makes the node a branch: it is linked back
            // to this level and this view and then opened, and no selection is made.
            if (selectNode.getChildList() != null) {
                // 点击列表，跳转下一层列表
                selectNode.setParentModel(m_ItemModel);
                selectNode.setSelectView(ExiuListSelectView.this);
                createView(selectNode);
                // Remembered so getView paints this row grey; the leaf branches below leave it
                // unchanged.
                mClickPosition = position;
            } else {
                // 多选，添加到选中列表
        		if (m_ItemModel.isMulti()) {
        			// 把所有选中的都添加到数据当中，并且进行标记
                    if (m_ItemModel.isNodeSelected(selectNode)) {
                        m_ItemModel.removeSelectNode(selectNode);
                    } else {

                    	// 选中数目已达到最大数目
                    	if (!m_ItemModel.getSelectList().isEmpty() && m_ItemModel.getMax() != null && m_ItemModel.getSelectList().size() >= m_ItemModel.getMax()) {
                            // The cap is checked only when adding. With max 3 and three nodes
                            // selected, a fourth tap shows this toast and returns before the list
                            // redraws. An empty select list skips the check, so the first node is
                            // added even when max is 0.
                            ToastUtil.showShort(getContext().getString(R.string.at_most) + m_ItemModel.getMax() + "个");
                    		return ;
                    	}
                    	
                        m_ItemModel.addSelectNode(selectNode);
                    }
        		} else {
                	// 单选和下一层的类型，我们选中后离开
    				// 如果原先没有选中的，需要清空原先的选项
    				if(m_ItemModel.isNodeSelected(selectNode) == false) {
                        // In single mode a new node replaces the earlier selection; tapping the
                        // node that is already selected keeps it and still closes the dialog.
                        m_ItemModel.clearSelectList();
                        
                        m_ItemModel.addSelectNode(selectNode);
    				}
    				
    				// 退出对话框
                	dismissDialog(true);
                }

            }

            // Redraws check marks and the highlight after any change; only the max-count return
            // above skips it.
            mAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Keeps a reference to the given list rather than a copy, so changes to the model's child list
     * appear after notifyDataSetChanged.
     */
    private class MyListAdapter extends BaseAdapter {

        List<SelectItemModel> dataList;

        public List<SelectItemModel> getDataList() {
            return dataList;
        }

        public void setDataList(List<SelectItemModel> dataList) {
            this.dataList = dataList;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list yields an empty ListView instead of an exception.
            return dataList != null ? dataList.size() : 0;
        }

        @Override
        public String getItem(int position) {
            // The row text comes from the node object's toString.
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
            // Uses the ViewHolder pattern: the view lookups run once per inflated row, and
            // recycled rows reuse the holder kept in the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.component_exiuselectlistview_selectskill_listitem, null);
                holder.layout = (LinearLayout) convertView.findViewById(R.id.lay_nameView_brand);
                holder.leftBitmap = (ImageView) convertView.findViewById(R.id.leftBitmap);
                holder.itemName = (TextView) convertView.findViewById(R.id.txSkillName);
                holder.check = (ImageView) convertView.findViewById(R.id.check);
                holder.nextview = (ImageView) convertView.findViewById(R.id.nextView);
                // 设置holder为convertView的标签
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The arrow reads m_ItemModel's child list at the same position; initView and
            // refreshView keep that list equal to dataList.
            if (m_ItemModel.getChildList().get(position).hasNextLevel()) {
                // 不一定都有下级，只要检查是否可展开
                holder.nextview.setVisibility(View.VISIBLE);
            } else {
                holder.nextview.setVisibility(View.GONE);
            }

            if (dataList != null && dataList.size() > 0) {
                // 把选中列表全部显示到界面上
                holder.itemName.setText(dataList.get(position).getNode().toString());
                // The check mark is shown when the current level's select list contains this row's
                // model.
                if (m_ItemModel.isNodeSelected(dataList.get(position))) {
                    holder.check.setVisibility(View.VISIBLE);
                } else {
                    holder.check.setVisibility(View.GONE);
                }
            }
            // Only the row last opened as a deeper level is highlighted. Every other row is set
            // back to white, because a recycled view may carry an old highlight.
            if (mClickPosition == position) {
                holder.layout.setBackgroundColor(Color.parseColor("#DCDCDC"));
            } else {
                holder.layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
            Bitmap leftBm = m_ItemModel.getChildList().get(position).getBitmap();
            // The icon is hidden when the child has no bitmap, so a recycled row does not keep an
            // old image.
            if (leftBm != null) {
                holder.leftBitmap.setVisibility(View.VISIBLE);
                holder.leftBitmap.setImageBitmap(leftBm);
            } else {
                holder.leftBitmap.setVisibility(View.GONE);
            }

            return convertView;
        }

        /**
         * Holds the cached child views of one row and is stored in that row's tag.
         */
        private class ViewHolder {
            LinearLayout layout;
            ImageView leftBitmap;
            TextView itemName;
            ImageView nextview;
            ImageView check;
        }
    }
}
