/*
 * A multi-select range picker: tapping the control opens a dialog with a grid of option labels,
 * taps toggle labels in the shared area list, and the header's confirm action closes the dialog
 * and writes the list into the text. The first option is exclusive: choosing it clears the rest,
 * and while it is chosen no other label can be added. initView supplies the labels, from the
 * database or from a given array, and must run before setInputValue or getInputValue because it
 * creates tv_area. area outlives each dialog, so reopening shows the earlier choices, and
 * setInputValue seeds it.
 */
package com.ixradex.component;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.database.DBHelper;
import com.ixradex.database.table.Area;

import net.draberex.components.validator.IValiator;

import java.util.ArrayList;
import java.util.List;

/**
 * 范围选择控件
 */
public class ExiuSelectProvinceCtrl extends LinearLayout implements
		IExiuControl<String> {

	private String[] m_cityName = null;
	// 范围选择
	private String[] selectParams;
	private static final String TITLE_RANGE = "范围选择";
	/**
	 * Chosen labels in tap order; the grid reads it for highlighting and confirm joins it into the
	 * text.
	 */
	private List<String> area = new ArrayList<>() ;
	// 显示所选范围
	private TextView tv_area;
	private IValiator validator;

	public ExiuSelectProvinceCtrl(Context context) {
		super(context);
	}

	public ExiuSelectProvinceCtrl(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	/**
	 * Lists the areas DBHelper.queryAreas01 gives, by name.
	 */
	public void initView(Context context) {
		List<String> names = new ArrayList<>();
		for (Area a : DBHelper.queryAreas01()) {
			names.add(a.getName());
		}
		m_cityName = names.toArray(new String[names.size()]);
		initView(context, m_cityName);
	}

	@SuppressLint("InflateParams")
	public void initView(final Context context, String[] cityName) {
		// The layout is attached to this control, and its root view takes the click that opens the
		// dialog.
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.component_exiuselectprovincectrl_layout, this);
		// 文本框
		tv_area = (TextView) view.findViewById(R.id.tv_area);

		this.selectParams = cityName;
		// 设置点击事件
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 点击弹出选择框
				final Dialog m_Dialog = new Dialog(context, R.style.Transparent);
				View select = LayoutInflater.from(getContext()).inflate(
						R.layout.component_exiuselectprovincectrl_select_layout, null);
				GridView gv_province = (GridView) select
						.findViewById(R.id.gv_province);
				// 设置GridView的点击效果为透明色
				gv_province.setSelector(new ColorDrawable(Color.TRANSPARENT));

				ExiuViewHeader1 header1 = (ExiuViewHeader1) select
						.findViewById(R.id.viewheader);
				final GridViewAdapter adapter = new GridViewAdapter();
				gv_province.setAdapter(adapter);
				// 设置GridView的点击事件
				gv_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Toggles change only the tapped cell's background, leaving the other
						// cells as drawn.
						TextView tv_province=(TextView) view.findViewById(R.id.tv_province);
						if (area!=null) {
							// Tapping a chosen label removes it, including the first one, which
							// unlocks the others.
							if (area.contains(selectParams[position])) {
								// GridView中被选中的内容变为非选中状态
								area.remove(selectParams[position]);
								tv_province.setBackgroundResource(R.drawable.component_exiuselectprovincectrl_province);
							}else {
								// 已选中第一项时不可再选其他项
								if (!area.contains(selectParams[0])) {
									if (position==0) {
										// 点击第一项，其他都变成非选中状态
										area.clear();
										area.add(selectParams[0]);
										// A full redraw is needed here because other cells'
										// backgrounds were set directly, and the adapter only
										// paints chosen labels.
										adapter.notifyDataSetChanged() ;
									}else {
										area.add(selectParams[position]);
										tv_province.setBackgroundResource(R.drawable.component_exiuselectprovincectrl_province_hover);
									}
								}
							}
						}
					}
				});

				OnClickListener onTitleRightClickListener = new OnClickListener() {

					@Override
					public void onClick(View v) {
						// List.toString gives "[A, B]", and cutting the first and last characters
						// leaves "A, B"; an empty list gives "[]", which becomes "". The dialog
						// closes whether or not anything was chosen.
						m_Dialog.dismiss();
						// 取所选范围的字符串后将[]截取掉
						tv_area.setText(area.toString().subSequence(1,
								area.toString().length() - 1));
					}
				};

				header1.initView(TITLE_RANGE, 1, onTitleRightClickListener);
				m_Dialog.setContentView(select);
				m_Dialog.show();
			}
		});
	}

	@Override
	public void cleanInput() {

	}

	@Override
	public String getInputValue() {
		// Returns the shown text: ", "-joined after a confirm, or the raw string from
		// setInputValue.
		return tv_area.getText().toString();
	}

	@Override
	public void setEditable(boolean arg0) {
	}

	/**
	 * A non-empty value replaces the entries in area, so calling twice with "a" leaves one "a".
	 * The text keeps the input as given: "a,b" shows "a,b", while a later confirm shows "a, b".
	 */
	@Override
	public void setInputValue(String inputVal) {
		// 判断传入的值是否为空
		if (!TextUtils.isEmpty(inputVal)) {
			// Null or empty input leaves both area and the text unchanged.
			area.clear();
			// 是否有","号
			if (inputVal.contains(",")) {
				// 有,号将值分割，再重新赋值
				String []area_select=inputVal.split(",");
				for (int i = 0; i < area_select.length; i++) {
					// Trimming lets "a, b" yield "a" and "b", so they match grid labels and get
					// highlighted.
					String trims=area_select[i].trim();
					area.add(trims);
					
				}
				tv_area.setText(inputVal);
			}else {
				// 有1个值时
				area.add(inputVal);
				tv_area.setText(inputVal);
			}

		}

	}

	@Override
	public void setValiator(IValiator val) {
		this.validator = val;
	}

	@Override
	public String validateCtrlInput() {
		if (this.validator == null)
			return null;

		return this.validator.validateInput() != null ? this.validator
				.validateInput() : null;
	}

	private class GridViewAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return selectParams.length;
		}

		@Override
		public Object getItem(int position) {
			return selectParams[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint({ "ViewHolder", "InflateParams" })
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// Each cell is inflated fresh; unchosen labels keep the layout's default background
			// and only chosen ones are set to the hover drawable.
			View  view=LayoutInflater.from(getContext()).inflate(
					R.layout.component_exiuselectprovince_gridview_item, null);
			
			TextView tv_province = (TextView) view
					.findViewById(R.id.tv_province);
			// 已选中的项设置选中背景
			if (area.contains(selectParams[position])) {
				tv_province.setBackgroundResource(R.drawable.component_exiuselectprovincectrl_province_hover);
			}

			tv_province.setText(selectParams[position]);
			return view;
		}
	}

}
