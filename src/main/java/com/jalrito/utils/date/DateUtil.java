/*
 * Static helpers that parse and format Date values with unpadded yyyy-M-d patterns in the device's
 * default time zone. They also shift instants by that zone's offset to move between local and UTC
 * wall time, cut times to the start or end of a local day, and convert between seconds and
 * minutes. Most parsers log a failure and return a fallback instead of throwing: the current time,
 * SystemMinDate or zero, depending on the method. The class also acts as a Comparator that orders
 * Date objects ascending.
 */
package com.jalrito.utils.date;

import android.text.TextUtils;

import com.jalrito.utils.logger.AbLogger;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/*******************************************************************************
 * Description: 时间处理公用方法
 ******************************************************************************/

public class DateUtil implements Comparator {
    /**
     * Formatting writes months and days without padding, while parsing accepts one or two digits,
     * so "1900-01-01" and "1900-1-1" both parse.
     */
    public static final String DateFormatTemplate = "yyyy-M-d";
    // 系统最小日期
    public static final Date SystemMinDate = getSystemMinDate();

    /**
     * 24-hour date-time pattern; ObjectUtil also uses it for Date fields.
     */
    public static final String DateTimeFormatTemplate = "yyyy-M-d HH:mm:ss";
    public static final String TimeFormatTemplate = "HH:mm:ss";

    // 系统最大日期
    public static final Date SystemMaxDate = getSystemMaxDate();

    /**
     * 获取系统允许的最小日期
     * 
     * @return
     */
    public static Date getSystemMinDate() {
        // Parsed with DateFormatTemplate in the default zone, so this is local midnight of that
        // day.
        String minDateStr = "1900-01-01";
        Date minDate = parseDate(minDateStr);

        long time = minDate.getTime();
        TimeZone tz = TimeZone.getDefault();
        // Adding the zone offset moves local midnight to UTC midnight: at +8 hours, local midnight
        // is 16:00 UTC on the previous day, and adding 8 hours gives 00:00 UTC.
        int offtime = tz.getOffset(time);
        Date m = new Date(time + offtime);

        return m;
    }

    /**
     * 获取系统允许的最大日期
     * 
     * @return
     */
    public static Date getSystemMaxDate() {
        String maxDateStr = "3000-12-31";
        Date maxDate = parseDate(maxDateStr);

        long time = maxDate.getTime();
        TimeZone tz = TimeZone.getDefault();
        // Same shift as in getSystemMinDate, giving UTC midnight of the last allowed day.
        int offtime = tz.getOffset(time);
        Date m = new Date(time + offtime);

        return m;
    }

    /**
     * 字符串转换日期
     * 
     * @param strDate 待转换的字符串
     * @return Date 转换后日期,如果不成功返回当前日期
     */
    public static Date parseDate(String strDate) {
        // On failure the error is logged and the current time is returned.
        Date convertDate = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat(DateFormatTemplate);
        try {
            // DateFormat.parse reads from the start and may stop early, so trailing text after a
            // valid date, such as a time part, is ignored.
            convertDate = dateFormat.parse(strDate);
        } catch (ParseException e) {
            AbLogger.ex(DateUtil.class.getName(), e);
        }
        return convertDate;
    }

    /**
     * 字符串转换日时间
     * 
     * @param strDate 待转换的字符串
     * @return Date 转换后时间
     */
    public static Date parseDateTime(String strDate) {
        // On failure the shared SystemMinDate object itself is returned, not a copy.
        Date convertDate = SystemMinDate;
        SimpleDateFormat dateFormat = new SimpleDateFormat(DateTimeFormatTemplate);
        try {
            convertDate = dateFormat.parse(strDate);
        } catch (ParseException e) {
            AbLogger.ex(DateUtil.class.getName(), e);
        }
        return convertDate;
    }

