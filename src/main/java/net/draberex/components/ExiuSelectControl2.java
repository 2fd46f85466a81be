/*
 * A select field set up from XML attributes for hint, alignment and text size. After initView, the
 * arrow button opens a selection view, and tapping the text shows a dialog listing the detail
 * lines the model's converter produced. changeContentTvOnClick makes the text open the selection
 * view instead. When selection ends, the text is refreshed and CompleteListen receives the shown
 * text.
 */
package net.draberex.components;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixradex.R;

import java.util.ArrayList;
import java.util.List;

import net.draberex.components.utils.ScreenUtil;
import net.draberex.components.utils.StringUtil;
import net.draberex.components.validator.IValiator;

public class ExiuSelectControl2 extends LinearLayout implements IExiuControl<String> {
	private ImageButton mMoreImg;
	private TextView mContentTv;
	private IExiuSelectView.SelectItemModel mModel;
	private String mShowSummary;
	private List<String> mShowDetail = new ArrayList<String>();
	private IExiuSelectView<IExiuSelectView.SelectItemModel> mSelectView;
	private IValiator validator;
	private static final int TEXT_LEFT = 1;                
	private static final int TEXT_RIGHT = 2;

	public ExiuSelectControl2(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ExiuMainBusnissControl, 0, 0);
		typedArray.getString(R.styleable.ExiuMainBusnissControl_nametil);
		String namesel = typedArray.getString(R.styleable.ExiuMainBusnissControl_namesel);
		typedArray.getDrawable(R.styleable.ExiuMainBusnissControl_rigImg);
		// 1 aligns left, 2 aligns right; any other value keeps the layout's own gravity.
		int gravity = typedArray.getInt(R.styleable.ExiuMainBusnissControl_rightGravity, TEXT_LEFT);
		int mTextSize  =typedArray.getDimensionPixelSize(R.styleable.ExiuMainBusnissControl_nametilSize, 0);
		typedArray.recycle();
		View mParentView = View.inflate(getContext(),R.layout.component_exiumiancontrol_listitem, this);
		mMoreImg = (ImageButton) mParentView.findViewById(R.id.iv_click);
		mContentTv = (TextView) mParentView.findViewById(R.id.maintypeTextview);
		// valueOf("END") gives TruncateAt.END, so with single-line mode long text ends in an
		// ellipsis.
		mContentTv.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		mContentTv.setSingleLine(true);
		mContentTv.setHint(namesel);
		switch(gravity){
		case TEXT_LEFT:
			mContentTv.setGravity(Gravity.LEFT);
			break;
			
		case TEXT_RIGHT:
			mContentTv.setGravity(Gravity.RIGHT);
			break;
		}
		// Zero is the default when the attribute is absent, so that case falls back to 15 dip.
		if (mTextSize!=0) {
			mContentTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,mTextSize);
		}else{
			mContentTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
		}
		
	}
	
	public void initView(final IExiuSelectView.SelectItemModel model){
		this.mModel = model;
		mMoreImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v){
				// The built view is kept in mSelectView; the model passed to initView is captured
				// here.
				mSelectView = ExiuSelectViewBase.buildSelectView(getContext(),model, done);
			}
		});
		mContentTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDetail();
			}

		});
		
	}
	private CompleteListen mListen;
	IExiuSelectView.ISelectDone done = new IExiuSelectView.ISelectDone() {

		@Override
		public void selectDone(boolean ok) {
			convertToShow();
			if (mListen!=null) {
				// Receives the shown text, which is the converter's summary when one exists, not
				// the raw selected values.
				mListen.onValue(mContentTv.getText().toString());
			}
			
		}
	};
	/**
	 * Like ExiuSelectControl, an empty selection clears the text; mShowDetail is left as it was.
	 */
	private void convertToShow()
	{
		if (StringUtil.isEmpty(mModel.getSelectedValues()))
		{
			mContentTv.setText("");
			return;
		}
		IExiuSelectView.SelectItemModel.IConvertForShow convert = mModel.getConvertForShow();
		if (convert != null)
		{
			mShowSummary = convert.convert(mModel.getSelectedValues(), mShowDetail);
			mContentTv.setText(mShowSummary);
		}
		else
		{
			mContentTv.setText(mModel.getSelectedValues());
		}

	}
	
	private void showDetail()
	{
		// The dialog opens only after a converter call has added entries; the adapter shares
		// mShowDetail itself.
		if (mShowDetail.size() > 0)
		{
			View layout = View.inflate(getContext(), R.layout.component_exiumainbusinessview_dialog_layuout, null);
			ListView main = (ListView) layout.findViewById(R.id.main);
			MyDetailAdapter adapter = new MyDetailAdapter(mShowDetail);
			main.setAdapter(adapter);
			Dialog dialog = new Dialog(getContext(), R.style.dialog);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setContentView(layout);
			dialog.show();
		}
	}

	private class MyDetailAdapter extends BaseAdapter {

		private List<String> data;

		public MyDetailAdapter(List<String> data) {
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
			// Recycled rows keep their TextView in the tag, so the lookup runs only when a row is
			// first inflated.
			viewHolder holder = null;
			if (convertView == null) {
				holder = new viewHolder();
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.component_exiuselectcontrol2_listview_item, null);
				holder.tv_item = (TextView) convertView.findViewById(R.id.tv_item);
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
	 * Clears the text and mModel's selected values.
	 */
	@Override
	public void cleanInput() {
		mContentTv.setText("");
		if(mModel!=null)
		{
			// Uses clearSelectList rather than an empty string; mShowDetail is kept, so the detail
			// dialog can still list earlier entries.
			mModel.clearSelectList();
		}
	}

	@Override
	public String getInputValue() {
		return mModel.getSelectedValues();
	}

	@Override
	public void setInputValue(String value) {
		if(mModel!=null)
		{
			mModel.setSelectedValues(value);
			// Does nothing before initView, since there is no model yet.
			convertToShow();
		}
	}

	@Override
	public void setEditable(boolean isEditable) {
		mContentTv.setEnabled(isEditable);
		mMoreImg.setVisibility(isEditable ? VISIBLE : GONE);
		// When not editable, a 15dp right padding fills the space left by the hidden button.
		mContentTv.setPadding(0, 0, isEditable?0:ScreenUtil.dp2px(getContext(), 15), 0);
		
		
	}

	@Override
	public void setValiator(IValiator validator) {
		this.validator = validator;
	}

	@Override
	public String validateCtrlInput() {
		return validator != null ? validator.validateInput() : null;
	}

	@Override
	public void setOnEditFinishListener(ExiuEditView.OnEditFinishListener listener) {

	}
	
	public interface CompleteListen{
		void onValue(String val);
	}
	
	public void setCompleteListen(CompleteListen listen){
		mListen=listen;
	}
	
	/**
	 * Replaces the detail-dialog click set by initView, so call it after initView; the model is
	 * read at click time.
	 */
	public void changeContentTvOnClick(){
		mContentTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mSelectView = ExiuSelectViewBase.buildSelectView(getContext(),mModel, done);
				
			}
		});
		
	}

}
