/*
 * Single-line selector field. A tap calls selectStart on the ICtrlSelectDone listener and opens a
 * selection view built from the stored SelectItemModel; when that view finishes it calls done,
 * which renders the model's selected value into the text view and forwards selectDone. The model
 * holds the value: getInputValue and setInputValue read and write it directly. initView sets the
 * model and the text view, so it must run before setInputValue, getInputValue or a finished
 * selection.
 */
package com.ixradex.component;

import net.draberex.components.IExiuSelectView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.component.utils.StringUtils;
import net.draberex.components.validator.IValiator;

import java.util.ArrayList;
import java.util.List;

public class ExiuSelectControl extends LinearLayout implements IExiuControl<String> {

	private View mParentView;
	private TextView mContentTv;
	/**
	 * Passed to the converter on each render as its detail output; the same list object is reused
	 * across calls.
	 */
	private List<String> mShowDetail = new ArrayList<String>();
	private String mShowSummary;
	private ImageView mMoreImg;
	private ICtrlSelectDone mCtrlSelectDone;
	private IExiuSelectView.SelectItemModel mModel;
	private IValiator validator;
	// 选择结束回调方法
	IExiuSelectView.ISelectDone done = new IExiuSelectView.ISelectDone() {
		@Override
		public void selectDone(boolean collapse) {
			convertToShow();
			if (mCtrlSelectDone != null) {
				mCtrlSelectDone.selectDone(collapse);
			}
		};
	};

	public ExiuSelectControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflating with this as root attaches the layout and returns this control, so the click
		// listener covers the whole control.
		mParentView = LayoutInflater.from(getContext()).inflate(R.layout.component_exiuselectcontrol_layout, this);
		mMoreImg = (ImageView) mParentView.findViewById(R.id.iv_click);
		mParentView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mCtrlSelectDone != null) {
					mCtrlSelectDone.selectStart();
				}
				if (mModel != null) {
					// Taps before initView still call selectStart but open nothing.
					ExiuSelectViewBase.buildSelectView(getContext(), mModel, done);
				}
			}
		});
	}

	public void initView(IExiuSelectView.SelectItemModel model, String holder) {
		this.mModel = model;
		mContentTv = (TextView) mParentView.findViewById(R.id.tv_select);
		mContentTv.setHint(holder);
	}

	private void convertToShow() {
		// An empty selection clears the text; otherwise the converter's summary is shown, or the
		// raw value when no converter is set.
		if (!StringUtils.isEmpty(mModel.getSelectedValues())) {
			IExiuSelectView.SelectItemModel.IConvertForShow convert = mModel.getConvertForShow();
			if (convert != null) {
				mShowSummary = convert.convert(mModel.getSelectedValues(), mShowDetail);
				mContentTv.setText(mShowSummary);
			} else {
				mContentTv.setText(mModel.getSelectedValues());
			}
		} else {
			mContentTv.setText("");
		}
	}

	public interface ICtrlSelectDone {
		public void selectStart();

		public void selectDone(boolean collapse);
	}

	public ICtrlSelectDone getCtrlSelectDone() {
		return mCtrlSelectDone;
	}

	public void setCtrlSelectDone(ICtrlSelectDone ctrlSelectDone) {
		this.mCtrlSelectDone = ctrlSelectDone;
	}

	public TextView getContentTv() {
		return mContentTv;
	}

	@Override
	public void cleanInput() {
	}

	@Override
	public String getInputValue() {
		return mModel.getSelectedValues();
	}

	@Override
	public void setEditable(boolean edit) {
		mParentView.setEnabled(edit);
		// The arrow is hidden while the control is not editable.
		mMoreImg.setVisibility(edit ? VISIBLE : GONE);
	}

	@Override
	public void setInputValue(String v) {
		// Writes into the model, so the value also becomes the current selection the select view
		// is built from.
		mModel.setSelectedValues(v);
		convertToShow();
	}

	@Override
	public void setValiator(IValiator v) {
		validator = v;
	}

	@Override
	public String validateCtrlInput() {
		// Returns the validator's message, or null when no validator is set or it reports nothing.
		if (validator != null) {
			if (validator.validateInput() != null) {
				return validator.validateInput();
			}
		}
		return null;
	}
}
