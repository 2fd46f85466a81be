/*
 * Edits a gender value in one of two modes chosen by inputWay. With 1 it behaves as the inherited
 * text item and opens a two-button dialog on click. Otherwise createInputView builds inline male
 * and female radio buttons, and the value lives in the value field rather than the text view.
 * getInputValue, setInputValue and setEditable each branch on the same inputWay, so they have to
 * see the mode that built the view.
 */
package com.ixradex.newexiu.newcomment;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ixradex.R;
import com.ixradex.model.enums.EnumSex;
import com.ixradex.sdk.BaseHeaderDialog;
import com.ixradex.util.UIHelper;

import net.draberex.components.utils.ScreenUtil;

public class InputEditGenderCtrl extends InputEditTextItemCtrl {
	private RadioButton male;
	private RadioButton female;
	private String value;

	public InputEditGenderCtrl(Context context) {
		super(context);
	}

	public InputEditGenderCtrl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected View createInputView() {
		View inflate;
		if (inputWay == 1) {
			inflate = super.createInputView();
		} else {
			inflate = UIHelper.inflate(R.layout.component_input_sex_item);
			
			RadioGroup rg_sex = (RadioGroup)inflate.findViewById(R.id.rg_sex);
			male = (RadioButton)inflate.findViewById(R.id.rb_man);
			female = (RadioButton)inflate.findViewById(R.id.rb_female);

			// Inline buttons copy the size and color set for the right-hand text, with the stored
			// pixel size converted to sp.
			male.setTextSize(ScreenUtil.px2sp(rightTextSize));
			male.setTextColor(rightTextColor);
			female.setTextSize(ScreenUtil.px2sp(rightTextSize));
			female.setTextColor(rightTextColor);
			
			if (!TextUtils.isEmpty(getInputValue())) {
				male.setChecked(getInputValue().equals(EnumSex.Male));
				female.setChecked(getInputValue().equals(EnumSex.Female));
			}
			
			OnClickListener onClickListener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onEditFinishListener != null)
						onEditFinishListener.onEditFinish(getInputValue());
				}
			};
			male.setOnClickListener(onClickListener);
			female.setOnClickListener(onClickListener);
			
			// Checking either button stores the value; the click listener above only reports it to
			// the finish listener.
			rg_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					setInputValue(male.isChecked() ? EnumSex.Male: EnumSex.Female);
				}
			});
		}

		return inflate;
	}
	
	@Override
	protected void clickInputView(View v) {
		mCurrentDialog = new BaseHeaderDialog(getContext());
		mCurrentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_info_textctr_usersex, null);
		final RadioButton male = (RadioButton) view.findViewById(R.id.personal_gender_male);
		final RadioButton female = (RadioButton) view.findViewById(R.id.personal_gender_female);
		if(!TextUtils.isEmpty(getInputValue())){
			male.setChecked(getInputValue().equals(EnumSex.Male));
			female.setChecked(getInputValue().equals(EnumSex.Female));
		}
		RadioGroup readio = (RadioGroup) view.findViewById(R.id.personal_gender_radio);
		readio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Selecting in the dialog writes the value, closes the dialog and reports it in
				// one step.
				setInputValue(male.isChecked() ? EnumSex.Male : EnumSex.Female);
				dismissDialog();

                if (onEditFinishListener != null)
                    onEditFinishListener.onEditFinish(getInputValue());
			}
		});

		mCurrentDialog.setContentView(view);
		mCurrentDialog.show();
	}

    @Override
    public String getInputValue() {
        // In inline mode an unset or empty value reads as a fixed default instead of an empty
        // string.
        return inputWay == 1 ? super.getInputValue() : TextUtils.isEmpty(value) ? "女" : value;
    }

    @Override
    public void setInputValue(Object v) {
        // Null is ignored in both modes; inline mode uses the male and female buttons created by
        // createInputView.
        if (v == null) return;
        if (inputWay == 1) {
            super.setInputValue(v);
        } else {
            value = v.toString();
            male.setChecked(value.equals(EnumSex.Male));
            female.setChecked(value.equals(EnumSex.Female));
        }
    }

    @Override
    public void setEditable(boolean enabled) {
        // In inline mode editability is left unchanged.
        if (inputWay == 1)
            super.setEditable(enabled);
    }
}