    /**
     * 将JSON日期(如"/Date(355622400000+0800)/")格式转为Date，默认使用getSystemMinDate为初始值
     * 
     * @param jsonDate
     * @return
     */
    public static Date parseFromJson(String jsonDate) {

        Date convertDate = SystemMinDate;
        // Digits are taken from index 6, just past "/Date(", up to the offset sign or the closing
        // ')'. "/Date(355622400000+0800)/" gives 355622400000, and the "+0800" part is
        // not applied.
        int posEnd = jsonDate.indexOf("+");
        if (posEnd < 0) {
            // The search starts at index 7 so that a minus sign on the milliseconds, at index 6,
            // is not taken as an offset: "/Date(-1000)/" has no '+' and no later '-', ends at ')',
            // and yields -1000.
            posEnd = jsonDate.indexOf("-", 7);
        }
        if (posEnd < 0) {
            posEnd = jsonDate.indexOf(")");
        }
        // Only NumberFormatException is caught below; if none of the three markers is found,
        // posEnd stays -1 and substring throws out of this method.
        String strMillis = jsonDate.substring(6, posEnd);

        try {
            long millis = Long.parseLong(strMillis);
            convertDate = new Date(millis);
        } catch (NumberFormatException e) {
            AbLogger.ex(DateUtil.class.getName(), e);
        }
        return convertDate;
    }

    /**
     * 将日期类型转化为日期字符串
     * 
     * @param date 日期对象
     * @return 返回日期字符串
     */
    public static String dateToString(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d");
        return format.format(date);
    }

    /**
     * 将时间类型转化为时间字符串
     * 
     * @param date 日期对象
     * @return 返回日期字符串
     */
    public static String dateTimeToString(Date date) {
        String str = "";
        // A null date gives an empty string rather than an exception.
        if (date != null) {
            SimpleDateFormat format = new SimpleDateFormat(DateTimeFormatTemplate);
            str = format.format(date);
        }
        return str;
    }

    /**
     * 将日期对象转换为格林尼时间的字符串
     **/
    public static String dateTimeToUtcString(Date date) {
        // The shifted Date is formatted in the local zone, so the text shows UTC wall time.
        Date currentUtcTime = DateUtil.convertToUtcTime(date);

        SimpleDateFormat format = new SimpleDateFormat(DateTimeFormatTemplate);
        return format.format(currentUtcTime);

    }

    /**
     * 将时间类型转化为字符串
     * 
     * @param date 时间对象
     * @param type 日期格式
     * @return 返回时间字符串
     */
    public static String dateToString(Date date, String type) {
        String DF = null;
        SimpleDateFormat format = new SimpleDateFormat(DateFormatTemplate);
        // Any type other than SHORT, MEDIUM or FULL returns null; the wording follows the default
        // locale.
        if (type.equals("SHORT")) {
            // 9/26/07
            DF = DateFormat.getDateInstance(DateFormat.SHORT).format(date);
        } else if (type.equals("MEDIUM")) {
            // Sep 26, 2007
            DF = DateFormat.getDateInstance(DateFormat.MEDIUM).format(date);
        } else if (type.equals("FULL")) {
            DF = DateFormat.getDateInstance(DateFormat.FULL).format(date);
        }
        return DF;
    }

    /**
     * 以默认样式，获取日期字符串
     * 
     * @param datetime : String[yyyy-M-d HH:mm:ss] , ex:2010-2-2 11:11:11
     * @return 默认样式的日期字符串
     */
    public static String getDateString(String datetime) {
        // Unparsable input falls back to SystemMinDate, which is then formatted in the default
        // date style.
        Date date = parseDateTime(datetime);
        DateFormat dformat = DateFormat.getDateInstance();
        String datestring = dformat.format(date);
        return datestring;
    }

    /**
     * 以默认样式，获取时间字符串
     * 
     * @param datetime : String[yyyy-M-d HH:mm:ss]
     * @return String[HH:mm:ss]
     */
    public static String getTimeString(String datetime) {
        // On failure this formats SystemMinDate, which is UTC midnight, so at +8 hours the result
        // is 08:00:00.
        Date date = parseDateTime(datetime);
        SimpleDateFormat time_format = new SimpleDateFormat(TimeFormatTemplate);
        String time = time_format.format(date);
        return time;
    }

    /**
     * 以默认样式，获取时间字符串
     * 
     * @param datetime 时间对象
     * @return String[HH:mm:ss]
     */
    public static String getTimeString(Date datetime) {
        SimpleDateFormat time_format = new SimpleDateFormat(TimeFormatTemplate);
        String time = time_format.format(datetime);
        return time;
    }

    /***
     * 获取当前日期的日期部分（不包括时间）
     * 
     * @return
     */
    public static Date getCurrentDatePart() {
        Date temp = getDatePart(DateUtil.getCurrentDateTime());
        return temp;
    }

