/*
 * Shows a list of group objects as an ExpandableListView with every group expanded, rebuilding its
 * only child each time initView runs. Group headers use a fixed item layout whose title is read by
 * reflection through a getter named after titleName, while child rows come from the caller's
 * listener. When editable, each header's add icon passes its group to the listener on click.
 */
package net.draberex.components;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.R;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;

import net.draberex.components.exiulistview.MyBaseExpandableListAdapterNoChildView;
import net.draberex.components.exiulistview.MyExpandableGroupViewHolder;

/**
 * ExpandableListView
 */
@SuppressLint("DefaultLocale")
public class ExiuExpandListView extends LinearLayout {

    /**
     * Property read for header titles; the default calls getTitle() on each group.
     */
    private String titleName = "title";
    /**
     * Read each time a header is bound, so a change shows on headers bound after setEditable.
     */
    private boolean editable;

    public ExiuExpandListView(Context context) {
        super(context);

    }

    public ExiuExpandListView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * A null or blank titleName keeps the previous value; removeAllViews drops the list from an
     * earlier call. listener must be non-null, since child rows and add clicks call it.
     */
    public void initView(final List models,String titleName, final String childListName, final IExiuExpendListViewListener listener){
        if (titleName!=null&&!TextUtils.isEmpty(titleName.trim())){
            this.titleName = titleName;
        }
        removeAllViews();
        ExpandableListView myListView = new ExpandableListView(getContext());
        myListView.setDivider(new ColorDrawable(Color.parseColor("#dddddd")));
        myListView.setDividerHeight(1);
        final BaseExpandableListAdapter adapter = new MyBaseExpandableListAdapterNoChildView(models, childListName) {
            @Override
            public MyExpandableGroupViewHolder getGroupViewHolder() {
                // A holder per header view: getView inflates the layout and stores its four
                // children, which setData then fills, so setData relies on fields assigned by
                // getView.
                return new MyExpandableGroupViewHolder() {
                    private TextView title;
                    private TextView expand;
                    private ImageView add;
                    private ImageView arrow;

                    @Override
                    public View getView() {
                        View view = View.inflate(ExiuExpandListView.this.getContext(), R.layout.component_exiuexpandlistview_item, null);
                        expand = (TextView) view.findViewById(R.id.expand);
                        title = (TextView) view.findViewById(R.id.title);
                        add = (ImageView) view.findViewById(R.id.add);
                        arrow = (ImageView) view.findViewById(R.id.arrow);
                        return view;
                    }

                    @Override
                    public void setData(final Object group, int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
                        title.setText(getTitle(group));
                        // Label text and arrow drawable follow isExpanded.
                        if (isExpanded){
                            expand.setText("收起");
                            arrow.setImageResource(R.drawable.component_ex_expandable_textview_ic_collapse);
                        }else {
                            expand.setText("展开");
                            arrow.setImageResource(R.drawable.component_ex_expandable_textview_ic_expand);
                        }
                        if (editable){
                            add.setVisibility(View.VISIBLE);
                            // A new click listener replaces the previous one on every bind, so the
                            // captured group always matches the row's current data.
                            add.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    listener.onClick(group);
                                }
                            });
                        }else {
                            add.setVisibility(View.GONE);
                        }
                    }
                };
            }

            @Override
            public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
                // Each child row is built fresh by the listener from the group at groupPosition;
                // convertView is not reused.
                return listener.getItemView(models.get(groupPosition), getChild(groupPosition, childPosition));
            }
        };
        myListView.setGroupIndicator(null);
        myListView.setVerticalScrollBarEnabled(false);
        myListView.setAdapter(adapter);
        // Right after setAdapter all groups are collapsed, so getCount equals the group count and
        // every group gets expanded.
        int count = myListView.getCount();
        for (int i = 0; i < count; i++) {
            myListView.expandGroup(i);
        }
        addView(myListView);
    }


    public void setEditable(boolean editable) {
        this.editable = editable;
    }
    public interface IExiuExpendListViewListener{
        /**
         * 获取组给小组中的每个元素的view
         * @param group
         * @param childitem 小组中的每个对象
         * @return
         */
        View getItemView(Object group,Object childitem);

        void onClick(Object group);
    }

    /**
     * e.g. "title" becomes "getTitle"; an empty name throws StringIndexOutOfBoundsException.
     */
    @SuppressLint("DefaultLocale")
    private String getMethodName(String titleName ){
        return "get"+titleName.substring(0, 1).toUpperCase(Locale.ROOT)+ titleName.substring(1);

    }

    /**
     * A missing getter, a null group or a non-CharSequence result lands in the catch and gives a
     * null title.
     */
    private CharSequence getTitle(Object group ) {
        CharSequence title = null;
        try {
            Method method = group.getClass().getMethod(getMethodName(titleName));
            title = (CharSequence) method.invoke(group);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return title;
    }

}
