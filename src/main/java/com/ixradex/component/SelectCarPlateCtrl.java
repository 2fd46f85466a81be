/*
 * Car plate input made of a two-character prefix box and a suffix box, both filled by tapping keys
 * in a popup. The owner must call initView before any other method, since it creates the child
 * views, sets the starting value and starts a background load of the area list from DBHelper. Only
 * when that load delivers do the boxes become editable and get touch listeners that open the
 * popup. On each opening, add rebuilds the popup keys: the prefix takes a two-step pick of area
 * then letter, and the suffix appends characters up to five. getInputValue joins the trimmed
 * halves.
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

public class SelectCarPlateCtrl extends LinearLayout implements IExiuControl<String> {

	private ExiuEditText mPrefixText;
	private ExiuEditText mSuffixText;

	private ImageView delete;

	private FlowLayout mFlowLayout;

	private View popView;
	private PopupWindow popupWindow;

	private IValiator validator;

	/**
	 * Remembers the last setEditable value so deliverResult can apply it when the background load
	 * finishes.
	 */
	private boolean mEditable = true;

	public SelectCarPlateCtrl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initView(String carplate){
		// Inflated with no parent and attached by addView at the end of initView.
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.component_select_car_plate, null);

		mPrefixText = (ExiuEditText) view
				.findViewById(R.id.select_car_plate_prefix_ctrl);
		mSuffixText = (ExiuEditText) view
				.findViewById(R.id.select_car_plate_suffix_ctrl);
		delete = (ImageView) view.findViewById(R.id.delete);

		// A non-empty plate is split by setInputValue; otherwise both boxes are emptied.
		if (!TextUtils.isEmpty(carplate)) {
			setInputValue(carplate);
		} else {
			cleanInput();
		}

		LinearLayout layout = (LinearLayout) view.findViewById(R.id.root);
		layout.setFocusable(true);
		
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
		// The watcher only reacts to later edits, so the delete icon's visibility is set here once
		// for the value applied above.
		if (mSuffixText.getText().length() > 0) {
			delete.setVisibility(View.VISIBLE);
		}else{
			delete.setVisibility(View.INVISIBLE);
		}
		
		delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Clearing the suffix fires the watcher, which hides the delete icon again.
				mPrefixText.setInputValue("");
				mSuffixText.setInputValue("");
			}
		});
		
		addView(view);
	}

	/**
	 * 初始化车辆地区数据
	 */
	private void initCarAreas() {
		mSuffixText.setEditable(false);
		mPrefixText.setEditable(false);
		
		// loadInBackground fills strings off the main thread; deliverResult then restores
		// editability and installs the touch listeners, so the popups cannot open before the area
		// list exists.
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
							// Consumes the press and opens the first prefix step, which lists the
							// loaded areas.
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
							// Opens the suffix keypad: suffixText 2 selects the append mode in
							// add, which does not read the type argument.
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
	 * Letters for the second prefix step; each entry has a trailing space that the click handler
	 * trims.
	 */
	private String[] array2 = { "A ", "B ", "C ", "D ", "E ", "F ", "G ", "H ",
			"I ", "J ", "K ", "L ", "M ", "N ", "O ", "P ", "Q ", "R ", "S ",
			"T ", "U ", "V ", "W ", "X ", "Y ", "Z ", };

	/**
	 * Keypad for the suffix; its last entry is the key compared against R.string.delete.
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
		// Both modes anchor the popup below the prefix box, offset by -140 and 15 pixels.
		popupWindow.showAsDropDown(mPrefixText, -140, 15);
	}

	/**
	 * choosearray1 holds the area picked in step one while the letter popup is open; choosearray2
	 * holds the letter picked in step two.
	 */
	private String choosearray1 = "";
	private String choosearray2 = "";
	
	private void add(String[] arrays, int type) {
		add(arrays, type,1);
	}

	private void add(String[] arrays, int type,int suffixText) {
		
		// Clears the keys from the previous opening, because one flow layout is shared by all
		// modes.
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
							// The area text is kept as shown, and the popup reopens with the
							// letter list for step two.
							choosearray1 = tv.getText().toString();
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

							// For example, area X plus key "B " trimmed to "B" puts "XB" in the
							// prefix box; choosearray1 is then reset for the next pick.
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
						// Delete key: does nothing on an empty suffix, otherwise drops the last
						// character.
						if(getContext().getString(R.string.delete).equals(inputChar)){
							if(TextUtils.isEmpty(mSuffixText.getText().toString().trim())){
								return;
							}
							buffer.deleteCharAt(buffer.length()-1);
						}else{
							// Five characters is the cap: a full buffer is cleared before
							// appending, so "12345" followed by A becomes "A".
							if(buffer.length()== 5){
								buffer.setLength(0);
							}
							buffer.append(inputChar);
						}
						mSuffixText.setInputValue(buffer.toString());
						// The popup closes by itself once the fifth character is entered.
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
		// Unlike getInputValue, the box values are not trimmed here.
		return mPrefixText.getInputValue() + mSuffixText.getInputValue();
	}

	@Override
	public String getInputValue() {
		return mPrefixText.getInputValue().trim() + mSuffixText.getInputValue().trim();
	}

	@Override
	public void setInputValue(String v) {
		// The first two characters go to the prefix and the rest to the suffix, so "ABC123" gives
		// "AB" and "C123"; anything shorter than three characters clears both boxes.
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
		mPrefixText.setInputValue("");
		mSuffixText.setInputValue("");
	}

	@Override
	public void setEditable(boolean editable) {
		// Stored so that a later deliverResult applies this value instead of the default true.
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
}
