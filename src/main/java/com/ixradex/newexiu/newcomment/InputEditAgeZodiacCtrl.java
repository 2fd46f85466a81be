/*
 * Shows age, zodiac and constellation text, edited through an AgeZodiacDialog built in the
 * constructor. initModle binds a user model, or the current user when given null. It also
 * registers the confirm callback that writes the text, closes the dialog and notifies the finish
 * listener, and it fills in the initial text. clickInputView reuses that dialog with the same
 * model, and the birth, zodiac and constellation getters read straight from it.
 */
package com.ixradex.newexiu.newcomment;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.model.account.UserViewModel;

public class InputEditAgeZodiacCtrl extends InputEditTextItemCtrl {
	private UserViewModel mUserModel;
	private AgeZodiacDialog ageZodiacDialog;
	private int textType;
	
	public InputEditAgeZodiacCtrl(Context context) {
		super(context);
		ageZodiacDialog = new AgeZodiacDialog(getContext(), R.style.TRANSDIALOG_flating);
		textType = 1;
	}
	
	/**
	 * This constructor reads textType from the birthday attribute. The one-argument constructor
	 * uses the default 1.
	 */
	public InputEditAgeZodiacCtrl(Context context, AttributeSet attrs) {
		super(context, attrs);
		ageZodiacDialog = new AgeZodiacDialog(getContext(), R.style.TRANSDIALOG_flating);
		TypedArray td = context.obtainStyledAttributes(attrs, R.styleable.InputEditTextItemCtrl);
		textType = td.getInt(R.styleable.InputEditTextItemCtrl_birthday, 1);
		td.recycle();
	}
	
	@Override
	protected void clickInputView(View v) {
		// mUserModel stays null until initModle runs, so that call comes before the first click.
		ageZodiacDialog.initModle(mUserModel);
		mCurrentDialog = ageZodiacDialog;
		ageZodiacDialog.showView();
	}
	
	public void initModle(UserViewModel model) {
		if (model == null)
			this.mUserModel = Const.getUSER();
		else
			this.mUserModel = model;

		ageZodiacDialog.setOnAgeZodiacConfirm(new AgeZodiacDialog.OnAgeZodiacConfirm() {
			@Override
			public void value(String value) {
				setInputValue(value);
				dismissDialog();

                if (onEditFinishListener != null)
                    onEditFinishListener.onEditFinish(getInputValue());
			}
		});
		ageZodiacDialog.initModle(mUserModel);
		int age = mUserModel.getIntAge();
		// Initial text is written only when both zodiac and constellation are non-empty; otherwise
		// the field keeps its previous text.
		if (!TextUtils.isEmpty(mUserModel.getZodiac()) && !TextUtils.isEmpty(mUserModel.getConstellation()))
			setInputValue(age + "岁 属" + mUserModel.getZodiac() + " " + mUserModel.getConstellation());
	}
	
	@Override
	public void setInputValue(Object v) {
		// With textType 0 the passed value is discarded and the dialog's Chinese date string is
		// shown instead; 1 and any other type pass the value through unchanged.
		switch (textType) {
		case 0:
			v = ageZodiacDialog.getChineseDateStr();
			break;
		case 1:
			break;
		default:
		}
		super.setInputValue(v);
	}
	
	public String getBirthStr() {
		return ageZodiacDialog.getBirthStr();
	}

	public String getZodiacStr() {
		return ageZodiacDialog.getZodiacStr();
	}

	public String getConstellationStr() {
		return ageZodiacDialog.getConstellationStr();
	}

	public boolean isLunarBitrh() {
		return ageZodiacDialog.isLunarBitrh();
	}
}
