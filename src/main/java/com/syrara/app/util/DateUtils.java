/*
 * Parses and formats date strings with SimpleDateFormat and Calendar in the default time zone. The
 * range methods take a begin and end time in yyyy-MM-dd HH:mm plus a selected larger unit, and
 * return a two-element {min, max} array of the allowed values of the next smaller unit. getTimeAgo
 * turns a seconds timestamp into a relative label. getCalendarField, getDaysInMonth and
 * convertDateFormat log unparsable input and fall back to the current time.
 */
package com.syrara.app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

	public static int getCalendarField(int field, String strDate) {

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(formatter.parse(strDate));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return calendar.get(field);
	}

	public static int getDaysInMonth(String strDate) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMM");
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(formatter.parse(strDate));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Gives 28 to 31 for the month given as yyyyMM.
		return c.getActualMaximum(Calendar.DATE);
	}

	public static String getDateAfterDays(int offset) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Calendar calendar = Calendar.getInstance();
		// A negative offset goes back in time.
		calendar.add(Calendar.DATE, offset);
		return df.format(calendar.getTime());
	}

	public static String getDateOffset(int year, int month, int day) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

		Calendar calendar = Calendar.getInstance();
		// Days, then years, then months are added, and Calendar clamps the day at each step, so
		// adding one month from day 31 lands on day 30 of a 30-day month.
		calendar.add(Calendar.DATE, day);
		calendar.add(Calendar.YEAR, year);
		calendar.add(Calendar.MONTH, month);
		return df.format(calendar.getTime());
	}

	public static String getDateOffsetWithFormat(int year, int month, int day,
			String format) {
		SimpleDateFormat df = new SimpleDateFormat(format);
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, day);
		calendar.add(Calendar.YEAR, year);
		calendar.add(Calendar.MONTH, month);
		return df.format(calendar.getTime());
	}

	public static String convertDateFormat(String strDate, String format) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(formatter.parse(strDate));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		SimpleDateFormat format1 = new SimpleDateFormat(format);
		return format1.format(calendar.getTime());
	}

	public static int[] getMonthRange(int byYear, String beginDt, String endDt) {
		int beginYear = getCalendarField(Calendar.YEAR, beginDt);
		int endYear = getCalendarField(Calendar.YEAR, endDt);

		// Calendar.MONTH is zero-based, so 1 is added to get 1 to 12.
		int beginMonth = getCalendarField(Calendar.MONTH, beginDt) + 1;
		int endMonth = getCalendarField(Calendar.MONTH, endDt) + 1;

		int[] monthMinMax = new int[2];

		// Example: a begin in month 10 of year Y and an end in month 3 of Y+1 gives {10, 12} for
		// Y, {1, 3} for Y+1 and {1, 12} for any other year; within one year, byYear is ignored.
		if (beginYear == endYear) {
			monthMinMax[0] = beginMonth;
			monthMinMax[1] = endMonth;
		} else {
			if (byYear == beginYear) {
				monthMinMax[0] = beginMonth;
				monthMinMax[1] = 12;
			} else if (byYear == endYear) {
				monthMinMax[0] = 1;
				monthMinMax[1] = endMonth;
			} else {
				monthMinMax[0] = 1;
				monthMinMax[1] = 12;
			}
		}

		return monthMinMax;
	}

	public static int[] getHourRange(String byDay, String beginDt, String endDt) {
		int beginHour = getCalendarField(Calendar.HOUR_OF_DAY, beginDt);
		int endHour = getCalendarField(Calendar.HOUR_OF_DAY, endDt);

		// byDay must be in yyyyMMdd form to match these keys.
		String beginDay = convertDateFormat(beginDt, "yyyyMMdd");
		String endDay = convertDateFormat(endDt, "yyyyMMdd");

		int[] dayMinMax = new int[2];

		if (beginDay.equals(endDay)) {
			dayMinMax[0] = beginHour;
			dayMinMax[1] = endHour;
		} else {
			if (byDay.equals(beginDay)) {
				dayMinMax[0] = beginHour;
				dayMinMax[1] = 23;
			} else if (byDay.equals(endDay)) {
				dayMinMax[0] = 0;
				dayMinMax[1] = endHour;
			} else {
				dayMinMax[0] = 0;
				dayMinMax[1] = 23;
			}

		}

		return dayMinMax;
	}

	public static int[] getMinuteRange(String byHour, String beginDt,
			String endDt) {
		int beginMinute = getCalendarField(Calendar.MINUTE, beginDt);
		int endMinute = getCalendarField(Calendar.MINUTE, endDt);

		// byHour must be in yyyyMMddHH form.
		String beginHour = convertDateFormat(beginDt, "yyyyMMddHH");
		String endHour = convertDateFormat(endDt, "yyyyMMddHH");

		int[] minuteMinMax = new int[2];

		if (beginHour.equals(endHour)) {
			minuteMinMax[0] = beginMinute;
			minuteMinMax[1] = endMinute;
		} else {
			if (byHour.equals(beginHour)) {
				minuteMinMax[0] = beginMinute;
				minuteMinMax[1] = 59;
			} else if (byHour.equals(endHour)) {
				minuteMinMax[0] = 0;
				minuteMinMax[1] = endMinute;
			} else {
				minuteMinMax[0] = 0;
				minuteMinMax[1] = 59;
			}

		}
		return minuteMinMax;
	}

	public static int[] getDayRange(String byMonth, String beginDt, String endDt) {
		int beginDay = getCalendarField(Calendar.DAY_OF_MONTH, beginDt);
		int endDay = getCalendarField(Calendar.DAY_OF_MONTH, endDt);

		// byMonth must be in yyyyMM form; it also sets the last day through getDaysInMonth.
		String beginMonth = convertDateFormat(beginDt, "yyyyMM");
		String endMonth = convertDateFormat(endDt, "yyyyMM");

		int[] dayMinMax = new int[2];

		if (beginMonth.equals(endMonth)) {
			dayMinMax[0] = beginDay;
			dayMinMax[1] = endDay;
		} else {
			if (byMonth.equals(beginMonth)) {
				dayMinMax[0] = beginDay;
				dayMinMax[1] = DateUtils.getDaysInMonth(byMonth);
			} else if (byMonth.equals(endMonth)) {
				dayMinMax[0] = 1;
				dayMinMax[1] = endDay;
			} else {
				dayMinMax[0] = 1;
				dayMinMax[1] = DateUtils.getDaysInMonth(byMonth);
			}
		}

		return dayMinMax;
	}

	public static long daysBetween(String startDate, String endDate) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		long quot = -1;
		try {
			Date date1 = sdf.parse(startDate);
			Date date2 = sdf.parse(endDate);
			// The result is startDate minus endDate, so a later start is positive; rounding
			// absorbs days of 23 or 25 hours from daylight-saving shifts. Unparsable input returns
			// -1.
			quot = date1.getTime() - date2.getTime();
			quot = Math.round(quot / (1000.0 * 60 * 60 * 24));
		} catch (Exception e) {
		}

		return quot;
	}

	public static String getTimeAgo(String millisTime) {
		StringBuffer output = new StringBuffer();

		// The value is read as seconds since the epoch, since it is multiplied by 1000; a
		// non-numeric string throws NumberFormatException.
		long milliseconds = Long.parseLong(millisTime);

		milliseconds = System.currentTimeMillis() - milliseconds * 1000;

		// seconds uses integer division, so ceil changes nothing there; the other units divide by
		// a float and round up, so any started minute, hour or day counts.
		long seconds = (long) Math.ceil(milliseconds / 1000);
		long minutes = (long) Math.ceil(milliseconds / 60 / 1000F);
		long hours = (long) Math.ceil(milliseconds / 60 / 60 / 1000F);
		long days = (long) Math.ceil(milliseconds / 24 / 60 / 60 / 1000F);

		long remain = 0;

		// A unit is used once its rounded-up count exceeds 1. Example: 90 minutes elapsed gives
		// days 1 and hours ceil(1.5) = 2, so the label is 2 hours; 30 seconds gives minutes 1 and
		// falls through to the seconds count of 30.
		if ((remain = days - 1) > 0) {
			output.append((days + "天"));
		} else if ((remain = hours - 1) > 0) {
			if (hours >= 24)
				output.append("1天");
			else
				output.append((hours + "小时"));
		} else if ((remain = minutes - 1) > 0) {
			if (minutes == 60)
				output.append("1小时");
			else
				output.append((minutes + "分钟"));
		} else if ((remain = seconds - 1) > 0) {
			if (seconds == 60)
				output.append("1分钟");
			else
				output.append((seconds + "秒"));
		} else {
			// One second or less, or a time in the future, gets this fixed label.
			output.append("刚刚");
		}

		// Every other label gets the trailing suffix character.
		if (!output.toString().equals("刚刚"))
			output.append("前");

		return output.toString();
	}
}