    /***
     * 获取参数指定日期时间的日期部分（不包括时间）
     * 
     * @param inputDate
     * @return
     */
    public static Date getDatePart(Date inputDate) {
        Calendar c1 = Calendar.getInstance();

        // The Calendar uses the default zone, so the day boundary is local midnight.
        c1.setTime(inputDate);

        // 获取日期部分
        Calendar temp = DateUtil.getDatePart(c1);

        return temp.getTime();
    }

    /***
     * 获取参数指定日期时间中的日期部分（不包括时间）
     * 
     * @param inputDate
     * @return
     */
    public static Calendar getDatePart(Calendar inputDate) {
        Calendar c = Calendar.getInstance();
        // Copying the instant into a fresh default-zone Calendar leaves the caller's Calendar
        // unchanged, and truncation follows the default zone even if the input used another.
        c.setTimeInMillis(inputDate.getTimeInMillis());
        c.clear(Calendar.HOUR); // 0~11
        // Clearing HOUR alone leaves HOUR_OF_DAY in effect, so the 24-hour field is set to 0
        // explicitly.
        c.set(Calendar.HOUR_OF_DAY, 0); // 0~23
        c.clear(Calendar.MINUTE);
        c.clear(Calendar.SECOND);
        c.clear(Calendar.MILLISECOND); // 毫秒数也设为0

        return c;
    }

    public static Date getCurrentDateTime() {
        return new Date();
    }

    public static String getCurrentDateTimeString() {
        return dateTimeToString(DateUtil.getCurrentDateTime());
    }

    public static String getCurrentUtcDateTimeString() {
        return dateTimeToUtcString(DateUtil.getCurrentDateTime());
    }

    /**
     * 将本地时间转换为格林尼治时间
     * 
     * @param localTime
     * @return
     */
    public static Date convertToUtcTime(Date localTime) {
        Date returnTime = localTime;
        long time = localTime.getTime();
        TimeZone timeZone = TimeZone.getDefault();
        // The offset is read at the given instant, so daylight saving is respected; at +8 hours, a
        // Date reading 08:00:00 locally becomes one reading 00:00:00, the UTC wall time.
        int offtime = timeZone.getOffset(time);
        returnTime = new Date(time - offtime);
        return returnTime;
    }

    /**
     * 将格林尼治时间转换为本地时间
     * 
     * @param utcTime
     * @return
     */
    public static Date convertToLocalTime(Date utcTime) {
        Date returnTime = utcTime;
        long time = utcTime.getTime();
        TimeZone timeZone = TimeZone.getDefault();
        // Reverse of convertToUtcTime: adding the offset turns a Date that holds UTC wall time
        // back into local wall time.
        int offtime = timeZone.getOffset(time);
        returnTime = new Date(time + offtime);
        return returnTime;
    }

    /**
     * 获取一天的结束时间
     * 
     * @param fromTime
     * @return
     */
    public static Date getOneDayEnd(Date fromTime) {
        // Starting from local midnight makes the result the last whole second of that local day,
        // with milliseconds at zero.
        fromTime = getDatePart(fromTime);
        Calendar c = Calendar.getInstance();
        c.setTime(fromTime);
        // Adding a day through Calendar and then stepping back one second gives 23:59:59 even on
        // days whose length changes with daylight saving.
        c.add(Calendar.DATE, 1);
        c.add(Calendar.SECOND, -1);
        return c.getTime();
    }

    /**
     * 获取本地时间
     * 
     * @param utcTime
     * @return
     */
    public static String getLocalDateTimeString(Date utcTime) {
        // The offset is added before formatting, so a Date produced by convertToUtcTime prints as
        // its original local time.
        Date localTime = DateUtil.convertToLocalTime(utcTime);
        return dateTimeToString(localTime);
    }

    public static long getMillisTime(String date) {
        long retVal;
        // Null or empty input returns the current time in milliseconds, as does a parse failure
        // below.
        if (TextUtils.isEmpty(date)) {
            retVal = new Date().getTime();
        } else {
            Date d = null;
            try {
                // 输入的字符格式化格式.
                SimpleDateFormat sdf = new SimpleDateFormat(DateTimeFormatTemplate);
                d = sdf.parse(date);
            } catch (ParseException e) {
                AbLogger.ex(DateUtil.class.getName(), e);
                d = new Date();
            }
            retVal = d.getTime();
        }

        return retVal;
    }

