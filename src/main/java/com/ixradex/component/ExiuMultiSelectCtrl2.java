/*
 * A multi-select control that shows its selection as text in an ExiuExpandableInfoCtrl, with an
 * add button and a clear button. initView inflates the layout and binds the model, and it must
 * precede every other call. The add button opens a selection view for the model. convertToShow is
 * the single place where the shown text and the clear button's visibility are derived from the
 * model's selected-values string. It is run after a confirmed selection, a clear, or
 * setInputValue.
 */
package com.ixradex.component;

import net.draberex.components.IExiuSelectView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixradex.component.utils.StringUtils;
import net.draberex.components.validator.IValiator;

import java.util.ArrayList;
import java.util.List;

/**
 * 带内容显示、添加按钮和删除按钮的多选控件<br>
 * 添加按钮点开后是选择控件<br>
 * 此控件的作用是输入数据
 */
public class ExiuMultiSelectCtrl2 extends LinearLayout implements
		IExiuControl<String> {
	private IExiuSelectView.SelectItemModel mModel;

	private List<String> mShowDetail = new ArrayList<String>();

	private String mShowSummary;

	private ExiuExpandableInfoCtrl mExiuExpandableInfoCtrl;
	private ImageView mCleanBt;

	public ExiuMultiSelectCtrl2(Context context) {
		super(context);

	}

	public ExiuMultiSelectCtrl2(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@SuppressLint("InflateParams")
	public void initView(final IExiuSelectView.SelectItemModel model) {
		// 设置数据模型
		mModel = model;
		// 获取父view
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.component_exiumultiselectctrl2_view, this);
		// 获取内部的扩展信息ctrl
		mExiuExpandableInfoCtrl = (ExiuExpandableInfoCtrl) view
				.findViewById(R.id.text_layout);
		// 设置行数为3
		mExiuExpandableInfoCtrl.setTrimLineCount(3);
		// 设置值
		mExiuExpandableInfoCtrl.setInputValue(getInputValue());
		// 添加按钮
		ImageView addImageView = (ImageView) view.findViewById(R.id.addImage);
		// 删除按钮
		mCleanBt = (ImageView) view.findViewById(R.id.deleteImage);
		// The listener checks the view id, so it acts only on the delete image.
		mCleanBt.setOnClickListener(clickListener);
		// 添加点击事件
		addImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The built view is not kept; the result returns through done.
				ExiuSelectViewBase.buildSelectView(getContext(), model, done);

			}
		});

	}

	IExiuSelectView.ISelectDone done = new IExiuSelectView.ISelectDone() {

		@Override
		public void selectDone(boolean done) {
			// 只有确认选择时才刷新显示
			if (done) {

				// A cancelled selection leaves the current text and clear button unchanged.
				convertToShow();

			}
		}
	};
	
	/**
	 * 点击删除按钮执行的操作
	 */
	private OnClickListener clickListener=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.deleteImage) {
				mModel.clearSelectList();
				convertToShow();
			}
			
		}
	};
	

	private void convertToShow() {


		// With a converter, its summary is shown and mShowDetail is passed to it as well; without
		// one, each ';' becomes a line break, so "a;b" shows as a on one line and b on the next.
		if (!StringUtils.isEmpty(mModel.getSelectedValues())) {
			IExiuSelectView.SelectItemModel.IConvertForShow convert = mModel.getConvertForShow();
			if (convert!=null) {
				mShowSummary = convert.convert(mModel.getSelectedValues(),
						mShowDetail);

				mExiuExpandableInfoCtrl.setInputValue(mShowSummary);
			} else {
				mExiuExpandableInfoCtrl.setInputValue(mModel.getSelectedValues().replace(";", "\n"));
			}
			// 显示删除按钮
			mCleanBt.setVisibility(View.VISIBLE);

		} else {

			// An empty selection clears the text and hides the clear button, so it is only offered
			// when there is something to clear.
			mExiuExpandableInfoCtrl.cleanInput();
			// 隐藏删除按钮
			mCleanBt.setVisibility(View.GONE);
		}
	}

	@Override
	public void cleanInput() {
		// Empties the model's select list and then redraws from it.
		mModel.clearSelectList();
		convertToShow();
	}

	@Override
	public void setEditable(boolean editable) {
		// Only the inner text control is disabled; the add and clear buttons keep their listeners.
		mExiuExpandableInfoCtrl.setEnabled(editable);
	}

	@Override
	public String getInputValue() {
		return mModel.getSelectedValues();
	}

	@Override
	public void setInputValue(String data) {
		mModel.setSelectedValues(data);
		convertToShow();
	}

	private IValiator validator;

	@Override
	public void setValiator(IValiator v) {
		this.validator = v;
	}

	@Override
	public String validateCtrlInput() {
		// Returns the validator's message when there is one, and null when no validator is set or
		// it reports nothing.
		return validator != null && validator.validateInput() != null ? validator.validateInput() : null;
	}
}
