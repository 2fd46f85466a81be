/*
 * A drop-down that offers the comma-separated parts of one string and reports the chosen part.
 * initView must run before any other use: it splits the string into the list that backs selection
 * and the array the adapter shows, selects the first item, and installs the listener that copies
 * each picked item into selectValue and notifies the OnSelectedListener. setInputValue and
 * cleanInput only move the selection, so the stored value changes through that listener. The
 * optional colors given to initView are read by the inner adapter each time it builds a row.
 */
package net.draberex.components;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixradex.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.draberex.components.validator.IValiator;

@SuppressLint("InflateParams")
public class ExiuSpinnerRightCtrl extends Spinner implements IExiuControl<String> {
	private static final String CHILD_SEP=",";
	private IValiator validator;
	/**
	 * Text of the current item; initView sets it to the first part, and afterwards only the
	 * item-selected listener changes it.
	 */
	private String selectValue = null;
	/**
	 * The raw comma-separated string given to initView; setInputValue splits it again to find an
	 * index.
	 */
	private String values = null;
	/**
	 * Parts of that string in order, so position i here is item i of the adapter.
	 */
	private List<String> data;
	
	public ExiuSpinnerRightCtrl(Context context) {
		super(context);
	}

	public ExiuSpinnerRightCtrl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	private MyArrayAdapter myArrayAdapter;
	@Override
	public void setOnEditFinishListener(ExiuEditView.OnEditFinishListener listener) {
	}
	
	private OnSelectedListener mSelectedListener;

	public OnSelectedListener getSelectedListener() {
		return mSelectedListener;
	}

	public void setSelectedListener(OnSelectedListener mSelectedListener) {
		this.mSelectedListener = mSelectedListener;
	}

	@Override
	public void cleanInput() {
		// Selecting the first part counts as the cleared state; before initView data is null and
		// nothing happens.
		if(data!=null)
			setInputValue(data.get(0));
	}

	@Override
	public String getInputValue() {
		return selectValue;
	}

	@Override
	public void setInputValue(String v) {
		// Walks every part and selects each one equal to v, so with duplicate parts the last match
		// wins and with no match the selection stays. Example: values "A,B,C" and v "B" select
		// index 1.
		for (int i = 0; i < values.split(CHILD_SEP).length; i++) {
			if (values.split(CHILD_SEP)[i].equals(v))
				setSelection(i);
		}
	}
	/**
	 * Null until the three-argument initView sets them; the adapter then falls back to white rows
	 * and the C3 text color.
	 */
	private Integer mColor;
	private Integer mColorText;
	public void initView(String value, int color, int colorText) {
		mColor = color;
		mColorText = colorText;
		initView(value);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void initView(String value) {
		values = value;
		data = new ArrayList<String>();
		// String.split drops trailing empty parts, so "A,B," yields two items, while "" yields one
		// empty item.
		Collections.addAll(data, value.split(CHILD_SEP));
		// Set here so getInputValue returns the first part even before the item-selected listener
		// has run.
		selectValue = data.get(0);
		myArrayAdapter = new MyArrayAdapter(this.getContext(), value.split(CHILD_SEP));
		this.setAdapter(myArrayAdapter);
		setSelection(0, false);
		this.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// position indexes data, which holds the same parts in the same order as the
				// adapter array.
				selectValue = data.get(position);
				if (mSelectedListener != null)
					mSelectedListener.onSelected(selectValue);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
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
		return validator != null ? validator.validateInput() : null;
	}

	/**
	 * Keeps its own array for row text; it matches data because both come from splitting the same
	 * string.
	 */
	private class MyArrayAdapter extends ArrayAdapter<String> {
		private Context m_Context;
		private String[] dataArray;

		public MyArrayAdapter(Context context, String[] stringArray) {
			super(context, R.layout.component_exiu_spinner_right, stringArray);
			m_Context = context;
			dataArray = stringArray;
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			// Each drop-down row is inflated fresh with the color given to initView, else white;
			// convertView is not reused here.
			View view = LayoutInflater.from(m_Context).inflate(R.layout.component_exiuspinnerrightctrl_downlayout, null);
			
			TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
			
			tv_name.setText(dataArray[position]);
			
			view.setBackgroundColor(mColor != null ? mColor : Color.WHITE);
			return view;
		}

		/**
		 * The closed spinner's row reuses convertView when one is given and draws the item in
		 * mColorText, or the C3 color when none was set.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(m_Context);
				convertView = inflater.inflate(R.layout.component_exiu_spinner_right, parent, false);
			}
			final TextView tv = (TextView) convertView.findViewById(R.id.text1);
			tv.setText(dataArray[position]);
			tv.setTextColor(mColorText != null ? mColorText : getResources().getColor(R.color.C3));
			return convertView;
		}
	}
	
	public interface OnSelectedListener {
		public void onSelected(String selected);
	}
}
