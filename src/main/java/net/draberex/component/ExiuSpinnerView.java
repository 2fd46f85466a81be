/*
 * Single-choice list selector shown in the model's dialog. initView stores the model, sizes the
 * dialog through the base helper plus a window animation, builds the list content and shows the
 * dialog. Tapping a row makes that child the selected node. The confirm and cancel icons both just
 * dismiss the dialog, and neither calls dismissDialog.
 */
package net.draberex.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import net.draberex.R;

/**
 * 功能描述：下拉列表view
 **/
@SuppressWarnings("ALL")
public class ExiuSpinnerView extends ExiuSelectViewBase {

    public ExiuSpinnerView(Context context) {
        super(context);
    }

    public ExiuSpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    private ListView mlistview;

    @Override
    public void initView(SelectItemModel mSelectItemModel) {
        this.m_ItemModel = mSelectItemModel;
        // Must run before the lines below, because it sets displayDialog, which they use.
        defaultAnimationForShow();
        displayDialog.setContentSelectView(ExiuSpinnerView.this, mSelectItemModel);
        createView(m_ItemModel);
        displayView();
    }

    @Override
    protected void defaultAnimationForShow() {
        super.defaultAnimationForShow();
        displayDialog.getWindow().setWindowAnimations(R.style.animstyle);
    }

    /**
     * Replaces the base createView entirely, so this view opens no further tree level. The list
     * reads m_ItemModel, not the argument.
     */
    @Override
    protected void createView(SelectItemModel selectItemModel) {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.spinner_iteam, null);
        ImageView cancel = (ImageView) contentView.findViewById(R.id.cancel);
        ImageView sure = (ImageView) contentView.findViewById(R.id.sure);
        TextView view1 = (TextView) contentView.findViewById(R.id.title);
        mlistview = (ListView) contentView.findViewById(R.id.mlistview);
        mlistview.setAdapter(new MySpinnerAdapter());
        mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clearing before adding makes each tap replace the previous pick rather than add
                // to it.
                m_ItemModel.clearSelectList();
                m_ItemModel.addSelectNode(m_ItemModel.getChildList().get(position));

                BaseAdapter adapter = (BaseAdapter) mlistview.getAdapter();
                adapter.notifyDataSetChanged();
            }
        });
        sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                displayDialog.dismiss();
            }
        });
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                displayDialog.dismiss();
            }
        });
        // Added with full width and wrap-content height inside the window sized by
        // defaultAnimationForShow.
        displayDialog.addContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Reads the child list from m_ItemModel on every call, so notifyDataSetChanged picks up
     * changes to it.
     */
    private class MySpinnerAdapter extends BaseAdapter {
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each row is inflated afresh and shows only the child's node text; the selection is
            // not drawn here.
            final View view = LayoutInflater.from(getContext()).inflate(R.layout.item_spinner_view, null);
            final TextView tv_select = (TextView) view.findViewById(R.id.tv_select);

            tv_select.setText(m_ItemModel.getChildList().get(position).getNode().toString());

            return view;
        }
    }
}
