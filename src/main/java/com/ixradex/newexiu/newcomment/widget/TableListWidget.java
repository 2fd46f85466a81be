/*
 * A ListView that draws string rows as a grid: a header row from the titles, then one row per
 * string array. Rows come from setListData or from setDataWithDataModel, which calls named
 * no-argument methods on each model by reflection. Call setTitleArray and the data setters first,
 * then showView to attach the adapter. Each row is inflated once, split into equal-width cells by
 * one-pixel grey lines, and reused through its tag. Touches are swallowed unless setEditable(true)
 * has been called.
 */
package com.ixradex.newexiu.newcomment.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixradex.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能: 复杂列表
 */
public class TableListWidget extends ListView {

    /**
     * Header texts. Their count sets the number of columns in every row, and getView reads this
     * field without a null check, so it must be set before showView.
     */
    private String[] titleStrs;
    /**
     * Row store that setListData and setDataWithDataModel only append to, so repeated calls add
     * rows. Every row must hold at least as many entries as there are titles, because getView
     * indexes it by column.
     */
    private List<String[]> cellValues=new ArrayList(12);
    private boolean mEditable;

    public TableListWidget(Context context) {
        super(context);
        // With no dividers, rows are separated only by the line views that getLineView adds inside
        // each row.
        setDividerHeight(0);
        setVerticalScrollBarEnabled(true);
    }

    public TableListWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDividerHeight(0);
        setVerticalScrollBarEnabled(true);
    }

    public TableListWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TableListWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setTitleArray(String[] titleArray) {
        // A null or empty array is ignored, so the earlier titles stay in place.
        if (titleArray != null && titleArray.length != 0) {
            this.titleStrs = titleArray;
        }
    }

    public void setListData(List<String[]> listData) {
        this.cellValues.addAll(listData);
    }

    /**
     * Builds one row per model, with one cell per method name in propertys; for example propertys
     * {"getName","getPrice"} gives a two-cell row. Nothing is added when either argument is null
     * or empty.
     */
    public void setDataWithDataModel(List dataMoels, String[] propertys) {
        if (dataMoels != null && dataMoels.size() >= 1 && propertys != null && propertys.length >= 1) {
            for (Object dataMoel : dataMoels) {
                String[] cellValues = new String[propertys.length];
                for (int i = 0; i < propertys.length; i++) {
                    String text = getFieldText(propertys[i], dataMoel);
                    cellValues[i] = text;
                }
                this.cellValues.add(cellValues);
            }
        }
    }

    /**
     * getDeclaredMethod finds only no-argument methods declared on the model's own class, not
     * inherited ones, and casts the result to String. Any failure, such as a missing method or a
     * result that is not a String, prints the stack trace and leaves the cell as "".
     */
    private String getFieldText(String property, Object dataMoel) {
        Class<?> rentContractModel = dataMoel.getClass();
        String textView = "";
        try {
            Method declaredMethod = rentContractModel.getDeclaredMethod(property);
            textView = (String) declaredMethod.invoke(dataMoel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return textView;
    }

    /**
     * Shared field that each getView call overwrites with the cells of the row it is binding.
     */
    ArrayList<TextView> mTextViewList;


    /**
     * 编辑状态
     *
     * @param isEditable
     */
    public void setEditable(boolean isEditable) {
        this.mEditable = isEditable;
    }

    public void showView() {
        // A new adapter reads titleStrs and cellValues directly, so it shows whatever they hold
        // when the list lays out.
        setAdapter(new MyAdapter());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //如果不是编辑状态,事件处理就是 TRUE  反之交由父类分发事件
        if (!mEditable) return true;
        return super.dispatchTouchEvent(ev);
    }

    class MyAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            // The extra position is the header row; for example three data rows give four items.
            return cellValues.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // Position 0 is the header, and data positions are shifted down by one.
            return position == 0 ? titleStrs : cellValues.get(position - 1);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new row gets n cells and n+1 lines: a line before each cell, plus a closing line
            // after the last one. For example, 3 titles give line, cell, line, cell, line, cell,
            // line.
            if (null == convertView) {
                mTextViewList = new ArrayList();
                convertView = inflate(getContext(), R.layout.view_policymessage_item, null);
                LinearLayout ll_content = convertView.findViewById(R.id.ll_content);

                for (int i = 0; i < titleStrs.length; i++) {
                    ll_content.addView(getLineView());

                    TextView textview = getTableTextView();
                    ll_content.addView(textview);

                    mTextViewList.add(textview);
                    if (i == titleStrs.length - 1) {
                        ll_content.addView(getLineView());
                    }
                }
                // 每行保存自己的单元格,复用时取回
                convertView.setTag(mTextViewList);
            } else {
                // A reused row gets its cells back from the tag, which assumes the column count
                // has not changed since the row was built.
                mTextViewList = (ArrayList<TextView>) convertView.getTag();
            }

            //表格的内容
            if (position == 0) {
                for (int i = 0; i < titleStrs.length; i++) {
                    mTextViewList.get(i).setText(titleStrs[i]);
                }
            } else {
                for (int i = 0; i < titleStrs.length; i++) {
                    // Data rows read entry position-1 because position 0 is the header.
                    mTextViewList.get(i).setText(cellValues.get(position - 1)[i]);
                }
            }


            return convertView;
        }

        @NonNull
        private TextView getTableTextView() {
            TextView textview = new TextView(getContext());
            // Zero width with weight 1 splits the row width equally among the cells.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,
                    (int) getResources().getDimension(R.dimen._40dp));
            textview.setLayoutParams(layoutParams);
            // This still takes effect after setLayoutParams because it changes the same params
            // object before layout.
            layoutParams.weight = 1f;
            layoutParams.gravity = Gravity.CENTER;
            // The single-float setTextSize uses sp units.
            textview.setTextSize(14);
            textview.setGravity(Gravity.CENTER);
            return textview;
        }

    }

    /**
     * Vertical separator, one pixel wide and as tall as a cell, so the lines join the cells into a
     * grid.
     */
    private View getLineView() {
        View viewLine = new View(getContext());
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(1,
                (int) getResources().getDimension(R.dimen._40dp));
        layoutParams1.gravity = Gravity.CENTER;
        viewLine.setLayoutParams(layoutParams1);
        viewLine.setBackgroundColor(Color.rgb(204, 204, 204));
        return viewLine;
    }
}
