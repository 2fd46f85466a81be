/*
 * A two-level picker: a left list shows the model's first-level items and a right grid shows the
 * children of the selected one. initView wires both views and selects the first first-level item.
 * Whenever the list adapter draws the selected row, it installs a new grid adapter for that row,
 * so the grid follows the list. Selections live in the model: list taps keep one first-level item
 * selected. In the grid, a tap toggles the item when isMulti is set; otherwise it replaces the
 * selection and calls dismissDialog(true). The other public methods rely on initView having run.
 */
package net.draberex.components;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixradex.R;

import java.util.List;

/**
 * 两级联动选择控件
 */

public class Exiu2LevelSelectView extends ExiuSelectViewBase {

    private ListView mListview;
    private GridView mGridView;
    /**
     * Holds what inflate returns with this as root, which is this view itself.
     */
    private View view;

    public Exiu2LevelSelectView(Context context) {
        super(context);
    }

    public Exiu2LevelSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds every first-level item whose node text equals defaultString, without clearing the
     * selection. The first item chosen by initView therefore stays selected too. A null
     * defaultString throws.
     */
    public void setDefaultSelected(String defaultString) {
        for (int i = 0; i < m_ItemModel.getChildList().size(); i++) {
            if (defaultString.equals(m_ItemModel.getChildList().get(i).getNode().toString())) {
                m_ItemModel.addSelectNode(m_ItemModel.getChildList().get(i));
            }
        }
    }

    @Override
    public void initView(IExiuSelectView.SelectItemModel m_selectItemModel) {
        m_ItemModel = m_selectItemModel;
        // Registers this view as the dialog's content only when the model has a dialog.
        if (m_selectItemModel.getDisplayDialog() != null)
            m_ItemModel.getDisplayDialog().setContentSelectView(this, m_ItemModel);

        view = inflate(getContext(), R.layout.component_exiu2levelselectview_layout, this);
        mGridView = ((GridView) view.findViewById(R.id.categoryGridView));
        //如果不设置selector，会闪白一下
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mListview = ((ListView) view.findViewById(R.id.categoryListView));
        // Only the list adapter is set here; the grid adapter is created inside the list adapter's
        // getView.
        mListview.setAdapter(new MyListViewAdapter());
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Replacing the selection and redrawing the rows makes the newly selected row
                // install its grid adapter.
                m_ItemModel.clearSelectList();
                m_ItemModel.addSelectNode(m_ItemModel.getChildList().get(position));
                BaseAdapter ba = (BaseAdapter) mListview.getAdapter();
                ba.notifyDataSetChanged();
            }
        });
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GridView gridView = (GridView) parent;
                // Grid items are second-level models, and their parent model holds the selection.
                SelectItemModel lv2Model = (SelectItemModel) gridView.getItemAtPosition(position);
                if (m_ItemModel.isMulti()) {
                    if (lv2Model.getParentModel().isNodeSelected(lv2Model))
                        lv2Model.getParentModel().removeSelectNode(lv2Model);
                    else
                        lv2Model.getParentModel().addSelectNode(lv2Model);
                } else {
                    lv2Model.getParentModel().clearSelectList();
                    lv2Model.getParentModel().addSelectNode(lv2Model);
                    //单选时选中后关闭对话框
                    dismissDialog(true);
                }

                // Redraws the cells so the selected ones get the highlight colour.
                BaseAdapter ba = (BaseAdapter) mGridView.getAdapter();
                ba.notifyDataSetChanged();
            }
        });
        // Selects the first first-level item by default, so at least one item is expected.
        m_ItemModel.clearSelectList();
        m_ItemModel.addSelectNode(m_ItemModel.getChildList().get(0));
        BaseAdapter ba = (BaseAdapter) mListview.getAdapter();
        ba.notifyDataSetChanged();
    }

    public void hideLeftListView() {
        FrameLayout framelayout = (FrameLayout) findViewById(R.id.lytCategoryListView);
        // Zero width collapses the list column, which assumes its parent is a RelativeLayout.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        framelayout.setLayoutParams(lp);
    }

    /**
     * 取所有控件的view
     */
    public View getContentView() {
        return view;
    }

    private class MyListViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return m_ItemModel.getChildList().size();
        }

        @Override
        public Object getItem(int position) {

            return m_ItemModel.getChildList().get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @SuppressLint({"InflateParams", "ViewHolder"})
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view is inflated on every call; convertView is not reused.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.component_exiu2levelselectview_listview_item, null);
            view.setId(position);
            view.setBackgroundColor(Color.rgb(236, 236, 236));

            // The selected row is white and others grey. Drawing it swaps in a grid adapter for
            // its children.
            if (m_ItemModel.isNodeSelected(m_ItemModel.getChildList().get(position))) {
                view.setBackgroundColor(Color.WHITE);
                mGridView.setAdapter(new MyGridViewAdapter(position));
            }

            TextView m_textView = (TextView) view.findViewById(R.id.txCategoryName);
            m_textView.setText(m_ItemModel.getChildList().get(position).getNode().toString());

            return view;
        }
    }

    private class MyGridViewAdapter extends BaseAdapter {

        /**
         * Index of the first-level item whose children fill the grid.
         */
        private int lv1Positon;

        private MyGridViewAdapter(int position) {
            super();
            lv1Positon = position;
        }

        @Override
        public int getCount() {
            List<SelectItemModel> lvList = m_ItemModel.getChildList().get(lv1Positon).getChildList();
            // A null or empty child list gives an empty grid.
            return lvList != null && lvList.isEmpty() == false ? lvList.size() : 0;
        }

        @Override
        public Object getItem(int position) {

            return m_ItemModel.getChildList().get(lv1Positon).getChildList().get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @SuppressLint({"InflateParams", "ViewHolder"})
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = LayoutInflater.from(getContext()).inflate(R.layout.component_exiu2levelselectview_gridview_item, null);

            TextView textView = (TextView) view.findViewById(R.id.tv_productname);
            ImageView img = (ImageView) view.findViewById(R.id.iv_productPic);
            SelectItemModel lv2Model = (SelectItemModel) getItem(position);
            // The icon appears only when a listener can supply it. INVISIBLE keeps its space so
            // cells stay aligned.
            if (lv2Model.getShowIconListener() != null) {
                img.setVisibility(View.VISIBLE);
                lv2Model.showIcon(img);
            } else {
                img.setVisibility(View.INVISIBLE);
            }

            //判断是否是中间控件已经选中的项，标识其文本的颜色
            if (lv2Model.getParentModel().isNodeSelected(lv2Model))
                textView.setTextColor(Color.rgb(0, 153, 255));

            textView.setText(lv2Model.getNode().toString());

            return view;
        }
    }
}
