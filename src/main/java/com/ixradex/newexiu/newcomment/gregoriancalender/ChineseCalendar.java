package com.ixradex.newexiu.newcomment.gregoriancalender;

import java.util.GregorianCalendar;

/**
 * Gregorian calendar that also answers the Chinese lunar date of its day: CHINESE_YEAR (the
 * Gregorian number of the lunar year), CHINESE_MONTH (1 to 12, negative for a leap month) and
 * CHINESE_DATE (1 to 30).
 */
public class ChineseCalendar extends GregorianCalendar {

	public static final int CHINESE_YEAR = 801;
	public static final int CHINESE_MONTH = 802;
	public static final int CHINESE_DATE = 803;

	/** Lunar years are counted from 2637 BC there, so 2637 is taken off. */
	private static final int EPOCH_OFFSET = 2637;

	@Override
	public int get(int field) {
		if (field < CHINESE_YEAR || field > CHINESE_DATE) {
			return super.get(field);
		}
		android.icu.util.ChineseCalendar lunar = new android.icu.util.ChineseCalendar();
		lunar.setTimeInMillis(new GregorianCalendar(super.get(YEAR), super.get(MONTH), super.get(DAY_OF_MONTH)).getTimeInMillis());
		if (field == CHINESE_YEAR) {
			return lunar.get(android.icu.util.Calendar.EXTENDED_YEAR) - EPOCH_OFFSET;
		}
		if (field == CHINESE_MONTH) {
			int month = lunar.get(android.icu.util.Calendar.MONTH) + 1;
			return lunar.get(android.icu.util.ChineseCalendar.IS_LEAP_MONTH) == 1 ? -month : month;
		}
		return lunar.get(android.icu.util.Calendar.DAY_OF_MONTH);
	}
}
