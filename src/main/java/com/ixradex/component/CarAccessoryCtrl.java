/*
 * Multi-select grid of text options. initView sets columns, padding and spacing, keeps the
 * caller's selected list and binds an adapter that draws each option highlighted when the list
 * contains it. A tap adds or removes that option in the same list and redraws, so the caller's
 * list is changed in place and getInputValue hands back that live list. Taps are ignored while the
 * control is disabled through setEditable.
 */
package com.ixradex.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.component.common.ScrollGridView;

import java.util.List;

import net.draberex.components.ExiuEditView;
import net.draberex.components.IExiuControl;
import net.draberex.components.utils.ScreenUtil;
import net.draberex.components.validator.IValiator;

public class CarAccessoryCtrl extends ScrollGridView implements IExiuControl<List<String>> {
    private List<String> selectedItems;
    private IValiator validator;

    public CarAccessoryCtrl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * selectedItems must be non-null and mutable, since getView reads it and taps add to and
     * remove from it.
     */
    public void initView(int numColumns, List<String> datas, List<String> selectedItems) {
        setNumColumns(numColumns);
        this.selectedItems = selectedItems;
        int dp20 = ScreenUtil.dp2px(getContext(), 20);
        setPadding(dp20, 0, dp20, dp20);
        // Spacing is half the padding: 20dp padding gives 10dp between cells.
        setHorizontalSpacing(dp20 / 2);
        setVerticalSpacing(dp20 / 2);
        bindData(datas);
    }

    private void bindData(final List<String> datas) {
        final BaseAdapter adapter = new BaseAdapter() {

            @Override
            public int getCount() {
                return datas.size();
            }

            @Override
            public Object getItem(int position) {
                return datas.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A new view is inflated on every call; convertView is not reused.
                TextView textView = (TextView) View.inflate(getContext(), R.layout.component_car_ctrl_lv, null);
                textView.setText(datas.get(position));
                // contains compares with equals, so two equal strings in datas share one selection
                // state.
                if (selectedItems.contains(datas.get(position))) {
                    textView.setBackgroundResource(R.drawable.txt_bg_hover);
                } else {
                    textView.setBackgroundResource(R.drawable.txt_bg);
                }
                return textView;
            }
        };
        setAdapter(adapter);

        // Editability is read on each tap, so setEditable after initView takes effect.
        setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // isEnabled is checked on each tap, so setEditable(false) blocks changes without
                // rebinding.
                if (!isEnabled()) {
                    return;
                }
                String data = datas.get(position);
                if (selectedItems.contains(data)) {
                    // remove(Object) drops the first equal entry in the list.
                    selectedItems.remove(data);

                } else {
                    selectedItems.add(data);
                }
                // Redraws every cell so the changed background shows.
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public List<String> getInputValue() {
        // Returns the list object itself, not a copy, so later taps keep changing what the caller
        // holds.
        return selectedItems;
    }

    @Override
    public void setInputValue(List<String> v) {
        // Only swaps the reference; getView and the tap handler read this field, so the new list
        // shows on the next redraw.
        selectedItems = v;
    }

    @Override
    public void cleanInput() {
        // Null until initView or setInputValue has supplied a list.
        if (selectedItems != null) {
            selectedItems.clear();
            // Rebuilds the child views so highlights of cleared items disappear.
            invalidateViews();
        }

    }

    @Override
    public void setEditable(boolean editable) {
        setEnabled(editable);
    }

    @Override
    public void setValiator(IValiator v) {
        validator = v;
    }

    @Override
    public String validateCtrlInput() {
        // Yields null when no validator is set; otherwise passes on the validator's result.
        return validator != null ? validator.validateInput() : null;
    }

    @Override
    public void setOnEditFinishListener(ExiuEditView.OnEditFinishListener listener) {

    }

    /**
     * Same setup as the other initView with the column count fixed at 3.
     */
    public void initView(List<String> datas, List<String> selectedItems) {
        setNumColumns(3);
        this.selectedItems = selectedItems;
        int dp20 = ScreenUtil.dp2px(getContext(), 20);
        setPadding(dp20, 0, dp20, dp20);
        setHorizontalSpacing(dp20 / 2);
        setVerticalSpacing(dp20 / 2);
        bindData(datas);

    }
}
