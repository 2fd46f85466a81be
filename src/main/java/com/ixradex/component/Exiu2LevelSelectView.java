/*
 * A two-level picker: the list shows the first-level children of the item model, and the grid
 * shows the children of whichever first-level entry is selected. A list click replaces the
 * first-level selection and refreshes the list. The list adapter's getView installs a fresh grid
 * adapter when it renders the selected row, so the grid follows the list only through that
 * rendering side effect. Grid clicks change the selection stored on each second-level item's
 * parent model, toggling it in multi mode or replacing it and closing the dialog in single mode.
 * initView must run before either adapter is used, since both read m_ItemModel.
 */
package com.ixradex.component;

import com.ixradex.R;
import net.draberex.components.ExiuSelectViewBase;
import net.draberex.components.IExiuSelectView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

public class Exiu2LevelSelectView extends ExiuSelectViewBase {

    private ListView mListview;

    private GridView mGridView;

    public Exiu2LevelSelectView(Context context) {
        super(context);
    }

    public Exiu2LevelSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initView(IExiuSelectView.SelectItemModel m_selectItemModel) {
        // Both adapters and both click listeners read this base-class field, so it must be set
        // before the adapters are attached below.
        m_ItemModel = m_selectItemModel;
        m_ItemModel.getDisplayDialog().setContentSelectView(this, m_ItemModel);
        // Passing this as the root attaches the inflated layout to this view, so the returned view
        // is this container and the lookups search its children.
        View view = View.inflate(getContext(), R.layout.component_exiu2levelselectview_layout, this);
        mGridView = ((GridView) view.findViewById(R.id.categoryGridView));
        // A colour value of 0 is fully transparent, so the grid shows no built-in highlight; the
        // grid adapter marks selection with text colour instead.
        mGridView.setSelector(new ColorDrawable(0));
        mListview = ((ListView) view.findViewById(R.id.categoryListView));
        mListview.setAdapter(new MyListViewAdapter());
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clearing before adding keeps exactly one first-level entry selected.
                m_ItemModel.clearSelectList();
                m_ItemModel.addSelectNode(m_ItemModel.getChildList().get(position));
                BaseAdapter adapter = (BaseAdapter) mListview.getAdapter();
                // The refresh re-runs the list getView, which swaps the grid adapter to the newly
                // selected row.
                adapter.notifyDataSetChanged();
            }
        });
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressWarnings("rawtypes")
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GridView gv = (GridView) parent;
                // Grid items are second-level models, and their selection lives on their parent
                // model, not on m_ItemModel.
                IExiuSelectView.SelectItemModel lv2Model = (IExiuSelectView.SelectItemModel) gv.getItemAtPosition(position);
                // Multi mode toggles the clicked item in or out; single mode replaces the parent's
                // selection and then closes the dialog with true.
                if (m_ItemModel.isMulti()) {
                    if (lv2Model.getParentModel().isNodeSelected(lv2Model)) {
                        lv2Model.getParentModel().removeSelectNode(lv2Model);
                    } else {
                        lv2Model.getParentModel().addSelectNode(lv2Model);
                    }
                } else {
                    lv2Model.getParentModel().clearSelectList();
                    lv2Model.getParentModel().addSelectNode(lv2Model);
                    dismissDialog(true);
                }
                // Re-rendering recolours the text of the items that are now selected.
                BaseAdapter adapter = (BaseAdapter) mGridView.getAdapter();
                adapter.notifyDataSetChanged();
            }
        });
        m_ItemModel.clearSelectList();
        // get(0) requires the child list to have at least one entry, otherwise it throws before
        // any view is shown.
        m_ItemModel.addSelectNode(m_ItemModel.getChildList().get(0)); // 初始化默认选中第一个值
        BaseAdapter adapter = (BaseAdapter) mListview.getAdapter();
        adapter.notifyDataSetChanged();
    }

    /**
     * StateListDrawable uses the first state set that matches, so the pressed set must come before
     * the plain enabled set, or a pressed item would match ENABLED_STATE_SET and show the normal
     * background. EMPTY_STATE_SET matches anything, so it is the last fallback.
     */
    private StateListDrawable setBackground() {
        StateListDrawable listDrawable = new StateListDrawable();
        @SuppressWarnings("deprecation")
        Drawable press = getResources().getDrawable(R.drawable.component_exiu2levelselectview_bg_hover);
        @SuppressWarnings("deprecation")
        Drawable select = getResources().getDrawable(R.drawable.component_exiu2levelselectview_bg_hover);
        @SuppressWarnings("deprecation")
        Drawable normal = getResources().getDrawable(R.drawable.component_exiu2levelselectview_hot_con_bg);
        listDrawable.addState(View.PRESSED_ENABLED_STATE_SET, press);
        listDrawable.addState(View.ENABLED_FOCUSED_STATE_SET, select);
        listDrawable.addState(ENABLED_STATE_SET, normal);
        listDrawable.addState(View.FOCUSED_STATE_SET, select);
        listDrawable.addState(View.EMPTY_STATE_SET, normal);
        return listDrawable;
    }

    /**
     * Bound to one first-level index; its items are the children of that entry, read from the
     * model on every call.
     */
    private class MyGridViewAdapter extends BaseAdapter {

        private int lv1Positon;

        private MyGridViewAdapter(int position) {
            this.lv1Positon = position;
        }

        @Override
        public int getCount() {
            List<IExiuSelectView.SelectItemModel> list = m_ItemModel.getChildList().get(lv1Positon).getChildList();
            // A null child list counts as zero items, the same as an empty one.
            return (list == null || list.isEmpty()) ? 0 : list.size();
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
            // A new row is inflated on every call and convertView is ignored, so no colour carries
            // over from a recycled row; that is why only the selected case sets a colour.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.component_exiu2levelselectview_gridview_item, null);
            TextView textView = (TextView) view.findViewById(R.id.tv_productname);
            ImageView img = (ImageView) view.findViewById(R.id.iv_productPic);
            IExiuSelectView.SelectItemModel lv2Model = (IExiuSelectView.SelectItemModel) getItem(position);
            // INVISIBLE keeps the image's space in the layout, and text-only items get the
            // pressed/focused background built above.
            if (lv2Model.getBitmap() == null) {
                img.setVisibility(View.INVISIBLE);
                textView.setBackgroundDrawable(setBackground());
            } else {
                img.setVisibility(View.VISIBLE);
                img.setImageBitmap(lv2Model.getBitmap());
            }

            if (lv2Model.getParentModel().isNodeSelected(lv2Model)) {
                // Selected items get blue text, rgb(0, 153, 255).
                textView.setTextColor(Color.rgb(0, 153, 255));
            }

            textView.setText(lv2Model.getNode().toString());
            return view;
        }

    }

    /**
     * Adapts the first-level children of m_ItemModel, one row per child, with the row position
     * used as the id.
     */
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
            View view = LayoutInflater.from(getContext()).inflate(R.layout.component_exiu2levelselectview_listview_item, null);
            view.setId(position);
            // Rows default to light grey, rgb(236, 236, 236), and the selected row is turned
            // white.
            view.setBackgroundColor(Color.rgb(236, 236, 236));
            if (m_ItemModel.isNodeSelected(m_ItemModel.getChildList().get(position))) {
                view.setBackgroundColor(Color.WHITE);
                // Each time the selected row is drawn, the grid gets a new adapter for that row's
                // children.
                mGridView.setAdapter(new MyGridViewAdapter(position));
            }

            TextView m_textView = (TextView) view.findViewById(R.id.txCategoryName);
            m_textView.setText(m_ItemModel.getChildList().get(position).getNode().toString());
            return view;
        }

    }

}
