/*
 * A Spinner form control whose options come from one comma-separated string. The item-selected
 * listener keeps selectValue in step with the chosen text, and setInputValue selects by matching
 * text. Drop-down rows can show a per-option bitmap, a background color and a text color, and the
 * collapsed view can show or hide a right drawable. initView must run before cleanInput or
 * setInputValue, which read data and values.
 */
package com.ixradex.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import net.draberex.components.validator.IValiator;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class ExiuSpinnerCtrl extends Spinner implements IExiuControl<String> {
	private IValiator validator;
	/**
	 * Starts as the first option in initView, then follows each selection.
	 */
	private String selectValue = null;
	// 设置可选值的默认分隔符
	private static final String CHILD_SEP = ",";
	private List<String> data;
	private String values = null;
	private MyArrayAdapter myArrayAdapter;
	private boolean m_rightIcon = false;
	private Drawable rightIconId;
	/**
	 * Indexed by option position in getDropDownView.
	 */
	private List<Bitmap> listBitMap;
	/**
	 * Boxed so null means the row keeps its layout's own color.
	 */
	private Integer mColor;
	private Integer mColorText;

	public ExiuSpinnerCtrl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExiuSpinnerCtrl(Context context) {
		super(context);
	}

	@Override
	public void cleanInput() {
		if (data != null) {
			// Clearing selects the first option rather than blanking the spinner.
			this.setInputValue(data.get(0));
		}
	}

	@Override
	public String getInputValue() {
		return selectValue;
	}

	// 默认无图标
	public void initView(String content) {
		// No bitmaps, and the right icon is left in place.
		initView(content, null, true);
	}

	// 为下拉项设置背景颜色及字体颜色
	public void initView(String content, int color, int colorText) {
		this.mColor = color;
		this.mColorText = colorText;
		initView(content, null, true);
	}

	// 设置下拉项左边图片及是否显示右边图标
	public void initView(String content, final List<Bitmap> bitmap,
			boolean rightIconBoolean) {
		this.values = content;
		this.listBitMap = bitmap;
		this.m_rightIcon = rightIconBoolean;
		this.data = new ArrayList<String>();
		// String.split drops trailing empty strings, so "a,b," gives "a" and "b", while "a,,b"
		// keeps an empty middle option; "" gives one empty option, so data.get(0) still works.
		String[] str = content.split(CHILD_SEP);
		for (int i = 0; i < str.length; i++) {
			String value = str[i];
			this.data.add(value);
		}
		selectValue = data.get(0);
		// The same split feeds the adapter, so positions in data and the adapter line up.
		myArrayAdapter = new MyArrayAdapter(getContext(), content.split(","));
		this.setAdapter(myArrayAdapter);
		this.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				selectValue = data.get(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	@Override
	public void setEditable(boolean isEditable) {
		this.setEnabled(isEditable);

	}

	@Override
	public void setInputValue(String v) {
		// With duplicate labels, the last match wins; with no match, the selection stays as it is.
		for (int i = 0; i < values.split(",").length; i++) {
			if (values.split(",")[i].equals(v)) {
				this.setSelection(i);
			}
		}
	}

	@Override
	public void setValiator(IValiator v) {
		this.validator = v;

	}

	// 设置右边小箭头
	public void setRightIcon(Drawable currentTreeIcon) {
		this.rightIconId = currentTreeIcon;
		if (myArrayAdapter != null) {
			myArrayAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public String validateCtrlInput() {
		if (this.validator == null)
			return null;

		return this.validator.validateInput() != null ? this.validator
				.validateInput() : null;
	}

	private class MyArrayAdapter extends ArrayAdapter<String> {
		private String[] dataArray;

		private Context m_Context;

		public MyArrayAdapter(Context context, String[] objects) {
			super(context, R.layout.component_exiu_spinner, objects);
			this.m_Context = context;
			this.dataArray = objects;
		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			LayoutInflater inflate = LayoutInflater.from(this.m_Context);
			View vi = inflate.inflate(
					R.layout.component_exiuspinnerctrl_downlayout, null);
			if (mColor != null) {
				vi.setBackgroundColor(mColor);
			}
			TextView tv_name = (TextView) vi.findViewById(R.id.tv_name);
			ImageView iv_img = (ImageView) vi.findViewById(R.id.iv_img);
			LinearLayout leftlayout = (LinearLayout) vi
					.findViewById(R.id.leftlayout);
			if (listBitMap != null) {
				// The bitmap list needs an entry for every option position.
				iv_img.setImageBitmap(listBitMap.get(position));
				leftlayout.setVisibility(View.VISIBLE);
			}

			if (mColorText != null) {
				tv_name.setTextColor(mColorText);
			}
			tv_name.setText(dataArray[position]);
			return vi;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv;
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(this.m_Context);
				convertView = inflater.inflate(R.layout.component_exiu_spinner,
						parent, false);
			}

			tv = (TextView) convertView.findViewById(R.id.text1);
			// 设置右边小箭头
			if (!m_rightIcon) {
				tv.setCompoundDrawables(null, null, null, null);
			}
			if (rightIconId != null) {
				tv.setCompoundDrawablesWithIntrinsicBounds(null, null, rightIconId, null);
			}
			tv.setText(dataArray[position]);
			// Collapsed text is always opaque black, whatever mColorText is.
			tv.setTextColor(0xff000000);
			return convertView;
		}

	}
}
