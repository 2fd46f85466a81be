/*
 * Multi-select grid of car types, each cell an image with a check mark. Selection is held as
 * CarTypeItem objects, but the control's value is a list of car type strings: getInputValue maps
 * selected items to their type strings, and setInputValue maps strings back by matching against
 * the items given to initView. Taps toggle an item in the selected list while enabled and refresh
 * the grid. initView must run first, because setInputValue reads both mDatas and selectedItems.
 */
package com.ixradex.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixradex.R;
import com.ixradex.component.common.ScrollGridView;
import com.ixradex.model.base.CombinatorialScreeningModelData.CarTypeItem;

import java.util.ArrayList;
import java.util.List;

import net.draberex.components.ExiuEditView;
import net.draberex.components.IExiuControl;
import net.draberex.components.utils.ScreenUtil;
import net.draberex.components.validator.IValiator;

public class CarTypeCtrl extends ScrollGridView implements IExiuControl<List<String>> {
	/**
	 * Holds items while the interface value is strings; the conversion happens in getInputValue
	 * and setInputValue.
	 */
	private List<CarTypeItem> selectedItems;
	private List<CarTypeItem> mDatas;
	private IValiator validator;

	public CarTypeCtrl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void bindData(final List<CarTypeItem> datas) {
		// Kept in a field so setInputValue and cleanInput can refresh the grid.
		adapter = new BaseAdapter() {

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
				CarTypeItem cti = datas.get(position);
				View view = View.inflate(getContext(), R.layout.view_owner_type_lv_item, null);
				ImageView iv_img = (ImageView) view.findViewById(R.id.iv_img);
				ImageView iv_select = (ImageView) view.findViewById(R.id.iv_select);
				iv_img.setImageResource(cti.getCarImgResource());
				// The check mark is shown when an equal item is in the selection.
				if (selectedItems.contains(datas.get(position))) {
					iv_select.setVisibility(View.VISIBLE);
				} else {
					iv_select.setVisibility(View.GONE);
				}
				return view;
			}
		};
		setAdapter(adapter);

		setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Disabled controls ignore taps; setEditable toggles this.
				if (!isEnabled()) {
					return;
				}
				CarTypeItem data = datas.get(position);
				if (selectedItems.contains(data)) {
					selectedItems.remove(data);

				} else {
					selectedItems.add(data);
				}
				adapter.notifyDataSetChanged();
			}
		});
	}


	public void initView(List<CarTypeItem> datas, List<CarTypeItem> selectedItems) {
		// Kept as the lookup table that setInputValue uses to turn strings back into items.
		mDatas = datas;
		setNumColumns(3);
		this.selectedItems = selectedItems;
		int dp20 = ScreenUtil.dp2px(getContext(), 20);
		setPadding(dp20, 0, dp20, dp20);
		setHorizontalSpacing(dp20 / 2);
		setVerticalSpacing(dp20 / 2);
		bindData(datas);

	}
	
	private BaseAdapter adapter;
	@Override
	public List<String> getInputValue() {
		List<String> data = new ArrayList<String>();
		// Output follows selection order, which is tap order or the order built by setInputValue.
		for (int i = 0; i < selectedItems.size(); i++) {
			data.add(selectedItems.get(i).getCarType());
		}
		return data;
	}

	@Override
	public void setInputValue(List<String> v) {
		// A null value is ignored and the current selection stays.
		if (v!=null) {
			selectedItems.clear();
			for (int i = 0; i < v.size(); i++) {
				// Each string adds every item whose car type equals it: with v = ["A"] and two
				// items of type "A", both are selected, while a string matching no item adds
				// nothing.
				for (CarTypeItem cti : mDatas) {
					if (cti.getCarType().equals(v.get(i))) {
						selectedItems.add(cti);
					}
				}
			}
			if (adapter!=null) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void cleanInput() {
		if (selectedItems != null) {
			// The list is cleared in place, so a list the caller passed to initView is emptied
			// too.
			selectedItems.clear();
		}
		if (adapter!=null) {
			adapter.notifyDataSetChanged();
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
		// When the validator reports a message, validateInput runs a second time and that second
		// result is returned.
		return (validator != null && validator.validateInput()!=null) ? validator.validateInput() : null;
	}

	@Override
	public void setOnEditFinishListener(ExiuEditView.OnEditFinishListener listener) {

	}

}
