/*
 * A numeric stepper made of an edit field between add and reduce buttons, working on either
 * integers or doubles. initView must be called before the buttons respond: it wires the click
 * listeners and a TextWatcher. The buttons only write new text; the watcher then clamps the value
 * to mMax or resets it to mMin, parses it into num and reports it to numListener. Empty text
 * instead reports 1 to shopNumListener. The IExiuControl methods read and write the value through
 * the same edit field.
 */
package net.draberex.component;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import net.draberex.R;
import net.draberex.component.utils.ToastUtil;

public class ExiuNumSpinCtrl extends LinearLayout implements IExiuControl<Number> {
	private changeNumListener numListener;
	/**
	 * Last parsed value, overwritten by the buttons, the watcher and setInputValue.
	 */
	private Number num = 1;
	private changeShopNumListener shopNumListener;
	private EditText numEditText;
	private ImageView addButton;
	private ImageView reductionbutton;
	private boolean mIsDouble = false;
	private int mMin = 1; // 最小值
	/**
	 * Upper bound, replaced only through the three-argument initView; the two-argument form keeps
	 * the current value.
	 */
	private int mMax = 9999;

	private View mParentView;

	public ExiuNumSpinCtrl(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 导入布局
		mParentView = LayoutInflater.from(getContext()).inflate(R.layout.component_exiunumspinctr, this);
		numEditText = (EditText) mParentView.findViewById(R.id.et_editText1);

		addButton = (ImageView) mParentView.findViewById(R.id.addbutton);
		reductionbutton = (ImageView) mParentView.findViewById(R.id.reductionbutton1);
	}

	// 这一部分是初始化+计算部分
	public void initView(Number defaultNum, boolean isDouble, int max) {
		mMax = max;
		initView(defaultNum, isDouble);
	}

