/*
 * Single date dialog on one Calendar. It opens at the initial value; setting a date writes
 * yyyy-MM-dd into the TextView and then sends an empty message 518 if a handler was given.
 * Cancelling leaves the text unchanged and sends nothing.
 */
package com.solsano.datepicker;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Handler;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期选择对话框：以 initDateTime（yyyy-MM-dd，解析失败则为今天）为初值，
 * 选定后把 yyyy-MM-dd 写回 TextView；传了 handler 时再发送消息 518。
 */
public class DateTimePickDialogUtil2 {
	private final Activity activity;
	private final String initDateTime;
	private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

	public DateTimePickDialogUtil2(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
	}

	public DatePickerDialog dateTimePicKDialog(TextView inputDate) {
		return dateTimePicKDialog(inputDate, null);
	}

	public DatePickerDialog dateTimePicKDialog(final TextView inputDate, final Handler handler) {
		final Calendar calendar = Calendar.getInstance();
		try {
			if (initDateTime != null) {
				// The initial value must match yyyy-MM-dd exactly; a null or unparsable value
				// leaves the calendar at now.
				calendar.setTime(format.parse(initDateTime));
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				calendar.set(year, month, dayOfMonth);
				// The text is updated before message 518 is sent, so a handler reading the
				// TextView sees the new date.
				inputDate.setText(format.format(calendar.getTime()));
				if (handler != null) {
					handler.sendEmptyMessage(518);
				}
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		dialog.setTitle("设置日期");
		dialog.show();
		return dialog;
	}
}
