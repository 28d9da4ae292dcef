/*
 * Shows a dialog of five NumberPicker wheels for year, month, day, hour and minute, bounded by
 * minDate and maxDate and started at initialDate. show builds the dialog and its views, then
 * bindListeners reads the start values, attaches one change listener per wheel and sets the
 * wheels. The year, month, day and hour listeners write their field and call refreshRanges, which
 * narrows each lower wheel to what DateUtils allows for the fields above it. getResult returns
 * only the date part, as yyyy-MM-dd.
 */
package com.syrara.app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;

import com.syrara.app.R;
import com.syrara.app.util.DateUtils;
import com.syrara.app.view.picker.NumberPicker;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期时间选择框
 * 
 * 
 */
public final class DateTimePickerDialog {
	private final int wrapContent = LayoutParams.WRAP_CONTENT;
	private final int matchParent = LayoutParams.MATCH_PARENT;
	private Window window;
	private AlertDialog dialog;
	private NumberPicker yearPicker;
	private NumberPicker monthPicker;
	private NumberPicker dayPicker;
	private NumberPicker hourPicker;
	private NumberPicker minutePicker;

	/**
	 * Pads to two digits, so 3 becomes "03" and the keys built for DateUtils keep a fixed yyyyMM,
	 * yyyyMMdd or yyyyMMddHH shape.
	 */
	private DecimalFormat formatter = new DecimalFormat("00");

	private String minDate;
	private String maxDate;
	private String initialDate;

	/**
	 * Month runs 1 to 12, not 0-based like Calendar.MONTH; the change listeners in this package
	 * write these fields directly.
	 */
	int year;
	int month;
	int day;
	int hour;
	int minute;

	/**
	 * Works from the top down: each range comes from a key built from the fields above it, and
	 * month, day and hour are clamped into their new range before the next key is built.
	 */
	final void refreshRanges() {
		int[] monthRange = DateUtils.getMonthRange(year, minDate, maxDate);
		monthPicker.setMinValue(monthRange[0]);
		monthPicker.setMaxValue(monthRange[1]);
		// Each field follows its wheel into the new range, so the narrower ranges below are
		// worked out for the value shown.
		month = Math.max(monthRange[0], Math.min(month, monthRange[1]));

		// For month 3 the key is the year followed by "03".
		int[] dayRange = DateUtils.getDayRange(
				new StringBuilder(String.valueOf(year)).append(
						formatter.format(month)).toString(), minDate, maxDate);
		dayPicker.setMinValue(dayRange[0]);
		dayPicker.setMaxValue(dayRange[1]);
		day = Math.max(dayRange[0], Math.min(day, dayRange[1]));

		int[] hourRange = DateUtils.getHourRange(
				new StringBuilder(String.valueOf(year)).append(
						formatter.format(month)).append(formatter.format(day))
						.toString(), minDate, maxDate);
		hourPicker.setMinValue(hourRange[0]);
		hourPicker.setMaxValue(hourRange[1]);
		hour = Math.max(hourRange[0], Math.min(hour, hourRange[1]));

		int[] minuteRange = DateUtils.getMinuteRange(
				new StringBuilder(String.valueOf(year)).append(
						formatter.format(month)).append(formatter.format(day))
						.append(formatter.format(hour)).toString(), minDate,
				maxDate);
		minutePicker.setMinValue(minuteRange[0]);
		minutePicker.setMaxValue(minuteRange[1]);
	}

	/**
	 * initValues must run first to set the start values and the year range; refreshRanges then
	 * bounds the lower wheels for those values, so each setValue below lands within its range.
	 */
	private void bindListeners() {
		initValues();

		yearPicker.setOnValueChangedListener(new YearChangeListener(this));
		monthPicker.setOnValueChangedListener(new MonthChangeListener(this));
		dayPicker.setOnValueChangedListener(new DayChangeListener(this));
		hourPicker.setOnValueChangedListener(new HourChangeListener(this));
		minutePicker.setOnValueChangedListener(new MinuteChangeListener(this));

		refreshRanges();
		yearPicker.setValue(year);
		monthPicker.setValue(month);
		dayPicker.setValue(day);
		hourPicker.setValue(hour);
		minutePicker.setValue(minute);
	}

	private void initValues() {
		SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Calendar calendar = Calendar.getInstance();
		// initialDate must match yyyy-MM-dd HH:mm; if it does not parse, the stack trace is
		// printed and the calendar keeps the current time.
		try {
			calendar.setTime(formater.parse(this.initialDate));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		year = calendar.get(Calendar.YEAR);
		// Adding 1 turns the 0-based Calendar month into 1 to 12.
		month = calendar.get(Calendar.MONTH) + 1;
		day = calendar.get(Calendar.DAY_OF_MONTH);
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		minute = calendar.get(Calendar.MINUTE);

		yearPicker.setMaxValue(DateUtils.getCalendarField(Calendar.YEAR,
				maxDate));
		yearPicker.setMinValue(DateUtils.getCalendarField(Calendar.YEAR,
				minDate));
		// The year shown is kept within that range too.
		year = Math.max(DateUtils.getCalendarField(Calendar.YEAR, minDate),
				Math.min(year, DateUtils.getCalendarField(Calendar.YEAR, maxDate)));
	}

	/**
	 * 确认取消
	 */
	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * 日期选择框
	 * 
	 * @param context
	 * @param minDate
	 * @param maxDate
	 * @param initialDate
	 * @param listener
	 */
	public void show(Context context, String minDate, String maxDate,
			String initialDate, OnClickListener listener) {
		this.minDate = minDate;
		this.maxDate = maxDate;
		this.initialDate = initialDate;
		dialog = new AlertDialog.Builder(new ContextThemeWrapper(context,
				R.style.DialogPicker)).create();
		// The views are looked up only after setContentView on the shown dialog's window, so
		// findViewById finds the picker layout.
		dialog.show();
		dialog.getWindow().setLayout(matchParent, wrapContent);
		window = dialog.getWindow();
		window.setContentView(R.layout.dialog_picker);
		((Button) window.findViewById(R.id.btn_ok)).setOnClickListener(listener);
		((Button) window.findViewById(R.id.btn_no)).setOnClickListener(listener);
		yearPicker = (NumberPicker) window.findViewById(R.id.number_Year);
		monthPicker = (NumberPicker) window.findViewById(R.id.number_Month);
		dayPicker = (NumberPicker) window.findViewById(R.id.number_day);
		hourPicker = (NumberPicker) window.findViewById(R.id.number_hour);
		minutePicker = (NumberPicker) window.findViewById(R.id.number_min);

		yearPicker.setFocusable(true);
		yearPicker.setFocusableInTouchMode(true);
		monthPicker.setFocusable(true);
		monthPicker.setFocusableInTouchMode(true);
		dayPicker.setFocusable(true);
		dayPicker.setFocusableInTouchMode(true);
		hourPicker.setFocusable(true);
		hourPicker.setFocusableInTouchMode(true);
		minutePicker.setFocusable(true);
		minutePicker.setFocusableInTouchMode(true);
		// Touches outside the dialog do not close it.
		dialog.setCanceledOnTouchOutside(false);
		bindListeners();
	}

	/**
	 * 获取选取时间
	 * 
	 * @return
	 */
	public String getResult() {
		// Reads the wheels and writes their values back to the fields; hour and minute are neither
		// read nor returned.
		year = yearPicker.getValue();
		month = monthPicker.getValue();
		day = dayPicker.getValue();
		return new StringBuilder(String.valueOf(year)).append("-")
				.append(formatter.format(month)).append("-")
				.append(formatter.format(day)).toString();
	}
}
