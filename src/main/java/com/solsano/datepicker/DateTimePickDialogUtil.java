/*
 * Chains two dialogs on one Calendar. The date dialog opens at the initial value; setting a date
 * writes it into the calendar and opens a 24-hour time dialog seeded from the same calendar.
 * Setting the time writes the full value into the TextView. Cancelling either dialog leaves the
 * text unchanged.
 */
package com.solsano.datepicker;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期时间选择：以 initDateTime（yyyy年MM月dd日 HH:mm，解析失败则为现在）为初值，先选日期再选时间，
 * 把结果按同一格式写回 TextView。
 */
public class DateTimePickDialogUtil {
	private final Activity activity;
	private final String initDateTime;
	private final SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA);

	public DateTimePickDialogUtil(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
	}

	public DatePickerDialog dateTimePicKDialog(final TextView inputDate) {
		final Calendar calendar = Calendar.getInstance();
		try {
			if (initDateTime != null) {
				// A null initial value keeps the current time; an unparsable one is logged and
				// also falls back to now.
				calendar.setTime(format.parse(initDateTime));
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				// The picker's month is 0-based like Calendar's, so it passes straight through.
				calendar.set(year, month, dayOfMonth);
				new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						// Only hour and minute are set, so seconds stay from the initial value and
						// are dropped by the output format.
						calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
						calendar.set(Calendar.MINUTE, minute);
						inputDate.setText(format.format(calendar.getTime()));
					}
				}, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		dialog.setTitle("设置日期时间");
		dialog.show();
		return dialog;
	}
}
