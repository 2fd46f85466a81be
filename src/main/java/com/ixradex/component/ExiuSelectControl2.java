/*
 * A form row showing a title, an optional right-hand drawable and a one-line text of the chosen
 * value. A tap on the image button builds a selection view from the model, and its done callback
 * writes the model's selected values into the text, through the model's converter when there is
 * one. A tap on the text opens a dialog listing the detail lines the converter left in
 * mShowDetail. initView must run before either tap or any input method, because every path reads
 * mModel.
 */
package com.ixradex.component;

import net.draberex.components.IExiuSelectView;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import net.draberex.components.IExiuSelectView.SelectItemModel;
import net.draberex.components.addrows.BorderLinearLayout;
import com.ixradex.component.utils.StringUtils;
import net.draberex.components.validator.IValiator;

import java.util.ArrayList;
import java.util.List;

public class ExiuSelectControl2 extends LinearLayout implements
		IExiuControl<String> {

	private IValiator validator;
	private ImageButton mMoreImg;
	private TextView mContentTv;
	/**
	 * One list kept for the control's lifetime and handed to the converter on every selection, so
	 * whatever the converter leaves in it is what showDetail lists.
	 */
	private List<String> mShowDetail = new ArrayList<String>();
	private String mShowSummary;
	private SelectItemModel mModel;
	private IExiuSelectView<SelectItemModel> mSelectView;
	/**
	 * Handed to every select view the button builds; isSelectOK is ignored, so any done report
	 * re-renders the text from the model.
	 */
	IExiuSelectView.ISelectDone done = new IExiuSelectView.ISelectDone() {

		@Override
		public void selectDone(boolean isSelectOK) {
			convertToShow();
		}
	};

	public ExiuSelectControl2(Context context, AttributeSet attrs){
		super(context, attrs);

		// Values are read by index 0, 1 and 2 of the ExiuMainBusnissControl styleable as title,
		// hint and right drawable; an attribute left out of the XML yields null.
		TypedArray a = getContext().obtainStyledAttributes(attrs,
				R.styleable.ExiuMainBusnissControl, 0, 0);
		final String title = a.getString(0);
		final String hint = a.getString(1);
		Drawable rigImg = a.getDrawable(2);
		a.recycle();
		// Inflating with this as root attaches the row layout to this control, so later
		// findViewById calls here resolve inside it.
		View view = View.inflate(getContext(),
				R.layout.component_exiumiancontrol_listitem, this);// this代表当前的ExiuSelectControl2控件
		mMoreImg = (ImageButton) view.findViewById(R.id.iv_click);
		TextView typeTextView = (TextView) view.findViewById(R.id.mainTextview);
		typeTextView.setText(title);
		typeTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, rigImg, null);
		mContentTv = (TextView) view.findViewById(R.id.maintypeTextview);
		// valueOf("END") is TruncateAt.END; with single-line mode, a long value ends in an
		// ellipsis instead of wrapping.
		mContentTv.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		mContentTv.setSingleLine(true);
		mContentTv.setHint(hint);
	}

	/**
	 * A new select view is built on each button tap; its result lands in the model and comes back
	 * through done.
	 */
	public void initView(final SelectItemModel model){
		mModel = model;
		mMoreImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				//弹出选择列表
				mSelectView = ExiuSelectViewBase.buildSelectView(getContext(), model, done);
			}
		});

		mContentTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDetail();
			}
		});
	}

	/**
	 * 将选择的值转换为显示的文本。如果没有转换器就显示原文本
	 */
	private void convertToShow(){
		// An empty selection clears the current text.
		// mShowDetail is passed to the converter, which is the only place it can be filled here.
		if(!StringUtils.isEmpty(mModel.getSelectedValues())){
			// With a non-empty selection, the converter decides both the shown summary and the
			// detail lines.
			SelectItemModel.IConvertForShow convert = mModel.getConvertForShow();
			if(convert != null){
				mShowSummary = convert.convert(mModel.getSelectedValues(), mShowDetail);
				mContentTv.setText(mShowSummary);
			}
			else{
				// Without a converter, the raw selected-values string is shown and mShowDetail is
				// left as it was.
				mContentTv.setText(mModel.getSelectedValues());
			}
		}
		else{
			mContentTv.setText("");
		}
	}

	/**
	 * A tap on the text does nothing while the detail list is empty, for example when no converter
	 * has filled it.
	 */
	private void showDetail(){
		if(mShowDetail.size() > 0){
			View view = View.inflate(getContext(), R.layout.component_exiumainbusinessview_dialog_layuout, null);
			ListView lv = (ListView) view.findViewById(R.id.main);
			// The adapter holds the live list, so the dialog lists the details from the latest
			// selection.
			MyDetailAdapter adapter = new MyDetailAdapter(mShowDetail);
			lv.setAdapter(adapter);
			Dialog dialog = new Dialog(getContext(),R.style.dialog);
			// A touch outside the dialog closes it; nothing is written back.
			dialog.setCanceledOnTouchOutside(true);
			dialog.setContentView(view);
			dialog.show();
		}
	}

	private class MyDetailAdapter extends BaseAdapter{

		private List<String> data;

		public MyDetailAdapter(List<String> data){
			this.data = data;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			viewHolder holder;
			// Recycled rows keep their holder in the tag, so findViewById runs once per row view.
			if (convertView == null) {
				holder = new viewHolder();
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.component_exiuselectcontrol2_listview_item,
						null);
				holder.tv_item = (TextView) convertView
						.findViewById(R.id.tv_item);

				convertView.setTag(holder);
			} else {
				holder = (viewHolder) convertView.getTag();
			}
			holder.tv_item.setText(data.get(position));
			return convertView;
		}

		class viewHolder {
			TextView tv_item;
		}
	}
	
	/**
	 * Clears the text and the model's selected value.
	 */
	@Override
	public void cleanInput() {
		mContentTv.setText("");
		if(mModel != null){
			mModel.setSelectedValues("");
		}
	}

	@Override
	public String getInputValue() {
		// Reads straight from the model, so initView must have set it.
		return mModel.getSelectedValues();
	}

	@Override
	public void setEditable(boolean isEditable) {
		// A disabled TextView does not deliver clicks, and the button is removed, so neither the
		// select view nor the detail dialog can open.
		this.mContentTv.setEnabled(isEditable);
		this.mMoreImg.setVisibility(isEditable ? VISIBLE : GONE);
	}

	@Override
	public void setInputValue(String inputVal) {
		// Writes the model first, then renders through the same path as a finished selection.
		mModel.setSelectedValues(inputVal);
		convertToShow();
	}

	@Override
	public void setValiator(IValiator val) {
		this.validator = val;
		
	}

	@Override
	public String validateCtrlInput() {
		if(this.validator == null)
			return null;

		// Returns the validator's result as is, or null when no validator is set.
		return this.validator.validateInput() != null
				? this.validator.validateInput(): null;
	}

	/**
	 * 设置背景颜色以及是否带边框
	 * 
	 * @param backCorlor
	 *            背景颜色
	 * @param isBorderEnable
	 *            是否带边框
	 */

	public void setBackgroundAndBorderEnable(int backCorlor, boolean isBorderEnable) {
		// The cast needs the inflated layout's maintypelayout to be a BorderLinearLayout; this
		// call also right-aligns both texts.
		BorderLinearLayout linearLayout = (BorderLinearLayout) findViewById(R.id.maintypelayout);
		linearLayout.setBackgroundColor(backCorlor);
		linearLayout.setBorderEnable(isBorderEnable);
		setShowRight();

	}

	/**
	 * 设置右对齐
	 */
	public void setShowRight() {
		TextView mianTextView = (TextView) findViewById(R.id.mainTextview);
		mianTextView.setGravity(Gravity.RIGHT);
		TextView typetextview = (TextView) findViewById(R.id.maintypeTextview);
		typetextview.setGravity(Gravity.RIGHT);

	}

}
