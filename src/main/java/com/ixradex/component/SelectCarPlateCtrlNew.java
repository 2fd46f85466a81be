/*
 * Car plate input with the same popup-driven prefix and suffix boxes as the other selector, but it
 * builds itself in the constructor and keeps a default prefix. The layout is inflated into this
 * view, both cursors are hidden, and the area list loads in the background before the boxes accept
 * touches. The delete icon empties the suffix and refills the prefix with defaultPrefixText,
 * falling back to a fixed value when that is empty. cleanInput leaves "--" in the prefix rather
 * than clearing it.
 */
package com.ixradex.component;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.database.DBHelper;

import java.util.List;

import net.draberex.component.widget.FlowLayout;
import net.draberex.components.ExiuEditView;
import net.draberex.components.IExiuControl;
import net.draberex.components.validator.IValiator;

public class SelectCarPlateCtrlNew extends LinearLayout implements IExiuControl<String> {

	
	private ExiuEditText mPrefixText;
	private ExiuEditText mSuffixText;

	private ImageView delete;

	private FlowLayout mFlowLayout;

	private View popView;
	private PopupWindow popupWindow;

	private IValiator validator;
	/**
	 * Value that delete writes back into the prefix; when delete finds it empty, the fixed
	 * fallback is stored here.
	 */
	private String defaultPrefixText;
	/**
	 * Last value passed to setEditable; deliverResult applies it after the background load.
	 */
	private boolean mEditable = true;

	public SelectCarPlateCtrlNew(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Views exist as soon as construction ends, so no separate initView call is needed.
		initView("");
	}

	private void initView(String carplate){
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.component_input_carnumer_item, this);

		mPrefixText = (ExiuEditText) view
				.findViewById(R.id.input_carnumber_prefix);
		mSuffixText = (ExiuEditText) view
				.findViewById(R.id.input_carnumber_suffix);
		delete = (ImageView) view.findViewById(R.id.input_carnumber_delete);
		// Cursors are hidden because text comes only from popup keys.
		mPrefixText.setCursorVisible(false);
		mSuffixText.setCursorVisible(false);
		
		if (!TextUtils.isEmpty(carplate)) {
			setInputValue(carplate);
		} else {
			// With the empty string passed by the constructor, this branch runs and the prefix
			// shows "--".
			cleanInput();
		}

		view.setFocusable(true);
		
		initCarAreas();
		popupWindow = new PopupWindow(getContext());
		popView = LayoutInflater.from(getContext()).inflate(
				R.layout.component_select_car_plate_popup, null);
		mFlowLayout = (FlowLayout) popView.findViewById(R.id.flow);
		
		mSuffixText.addTextChangedListener(new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if(s.length()>0){
					delete.setVisibility(View.VISIBLE);
				}
				else {
					delete.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
			
		});
		// Sets the delete icon's first visibility, since the watcher only reacts to later edits.
		if (mSuffixText.getText().length() > 0) {
			delete.setVisibility(View.VISIBLE);
		}else{
			delete.setVisibility(View.INVISIBLE);
		}
		
		delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Clearing the suffix makes the watcher hide the delete icon.
				mSuffixText.setInputValue("");
				// Falls back to "京A" and keeps it, so later deletes reuse the same prefix.
				if(TextUtils.isEmpty(defaultPrefixText)){
					defaultPrefixText = "京A";
				}
				mPrefixText.setInputValue(defaultPrefixText);
			}
		});
	}

	/**
	 * 初始化车辆地区数据
	 */
	private void initCarAreas() {
		
		// Both boxes stay locked until deliverResult runs after the background load, which then
		// applies the last setEditable value.
		mSuffixText.setEditable(false);
		mPrefixText.setEditable(false);
		
		AsyncTaskLoader<Void> loader=new AsyncTaskLoader<Void>(BaseMainActivity.getActivity()){
			private String[] strings;

			@Override
			public void deliverResult(Void data) {
				mSuffixText.setEditable(mEditable);
				mPrefixText.setEditable(mEditable);
				
				mPrefixText.setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							// Opens the first prefix step, which lists the loaded areas.
							showPop(strings, 1);
							return true;
						}

						return false;
					}
				});

				mSuffixText.setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							// Opens the suffix keypad in append mode; add does not read the type
							// argument in this mode.
							showPop(array3, 1, 2);
							return true;
						}

						return false;
					}
				});				
			}

			@Override
			public Void loadInBackground() {
				List<String> list = DBHelper.queryCarAreas();
				strings = list.toArray(new String[list.size()]);
				return null;
			}
			
		};
		loader.forceLoad();
	}

	/**
	 * Letters for the second prefix step, trimmed when chosen.
	 */
	private String[] array2 = { "A ", "B ", "C ", "D ", "E ", "F ", "G ", "H ",
			"I ", "J ", "K ", "L ", "M ", "N ", "O ", "P ", "Q ", "R ", "S ",
			"T ", "U ", "V ", "W ", "X ", "Y ", "Z ", };

	/**
	 * Suffix keypad; the last entry is matched against R.string.delete in add.
	 */
	private String[] array3 = { "A ", "B ", "C ", "D ", "E ", "F ", "G ", "H ",
			"I ", "J ", "K ", "L ", "M ", "N ", "O ", "P ", "Q ", "R ", "S ",
			"T ", "U ", "V ", "W ", "X ", "Y ", "Z ", "0 ", "1 ", "2 ", "3 ",
			"4 ", "5 ", "6 ", "7 ", "8 ", "9 ", "删除"};

	private void showPop(String[] arrays, int type) {
		showPop(arrays, type, 1);
	}
	/**
	 * arrays:候选内容
	 * type:1 选省份,2 选字母
	 * suffixText:1 输入到前缀框,2 输入到后缀框
	 */
	private void showPop(String[] arrays, int type,int suffixText) {
		if(suffixText==1){
			add(arrays, type);
		}else if(suffixText == 2){
			add(arrays, type,2);
		}
		popupWindow.setContentView(popView);

		popupWindow.setWidth(LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// Each popup mode drops down from the prefix box at the same pixel offsets.
		popupWindow.showAsDropDown(mPrefixText, -140, 15);
	}

	/**
	 * Holds the area chosen in step one until a letter completes the prefix.
	 */
	private String choosearray1 = "";
	private String choosearray2 = "";
	
	private void add(String[] arrays, int type) {
		add(arrays, type,1);
	}

	private void add(String[] arrays, int type,int suffixText) {
		
		// The flow layout is shared by every mode, so the old keys are removed first.
		mFlowLayout.removeAllViews();

		FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		lp.setMargins(8, 8, 8, 8);
		int i = 0;
		while (i < arrays.length) {
			String string = arrays[i];
			final TextView tv = new TextView(getContext());
			tv.setText(string);
			tv.setTextSize(16);
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(getResources().getColor(android.R.color.white));
			tv.setBackgroundResource(R.drawable.shape_carplate_flow_item);
			
			if(suffixText==1){
				if (type == 1) {
					
					tv.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							choosearray1 = tv.getText().toString();
							// Closing and reopening switches the same popup to the letter list.
							popupWindow.dismiss();
							showPop(array2, 2);
						}
					});
				}
				else if (type == 2) {
					tv.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							popupWindow.dismiss();
							choosearray2 = tv.getText().toString().trim();

							// For example, area X plus letter B gives prefix "XB"; choosearray1 is
							// then cleared.
							mPrefixText.setInputValue(
								choosearray1 + choosearray2);

							choosearray1 = "";
						}
					});
				}
			}else if(suffixText==2){
				tv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						String inputChar = tv.getText().toString().trim();
						StringBuffer buffer = new StringBuffer(mSuffixText.getText().toString().trim());
						// Delete key: ignored when the suffix is empty, otherwise removes its last
						// character.
						if(getContext().getString(R.string.delete).equals(inputChar)){
							if(TextUtils.isEmpty(mSuffixText.getText().toString().trim())){
								return;
							}
							buffer.deleteCharAt(buffer.length()-1);
						}else{
							// A five-character suffix restarts on the next key, so "12345" then C
							// becomes "C".
							if(buffer.length()== 5){
								buffer.setLength(0);
							}
							buffer.append(inputChar);
						}
						mSuffixText.setInputValue(buffer.toString());
						// Reaching five characters closes the keypad.
						if(buffer.length()==5){
							popupWindow.dismiss();
						}
					}
				});
			}

			mFlowLayout.addView(tv, lp);
			i++;
		}
		
	}


	public String getCarPlateText() {
		// Unlike getInputValue, this keeps any surrounding spaces from the boxes.
		return mPrefixText.getInputValue() + mSuffixText.getInputValue();
	}

	@Override
	public String getInputValue() {
		return mPrefixText.getInputValue().trim() + mSuffixText.getInputValue().trim();
	}

	@Override
	public void setInputValue(String v) {
		// The first two characters go to the prefix and the rest to the suffix, so "ABC12" gives
		// "AB" and "C12"; shorter input empties both boxes.
		if(!TextUtils.isEmpty(v) && v.length()>=3){
			String prefix = v.substring(0, 2);
			String suffix = v.substring(2, v.length());
			mPrefixText.setInputValue(prefix);
			mSuffixText.setInputValue(suffix);
		}else{
			mPrefixText.setInputValue("");
			mSuffixText.setInputValue("");
		}
	}

	@Override
	public void cleanInput() {
		// After this, getInputValue returns "--" rather than an empty string.
		mPrefixText.setInputValue("--");
		mSuffixText.setInputValue("");
	}

	@Override
	public void setEditable(boolean editable) {
		// Kept so that deliverResult does not re-enable the boxes after a later load.
		mEditable = editable;
		delete.setEnabled(editable);
		mPrefixText.setEditable(editable);
		mSuffixText.setEditable(editable);
	}
	
	@Override
	public void setOnEditFinishListener(ExiuEditView.OnEditFinishListener listener) {
	}

	@Override
	public void setValiator(IValiator v) {
		validator = v;
	}

	@Override
	public String validateCtrlInput() {
		// Returns null when no validator has been set.
		return validator != null ? validator.validateInput() : null;
	}

	public void setDefaultPrefixText(String prefixText) {
		if(TextUtils.isEmpty(prefixText)){
			// An empty argument shows "京A" but stores the empty value, so the delete icon
			// substitutes the same fallback when tapped.
			mPrefixText.setText("京A");
		}else{
			mPrefixText.setText(prefixText);
		}
		defaultPrefixText = prefixText;
	}
}
