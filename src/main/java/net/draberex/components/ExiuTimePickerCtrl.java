/*
 * A start-and-end time range entered through two fields that each open a 24-hour time picker
 * dialog. The stored hours and minutes seed each dialog and are updated when the user picks a time
 * or when setInputValue parses a value, so a dialog reopens at the last time. The value reads as
 * two "HH:mm" texts joined by "#", while setInputValue expects each part with seconds.
 */
package net.draberex.components;

import android.app.TimePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.ixradex.R;

import java.util.Date;

import net.draberex.component.utils.DateUtil;
import net.draberex.components.validator.IValiator;

public class ExiuTimePickerCtrl extends LinearLayout implements IExiuControl<String>, View.OnClickListener {
	private EditText start;
	private EditText end;
	private int mStartHour;
	private int mStartMinute;
	private int mEndHour;
	private int mEndMinute;
	private IValiator validator;

	public ExiuTimePickerCtrl(Context context) {
		super(context);
		initView();
	}

	public ExiuTimePickerCtrl(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		View view = View.inflate(getContext(), R.layout.component_exiutimepicker_layout, this);
		start = (EditText) view.findViewById(R.id.starttime);
		end = (EditText) view.findViewById(R.id.endtime);
		// These only seed the dialogs; no text is written to the fields here.
		mStartHour = 8;
		mStartMinute = 0;
		mEndHour = 18;
		mEndMinute = 0;
		start.setOnClickListener(this);
		end.setOnClickListener(this);
	}

	@Override
	public void setOnEditFinishListener(ExiuEditView.OnEditFinishListener listener) {

	}

	@Override
	public String getInputValue() {
		// Example: fields "08:30" and "17:45" give "08:30#17:45"; two empty fields give "#".
		StringBuilder sb = new StringBuilder()
				.append(start.getText().toString().trim())
				.append("#")
				.append(end.getText().toString().trim());
		return sb.toString();
	}

	@Override
	public void setInputValue(String v) {
		// v must hold two parts split by '#', each with a colon. Example: "08:30:00#17:45:00" sets
		// the start to 8 and 30 and shows "08:30", because the text is cut before the last colon.
		String[] strings = v.split("#");
		Date dateStart = DateUtil.parseDate(strings[0], "HH:mm:ss");
		mStartHour = DateUtil.getHour(dateStart, true);
		mStartMinute = DateUtil.getMinute(dateStart);
		Date dateEnd = DateUtil.parseDate(strings[1], "HH:mm:ss");
		mEndHour = DateUtil.getHour(dateEnd, true);
		mEndMinute = DateUtil.getMinute(dateEnd);
		start.setText(strings[0].substring(0, strings[0].lastIndexOf(":")));
		end.setText(strings[1].substring(0, strings[1].lastIndexOf(":")));
	}

	@Override
	public void cleanInput() {

	}

	@Override
	public void setEditable(boolean editable) {
		end.setEnabled(editable);
		start.setEnabled(editable);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.starttime) { // 开始时间
			// The dialog opens at the stored start time, and the final true selects 24-hour mode.
			new TimePickerDialog(getContext(),
					new TimePickerDialog.OnTimeSetListener() {

						@Override
						public void onTimeSet(TimePicker view, int hourOfDay,
								int minute) {
							mStartHour = hourOfDay;
							mStartMinute = minute;
							start.setText(time2string(hourOfDay, minute));
						}
					}, mStartHour, mStartMinute, true).show();
		} else if (v.getId() == R.id.endtime) { // 结束时间
			new TimePickerDialog(getContext(),
					new TimePickerDialog.OnTimeSetListener() {

						@Override
						public void onTimeSet(TimePicker view, int hourOfDay,
								int minute) {
							mEndHour = hourOfDay;
							mEndMinute = minute;
							end.setText(time2string(hourOfDay, minute));
						}
					}, mEndHour, mEndMinute, true).show();
		}
	}

	/**
	 * Pads both parts to two digits: 9 and 5 give "09:05".
	 */
	protected CharSequence time2string(int hourOfDay, int minute) {
		StringBuilder sb = new StringBuilder()
				.append(String.format("%02d", hourOfDay))
				.append(":")
				.append(String.format("%02d", minute));
		return sb.toString();
	}

	@Override
	public void setValiator(IValiator v) {
		validator = v;
	}

	@Override
	public String validateCtrlInput() {
		return validator != null ? validator.validateInput() : null;
	}

}