    /**
     * 格式:yyyy-MM-ddThh:mm:ss
     * 
     * @param date
     * @return
     */
    public static long getMillsTime2(String date) {
        long retVal;
        if (TextUtils.isEmpty(date)) {
            retVal = new Date().getTime();
        } else {
            Date d = null;
            // Only the first 19 characters, the yyyy-MM-ddTHH:mm:ss part, are kept and 'T' becomes
            // a space, so any zone suffix is dropped and the time is read in the default zone;
            // input shorter than 19 characters throws StringIndexOutOfBoundsException, which is
            // not caught.
            try {
                // 输入的字符格式化格式.
                SimpleDateFormat sdf = new SimpleDateFormat(DateTimeFormatTemplate);

                // 格式:yyyy-MM-ddThh:mm:ss
                String tempDate = date.substring(0, 19).replace('T', ' ');
                AbLogger.d(DateUtil.class.getName(), "getMillsTime2-dateStrTem=" + tempDate);
                d = sdf.parse(tempDate);
            } catch (ParseException e) {
                AbLogger.ex(DateUtil.class.getName(), e);
                d = new Date();
            }
            retVal = d.getTime();
        }
        return retVal;
    }

    /**
     * 解析时间
     * 
     * @param datetime
     * @return
     */
    public static long parseDatetime(String datetime) {
        long retVal = 0l;
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The text is read as GMT+8 whatever the device zone: "1970-01-01 08:00:00" gives 0.
            formatter.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            retVal = formatter.parse(datetime).getTime();
        } catch (Exception e) {
            AbLogger.ex(DateUtil.class.getName(), e);
        }

        // Any failure also returns 0, so callers cannot tell that instant from an error.
        return retVal;
    }

    /**
     * 根据毫秒数构造时间
     * 
     * @param longTime
     * @return
     */
    public static String getStrTime(long longTime) {
        Calendar c = Calendar.getInstance();
        // The Calendar round trip keeps the same instant; the text uses the default zone.
        c.setTimeInMillis(longTime);
        Date d = c.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat(DateTimeFormatTemplate);
        return sdf.format(d);
    }

    /**
     * Both arguments must be Dates, or the casts throw ClassCastException; earlier dates sort
     * first.
     */
    @Override
    public int compare(Object obj1, Object obj2) {
        Date dt1 = (Date) obj1;
        Date dt2 = (Date) obj2;
        if (dt1.after(dt2)) {
            return 1;
        } else if (dt1.before(dt2)) {
            return -1;
        } else {
            return 0;
        }
    }

    public static boolean compareDate(Object obj1, Object obj2) {
        Date dt1 = (Date) obj1;
        Date dt2 = (Date) obj2;
        // True only when the first date is strictly later; equal dates give false.
        if (dt1.after(dt2)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 把毫秒数按0时区(GMT)格式化为时间字符串
     * 
     * @param ms
     * @return yyyy-MM-dd HH:mm:ss
     */
    public static String ms2Date(long ms) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Formats in GMT with zero padding, so 0 becomes "1970-01-01 00:00:00".
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date datetime = new Date(ms);
        return formatter.format(datetime);
    }

    /**
     * 秒数转化为分钟,不足一分钟的按一分钟算
     * 
     * @param second 秒
     * @return 分钟
     */
    public static String secondToMinute(String second) {

        int reVal = 0;
        int sec = Integer.parseInt(second);
        // Rounds up to whole minutes: "59" gives 1, "60" gives 1, "61" gives 2 and "0" gives 0.
        // Division truncates toward zero, so "-90" gives -1. Non-numeric text throws
        // NumberFormatException.
        int minute = sec / 60;
        if (minute == 0) {
            if (sec % 60 > 0) {
                reVal = 1;
            }
        } else {
            if (sec % 60 > 0) {
                minute++;
            }
            reVal = minute;
        }
        return String.valueOf(reVal);
    }

    /**
     * 把分钟转为秒
     * 
     * @param minute 分钟
     * @return 秒
     */
    public static int minuteToSecond(String minute) {

        int min = Integer.parseInt(minute);
        // E.g. "2" gives 120; results beyond the int range wrap around, and non-numeric text
        // throws NumberFormatException.
        int reVal = min * 60;

        return reVal;

    }

    /**
     * 日期排序
     * 
     * @param timeList
     * @return
     */
    public static List<String> SortDateList(List<String> timeList) {
        // Sorts the caller's list in place by string order and returns that same list; with
        // unpadded yyyy-M-d text, month 10 sorts before month 2 of the same year because '1'
        // precedes '2'.
        Collections.sort(timeList);
        return timeList;
    }

}
