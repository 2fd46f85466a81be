/*
 * Profile row showing a user's age, zodiac and constellation text and birth date, with a privacy
 * checkbox. The birth data live in AgeZodiacDialog, and this row reads them through its getters.
 * Tapping the date area opens the dialog; a confirm refreshes the texts, closes the dialog and
 * notifies onEditFinishListener. initModle binds the user model, installs the confirm handler and
 * fills the texts, so it has to run after createInputView has set up the views.
 */
package com.ixradex.newexiu.newcomment;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.model.account.UserViewModel;
import com.ixradex.newexiu.newcomment.gregoriancalender.ChineseCalendar;
import com.ixradex.util.FormatHelper;
import com.ixradex.util.UIHelper;

import net.draberex.component.utils.DateUtil;
import net.draberex.components.utils.ScreenUtil;

public class InputAgeZodiacCtrl extends InputItemViewBase {

    private CheckBox fromBox;
    private TextView tvAge;
    private TextView tvZodia;
    private TextView tvBirth;
    private int ageByBirthday;
    private AgeZodiacDialog ageZodiacDialog;
    private UserViewModel mUserModel;

    public InputAgeZodiacCtrl(Context context) {
        super(context);
        // The dialog is created here, so the delegating getters never see a null dialog.
        ageZodiacDialog = new AgeZodiacDialog(getContext(), R.style.TRANSDIALOG_flating);
    }

    public InputAgeZodiacCtrl(Context context, AttributeSet attrs) {
        super(context, attrs);
        ageZodiacDialog = new AgeZodiacDialog(getContext(), R.style.TRANSDIALOG_flating);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    protected View createInputView() {

        View component_input_age_zodiac_item = UIHelper.inflate(R.layout.component_input_age_zodiac_item);

        try {
            // Moves the left title from vertically centred to the top with a 16dp top padding. If
            // the layout params are not RelativeLayout's, the exception is printed and layout
            // continues.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLeftTitle.getLayoutParams();
            layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
            mLeftTitle.setLayoutParams(layoutParams);
            mLeftTitle.setPadding(mLeftTitle.getPaddingLeft(), ScreenUtil.dp2px(16),mLeftTitle.getPaddingRight(),mLeftTitle.getPaddingBottom());
        } catch (Exception e) {
            e.printStackTrace();
        }

        fromBox = (CheckBox) component_input_age_zodiac_item.findViewById(R.id.from_box);
        tvAge = (TextView) component_input_age_zodiac_item.findViewById(R.id.tv_age);
        tvZodia = (TextView) component_input_age_zodiac_item.findViewById(R.id.tv_age_zodia);
        tvBirth = (TextView) component_input_age_zodiac_item.findViewById(R.id.tv_birth);

        // Only the ll_date area opens the dialog; tapping the rest of the row does nothing.
        component_input_age_zodiac_item.findViewById(R.id.ll_date).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickInputView(v);
            }
        });

        // A privacy toggle is reported at once, without waiting for a dialog confirm.
        fromBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onEditFinishListener != null) {
                    onEditFinishListener.onEditFinish(getInputValue());
                }
            }
        });
        return component_input_age_zodiac_item;
    }

    @Override
    public Object getInputValue() {
        return "";
    }

    /**
     * Birth text priority: the dialog's confirmed date when not empty; otherwise the lunar form
     * built from calendar fields when the birth is lunar; otherwise the formatted stored birth
     * string. The age always comes from getBirthStr, whichever branch ran.
     */
    private void initDate() {
        if(TextUtils.isEmpty(ageZodiacDialog.getTvDate())){
            if (!TextUtils.isEmpty(getBirthStr()) && isLunarBitrh()) {

                ChineseCalendar chineseCalendar = FormatHelper.parseChineseCalendar(getBirthStr());

                // 801/802/803: 农历年/月/日字段，闰月以负数表示
                tvBirth.setText(chineseCalendar.get(801) + "-" + String.valueOf(chineseCalendar.get(802)).replace("-", "闰") + "-" + chineseCalendar.get(803));
            } else {
                tvBirth.setText(FormatHelper.formatCutBackstageDate(getBirthStr()));
            }
        }else {
            tvBirth.setText(FormatHelper.formatCutBackstageDate(ageZodiacDialog.getTvDate()));
        }

        ageByBirthday = DateUtil.getAgeByBirthday(getBirthStr());
        // Example: an age of 25 shows as "25岁".
        tvAge.setText(String.format("%d岁", ageByBirthday));
        // Shown as "属" + zodiac, two spaces, then the constellation.
        tvZodia.setText("属" + getZodiacStr() + "  " + getConstellationStr());
    }

    @Override
    protected void clickInputView(View v) {
        // Rebinds the dialog to the current model before each show and records it in
        // mCurrentDialog.
        ageZodiacDialog.initModle(mUserModel);
        mCurrentDialog = ageZodiacDialog;
        ageZodiacDialog.showView();
    }

    public void initModle(UserViewModel model) {
        if (model == null) {
            // A null model falls back to the signed-in user from Const.getUSER().
            mUserModel = Const.getUSER();
        } else {
            mUserModel = model;
        }

        ageZodiacDialog.setOnAgeZodiacConfirm(new AgeZodiacDialog.OnAgeZodiacConfirm() {
            @Override
            public void value(String date) {
                // Order on confirm: refresh the texts, close the dialog, then notify the listener.
                initDate();
                dismissDialog();
                if (onEditFinishListener != null) {
                    onEditFinishListener.onEditFinish(getInputValue());
                }
            }
        });

        ageZodiacDialog.initModle(mUserModel);
        // The checkbox starts from the model's privacy flag, and isPrivacy reads it back.
        fromBox.setChecked(mUserModel.isPrivacy());
        initDate();
    }

    /**
     * Birth, zodiac, constellation and lunar flag are read live from the dialog; getAgeByBirthday
     * instead returns the value cached by the last initDate.
     */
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

    public boolean isPrivacy() {
        return fromBox.isChecked();
    }

    public int getAgeByBirthday() {
        return ageByBirthday;
    }
}
