package com.ixradex.newexiu.newcomment;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.ixradex.model.account.UserViewModel;
import com.ixradex.newexiu.newcomment.gregoriancalender.ChineseCalendar;

import java.util.Calendar;
import java.util.Locale;

/**
 * Dialog for the birthday: a date and whether it is kept by the lunar calendar. From the date it
 * gives the Chinese zodiac animal and the star sign. The confirm listener gets the date as shown.
 */
public class AgeZodiacDialog extends Dialog {

	private static final String ZODIACS = "鼠牛虎兔龙蛇马羊猴鸡狗猪";
	private static final String[] CONSTELLATIONS = { "摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座",
			"狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座" };
	/** Day of each month on which the next sign begins. */
	private static final int[] SIGN_START_DAYS = { 20, 19, 21, 20, 21, 21, 23, 23, 23, 23, 22, 22 };

	public interface OnAgeZodiacConfirm {
		void value(String date);
	}

	private ChineseCalendar mBirth;
	private boolean mLunar;
	private String mTvDate = "";
	private OnAgeZodiacConfirm mConfirm;

	public AgeZodiacDialog(Context context, int theme) {
		super(context, theme);
	}

	public void setOnAgeZodiacConfirm(OnAgeZodiacConfirm confirm) {
		mConfirm = confirm;
	}

	/** Takes the birthday ("yyyy-MM-dd…") and its calendar from the user. */
	public void initModle(UserViewModel model) {
		mBirth = null;
		mLunar = model.isLunarBirth();
		String birth = model.getBirth();
		if (birth != null && birth.length() >= 10) {
			try {
				mBirth = new ChineseCalendar();
				mBirth.clear();
				mBirth.set(Integer.parseInt(birth.substring(0, 4)), Integer.parseInt(birth.substring(5, 7)) - 1,
						Integer.parseInt(birth.substring(8, 10)));
			} catch (NumberFormatException e) {
				mBirth = null;
			}
		}
	}

	public void showView() {
		LinearLayout content = new LinearLayout(getContext());
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(0xFFFFFFFF);
		final DatePicker picker = new DatePicker(getContext());
		Calendar start = mBirth != null ? mBirth : Calendar.getInstance();
		picker.updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
		picker.setMaxDate(System.currentTimeMillis());
		final CheckBox lunar = new CheckBox(getContext());
		lunar.setText("农历生日");
		lunar.setChecked(mLunar);
		Button confirm = new Button(getContext());
		confirm.setText("确定");
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mBirth = new ChineseCalendar();
				mBirth.clear();
				mBirth.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
				mLunar = lunar.isChecked();
				mTvDate = mLunar ? getChineseDateStr() : getBirthStr();
				if (mConfirm != null) {
					mConfirm.value(mTvDate);
				}
			}
		});
		content.addView(picker);
		content.addView(lunar);
		content.addView(confirm);
		setContentView(content);
		show();
	}

	/** The date chosen in this dialog as shown, "" until one is chosen. */
	public String getTvDate() {
		return mTvDate;
	}

	public Calendar getCalender() {
		return mBirth;
	}

	/** "yyyy-MM-dd", "" without a birthday. */
	public String getBirthStr() {
		if (mBirth == null) {
			return "";
		}
		return String.format(Locale.US, "%04d-%02d-%02d", mBirth.get(Calendar.YEAR), mBirth.get(Calendar.MONTH) + 1,
				mBirth.get(Calendar.DAY_OF_MONTH));
	}

	/** Lunar date "year-month-day", a leap month marked 闰; "" without a birthday. */
	public String getChineseDateStr() {
		if (mBirth == null) {
			return "";
		}
		return mBirth.get(ChineseCalendar.CHINESE_YEAR) + "-"
				+ String.valueOf(mBirth.get(ChineseCalendar.CHINESE_MONTH)).replace("-", "闰") + "-"
				+ mBirth.get(ChineseCalendar.CHINESE_DATE);
	}

	/** Animal of the lunar year, "" without a birthday. */
	public String getZodiacStr() {
		if (mBirth == null) {
			return "";
		}
		int index = ((mBirth.get(ChineseCalendar.CHINESE_YEAR) - 4) % 12 + 12) % 12;
		return ZODIACS.substring(index, index + 1);
	}

	/** Star sign of the date, "" without a birthday. */
	public String getConstellationStr() {
		if (mBirth == null) {
			return "";
		}
		int month = mBirth.get(Calendar.MONTH);
		return CONSTELLATIONS[mBirth.get(Calendar.DAY_OF_MONTH) < SIGN_START_DAYS[month] ? month : month + 1];
	}

	public boolean isLunarBitrh() {
		return mLunar;
	}
}