	public void initView(Number number, boolean isDouble) {
		mIsDouble = isDouble;
		num = number;
		// On the first call the watcher is attached only after this text is set, so this starting
		// value is neither clamped nor reported to numListener.
		numEditText.setText("" + num);
		addButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The current text is parsed again rather than trusting num, since the user may
				// have typed. Negative values do nothing. With mMax 10, text "10" gives 11 and a
				// toast, and the text stays unchanged; in double mode "2.5" becomes "3.5".
				if (mIsDouble) {
					num = parseDouble(numEditText.getText().toString());
					if (num.doubleValue() >= 0) {
						Double inputcalue = num.doubleValue();
						inputcalue += 1;
						if (inputcalue > mMax) {
							ToastUtil.showShort(getContext(), getContext().getString(R.string.at_most) + mMax);
						} else {
							// 输出计算结果
							numEditText.setText("" + inputcalue);
						}
					}
				} else {
					num = parseInteger(numEditText.getText().toString());
					if (num.intValue() >= 0) {
						int inputcalue = num.intValue();
						inputcalue += 1;
						if (inputcalue > mMax) {
							ToastUtil.showShort(getContext(), getContext().getString(R.string.at_most) + mMax);
						} else {
							// 输出计算结果
							numEditText.setText("" + inputcalue);
						}
					}
				}
			}
		});

		reductionbutton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mIsDouble) {
					num = parseDouble(numEditText.getText().toString());
					// Steps down only from above mMin and only if the result stays at or above it;
					// with mMin 1, "3" becomes "2", while in double mode "1.5" would give 0.5 and
					// so is left unchanged.
					if (num.doubleValue() > mMin) {
						Double inputvalue = num.doubleValue();
						inputvalue -= 1;
						if (inputvalue < mMin) {

						} else {
							// 输出计算结果
							numEditText.setText("" + inputvalue);
						}
					}
				} else {
					num = parseInteger(numEditText.getText().toString());
					if (num.intValue() > mMin) {
						int inputvalue = num.intValue();
						inputvalue -= 1;
						if (inputvalue < mMin) {
						} else {
							// 输出计算结果
							numEditText.setText("" + inputvalue);
						}
					}
				}
			}
		});

		numEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (mIsDouble) {
					// The keyboard input type is set again on every change to match the current
					// mode, either decimal or signed.
					numEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
				} else {
					numEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// toString never returns null, so only empty text takes this branch; it reports 1
				// to shopNumListener and leaves num and numListener untouched.
				if (s.toString() == null || "".equals(s.toString())){
                    if (shopNumListener != null) {
                        shopNumListener.getShopNum(1);
                    }
                }else {
                    Log.w("ff", "-----mMax--------" + mMax + "-----s----" + parseDouble(s.toString()));
                    // Setting the text to mMax re-enters this watcher with a value equal to the
                    // bound, which passes to the last branch and is reported; with mMax 99, typing
                    // 150 ends with "99" sent to numListener.
                    if (parseDouble(s.toString()) > mMax) {
                        numEditText.setText("" + mMax);
                        ToastUtil.showShort(getContext(), getContext().getString(R.string.at_most) + mMax);
                    } else if (parseDouble(s.toString()) < mMin && s.toString().equals("0")) {
                        Log.w("ff", "-----mMin--------" + mMin + "-----AAAAAAA----" + parseDouble(s.toString()));
                        numEditText.setText("" + mMin);
                        numEditText.setFocusable(true);
                        numEditText.requestFocus();
                    } else {
                        // Parses according to the mode; text that cannot be parsed yields 0, which
                        // is stored and reported.
                        if (mIsDouble) {
                            num = parseDouble((s.toString()));
                            Log.w("ff", "-----num--------" + num);
                        } else {
                            num = parseInteger((s.toString()));
                        }

                        if (numListener != null) {
                            numListener.getNum(num);
                        }
                    }
                }
			}
		});
	}

	/**
	 * Trims the text and returns 0.0 when it is blank or not a number, so " 3.5 " gives 3.5 and
	 * "abc" gives 0.0.
	 */
	public Double parseDouble(String text) {
		Double value = 0d;
		if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(text.trim())) {
			try {
				value = Double.parseDouble(text.trim());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return value;
	}

	/**
	 * Same rules in integer form, so "3.5" fails to parse and gives 0.
	 */
	public Integer parseInteger(String text) {
		int value = 0;
		if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(text.trim())) {
			try {
				value = Integer.parseInt(text.trim());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return value;
	}

	/**
	 * Blocks focus so the keyboard cannot edit the field, while the buttons remain enabled.
	 */
	public void setUnEditable() {
		numEditText.setFocusable(false);
		numEditText.setFocusableInTouchMode(false);
	}

	@Override
	public Number getInputValue() {
		// Blank text gives null rather than zero; otherwise the text is parsed according to the
		// current mode.
		String text = numEditText.getText().toString().trim();
		if (TextUtils.isEmpty(text)) {
			return null;
		}

		return mIsDouble ? (Number) parseDouble(numEditText.getText().toString()) : parseInteger(numEditText.getText().toString());
	}

	@Override
	public void setInputValue(Number v) {
		num = v;
		// Setting the text fires the watcher, so the value is clamped and reported just as typed
		// input would be.
		numEditText.setText("" + num);
	}

	@Override
	public void cleanInput() {
	}

	@Override
	public void setEditable(boolean editable) {
		addButton.setEnabled(editable);
		reductionbutton.setEnabled(editable);
		numEditText.setEnabled(editable);
		numEditText.setBackgroundResource(editable ? R.drawable.component_middle_num_input : R.color.white);

		// Also hides both buttons when not editable; setEditablePrimary below only toggles enabled
		// state, with no visibility or background change.
		reductionbutton.setVisibility(editable ? View.VISIBLE : View.GONE);
		addButton.setVisibility(editable ? View.VISIBLE : View.GONE);
	}

	@Override
	public void setOnEditFinishListener(net.draberex.component.IExiuControl.OnEditFinishListener listener) {
	}

	@Override
	public String validateCtrlInput() {
		return null;
	}

	public interface changeNumListener {
		public void getNum(Number num);
	}

	public interface changeShopNumListener {
		public void getShopNum(Number shopnum);
	}

	/**
	 * The listeners and watcher read mMin each time they run, so a new minimum applies from the
	 * next click or edit.
	 */
	public void setmMin(int mMin) {
		this.mMin = mMin;
	}

	public void setEditablePrimary(boolean editable) {
		addButton.setEnabled(editable);
		reductionbutton.setEnabled(editable);
		numEditText.setEnabled(editable);
	}

	public EditText getNumEditText() {
		return numEditText;
	}

	public void setNumListener(changeNumListener numListener) {
		this.numListener = numListener;
	}

	public void setShopNumListener(changeShopNumListener shopNumListener) {
		this.shopNumListener = shopNumListener;
	}
}
