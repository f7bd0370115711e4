/*
 * Converts between Unix-second timestamps, millisecond values, Date objects and display strings,
 * and tells how a date relates to the current day. The methods taking a long timestamp treat it as
 * seconds and multiply by 1000 before building a Date, while stampToDate, stampToDated,
 * isSameDay(long,long) and formatShortDateOrderTime(String) treat their input as milliseconds.
 * IsToday, IsTomorrow, IsAfterTomorrow and IsYesterday compare year and day-of-year in the default
 * calendar and time zone. formatShortDate, formatShortDated and formatShortDateOrderTime call
 * those checks in order to choose a label from Android string resources. Each method builds its
 * own SimpleDateFormat or Calendar per call.
 */
package cn.vellara.biztravel.utils;

import android.content.Context;

import cn.vellara.biztravel.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Time相关工具类
 */
public class TimeUtils {

    /**
     * One minute in milliseconds: 60 * 1000 = 60000.
     */
    public static int ONE_MIN = 60 * 1000;

    /**
     * 字符型转换为日期型
     * @param date 2007-05-18 00:00:00
     * @return
     */
    public static Date parseDate(String date)
    {
        // The pattern is read from the start of the string in the default time zone. Input that
        // does not match throws ParseException, which is swallowed, so the method returns null.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date1 = null;
        try {
            date1 = format.parse(date);
        } catch (ParseException e) {
            // 解析失败时返回null
        }
        return date1;
    }

    /**
     * Unix时戳转换为日期
     * @param timestamp 时戳值
     * @return
     */
    public static Date timestampToDate(long timestamp)
    {
        // A zero timestamp counts as absent and yields null rather than the 1970 epoch date.
        if (timestamp 	== 0)
            return null;

        // The input is in seconds; multiplying by 1000 gives the milliseconds that Date expects,
        // e.g. 1 becomes 1000.
        return new Date(timestamp * 1000);
    }

    /**
     * 判断两个时间相差多少天.
     * @param day1
     * @return
     */
    public static int differentDays(Date day1,Date day2)
    {
        // Counts calendar days only and ignores the time of day; the result is day2 minus day1,
        // positive when day2 is later.
        Calendar cal = Calendar.getInstance();
        cal.setTime(day1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(day2);
        int day1_= cal.get(Calendar.DAY_OF_YEAR);
        int day2_ = cal2.get(Calendar.DAY_OF_YEAR);

        int year1 = cal.get(Calendar.YEAR);
        int year2 = cal2.get(Calendar.YEAR);
        if(year1 != year2)   //不同年
        {
            int timeDistance = 0 ;
            // Adds the length of each whole year from the earlier year up to, but not including,
            // the later year, using the Gregorian leap-year rule.
            for(int i = Math.min(year1, year2) ; i < Math.max(year1, year2) ; i ++)
            {
                if(i%4==0 && i%100!=0 || i%400==0)    //闰年
                {
                    timeDistance += 366;
                }
                else    //不是闰年
                {
                    timeDistance += 365;
                }
            }

            // Example: day1 2019-12-31 (day 365) and day2 2020-01-01 (day 1); the loop covers
            // 2019, adding 365, and year1 < year2, so 365 + (1 - 365) = 1. Swapping the two dates
            // gives -365 + (365 - 1) = -1.
            return (year1 < year2 ? timeDistance : -timeDistance) + (day2_-day1_) ;
        }
        else    //同一年
        {
            // Prints the same-year difference to standard output before returning it.
            System.out.println("判断day2 - day1 : " + (day2_-day1_));
            return day2_-day1_;
        }
    }

    /**
     * 将日期型转为数值型
     * @param date
     * @return
     */
    public static long dateToTimestamp(Date date){
        // Integer division drops the sub-second part, so 1500 ms becomes 1; this mirrors
        // timestampToDate except for that truncation.
        return date.getTime()/1000;
    }

    /**
     * 将数值时戳型转化为字符型
     * @param timestamp
     * @return 2009-10-20 20:20
     */
    public static String formatShortDate(Context context, long timestamp) {
        // The timestamp is in seconds and is scaled to milliseconds before formatting.
        Date dt = new Date(timestamp * 1000);
        return formatShortDate(context, dt);
    }

    /**
     * 将数值时戳型转化为字符型
     * @param dt
     * @return 2009-10-20 20:20
     */
    public static String formatShortDate(Context context, Date dt) {

        // Today and tomorrow show only HH:mm after a localized label, and every other date shows
        // the full date. The SimpleDateFormat constructor already uses the default time zone.
        if(IsToday(dt)){
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            return context.getString(R.string.today)+" "+ sdf.format(dt);
        }
        else if(IsTomorrow(dt)){
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            return context.getString(R.string.tomorrow)+" "+ sdf.format(dt);
        }else{
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            sdf.setTimeZone(TimeZone.getDefault());
            return sdf.format(dt);
        }
    }

    /**
     * 将数值时戳型转化为字符型
     * 获取服务器传递时间戳
     * @param timestamp
     * @return 格式：2009-10-20
     */
    public static String formatDate(long timestamp){
        // Seconds scaled to milliseconds, then printed as a date only, in the default time zone.
        Date dt = new Date(timestamp * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        sdf.setTimeZone(TimeZone.getDefault());
        return sdf.format(dt);
    }

    /**
     * 将数值时戳型转化为字符型
     * 获取服务器传递时间戳
     * @param timestamp
     * @return 格式：2009-10-20 18:15
     */
    public static String formatDateTime(long timestamp){
        Date dt = new Date(timestamp * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        sdf.setTimeZone(TimeZone.getDefault());
        return sdf.format(dt);
    }

    /**
     * 时间戳转换成日期
     *
     * @param timestamp
     * @return
     */
    public static String stampToDate(String timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm");
        // Unlike formatDateTime, the string is taken as milliseconds and passed straight to Date.
        // A non-numeric string throws NumberFormatException to the caller.
        long time = Long.parseLong(timestamp);
        Date date = new Date(time);
        return sdf.format(date);
    }

    /**
     * 时间戳转换成日期
     *
     * @param timestamp
     * @return
     */
    public static String stampToDated(String timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat(
                "MM-dd HH:mm");
        // Same millisecond handling as stampToDate, but the year is left out of the output.
        long time = Long.parseLong(timestamp);
        Date date = new Date(time);
        return sdf.format(date);
    }

    /**
     * 将数值时戳型转化为字符型
     * 获取服务器传递时间戳
     * @param timestamp
     * @return 格式：自定义
     */
    public static String formatDate(long timestamp, String strFormat)
    {
        // strFormat is any SimpleDateFormat pattern; an invalid pattern makes the constructor
        // throw IllegalArgumentException.
        Date dt = new Date(timestamp * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat(strFormat);
        sdf.setTimeZone(TimeZone.getDefault());
        return sdf.format(dt);
    }

    /**
     * 将Date按照指定格式转换成字符型
     * @param date
     * @param formatStr 自定义格式
     * @return
     */
    public static String formatDate(Date date,String formatStr)
    {
        SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
        sdf.setTimeZone(TimeZone.getDefault());
        return sdf.format(date);
    }

    /**
     * 获取当前年份
     */
    public static int getCurrentYear()
    {
        Calendar a=Calendar.getInstance();
        return a.get(Calendar.YEAR);
    }

    /**
     * 比较当前日期和指定日期
     * @param day
     * @return
     */
    public static boolean IsToday(Date day) {
        // Same day means the same year and the same day-of-year in the default time zone.
        final Calendar c = Calendar.getInstance();
        c.setTime(new Date(System.currentTimeMillis()));
        // 当前日期
        final int mYear = c.get(Calendar.YEAR); // 获取当前年份
        final int mDay = c.get(Calendar.DAY_OF_YEAR);// 获取当前日期在一年中的天数

        final Calendar c2 = Calendar.getInstance();
        c2.setTime(day);
        // 指定日期
        final int mYear2 = c2.get(Calendar.YEAR); // 获取指定日期的年份
        final int mDay2 = c2.get(Calendar.DAY_OF_YEAR);// 获取指定日期在一年中的天数
        return mYear2 == mYear && (mDay2 - mDay == 0);   //以天为单位，相减==0表示同一天，相减==1表示隔天
    }

    public static boolean IsTomorrow(Date day) {
        final Calendar c = Calendar.getInstance();
        c.setTime(new Date(System.currentTimeMillis()));
        // 当前日期
        final int mYear = c.get(Calendar.YEAR); // 获取当前年份
        final int mDay = c.get(Calendar.DAY_OF_YEAR);// 获取当前日期在一年中的天数

        final Calendar c2 = Calendar.getInstance();
        c2.setTime(day);
        // 指定日期
        final int mYear2 = c2.get(Calendar.YEAR); // 获取指定日期的年份
        final int mDay2 = c2.get(Calendar.DAY_OF_YEAR);// 获取指定日期在一年中的天数
        // Calendar.add rolls over the month and the year, so on 31 December "tomorrow" resolves to
        // day 1 of the next year.
        c.add(Calendar.DAY_OF_YEAR, 1);
        return mYear2 == c.get(Calendar.YEAR) && mDay2 == c.get(Calendar.DAY_OF_YEAR);   //以天为单位，相减==0表示同一天，相减==1表示隔天
    }

    public static boolean IsAfterTomorrow(Date day) {
        final Calendar c = Calendar.getInstance();
        c.setTime(new Date(System.currentTimeMillis()));
        // 当前日期
        final int mYear = c.get(Calendar.YEAR); // 获取当前年份
        final int mDay = c.get(Calendar.DAY_OF_YEAR);// 获取当前日期在一年中的天数

        final Calendar c2 = Calendar.getInstance();
        c2.setTime(day);
        // 指定日期
        final int mYear2 = c2.get(Calendar.YEAR); // 获取指定日期的年份
        final int mDay2 = c2.get(Calendar.DAY_OF_YEAR);// 获取指定日期在一年中的天数
        // Two days ahead, with the same rollover across a year boundary as IsTomorrow.
        c.add(Calendar.DAY_OF_YEAR, 2);
        return mYear2 == c.get(Calendar.YEAR) && mDay2 == c.get(Calendar.DAY_OF_YEAR);   //以天为单位，相减==0表示同一天，相减==1表示隔天
    }

    public static boolean IsYesterday(Date day) {
        final Calendar c = Calendar.getInstance();
        c.setTime(new Date(System.currentTimeMillis()));
        // 当前日期
        final int mYear = c.get(Calendar.YEAR); // 获取当前年份
        final int mDay = c.get(Calendar.DAY_OF_YEAR);// 获取当前日期在一年中的天数

        final Calendar c2 = Calendar.getInstance();
        c2.setTime(day);
        // 指定日期
        final int mYear2 = c2.get(Calendar.YEAR); // 获取指定日期的年份
        final int mDay2 = c2.get(Calendar.DAY_OF_YEAR);// 获取指定日期在一年中的天数
        // Going back one day from 1 January gives the last day of the previous year, so the year
        // check still matches.
        c.add(Calendar.DAY_OF_YEAR, -1);
        return mYear2 == c.get(Calendar.YEAR) && mDay2 == c.get(Calendar.DAY_OF_YEAR);   //以天为单位，相减==0表示同一天，相减==1表示隔天
    }

    public static boolean isSameDay(Calendar cal1, Calendar cal2) {

        // Equality is year plus day-of-year, each read in that Calendar's own time zone.
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isSameDay(long dt1,long dt2) {
        // Both inputs are in milliseconds, not seconds, and both are read in the default time
        // zone.
        Date day1 = new Date(dt1);
        Date day2 = new Date(dt2);
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(day1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(day2);

        return isSameDay(cal1, cal2);
    }

    public static boolean isPassHalfDays(long startTime,long endTime, long now) {
        // Counts whole days, truncated, in the full span and in the time left until endTime; all
        // values are milliseconds. Example: start 0, end at 10 days, now at 3 days gives days 10
        // and passDay 7, and 7 > 5 returns true.
        int days = (int)((endTime-startTime)/(1000*3600*24));
        int passDay = (int)((endTime-now)/(1000*3600*24));

        return passDay > days/2;
    }

    public  static String parseSecond(long time,Context context) {

        // The input is in seconds; it is turned into milliseconds so the remainders below work in
        // millisecond units.
        time = time*1000;

        String result = "";
        try {
            // dayRest is the part below a whole day, hourRest the part below a whole hour, and
            // minuteRest the part below a whole minute.
            long dayRest = time%86400000;
            long hourRest = time%86400000%3600000;
            long minuteRest = time%86400000%3600000%60000;
            long res = time%86400000%3600000%60000%1000;

            // The output stops at the largest unit that leaves no remainder. Example: 90061 s
            // becomes 90,061,000 ms, giving 1 day, dayRest 3,661,000 (1 hour), hourRest 61,000 (1
            // minute) and minuteRest 1000 (1 second). Less than a day still starts with 0 days.
            if (dayRest == 0) {    //整天
                result = time/86400000 + context.getString(R.string.day);
            } else if (hourRest == 0) {    //整小时
                result = time/86400000 + context.getString(R.string.day) + dayRest/3600000
                        + context.getString(R.string.hour);
            } else if (minuteRest == 0) {    //整分钟
                result = time/86400000 + context.getString(R.string.day) + dayRest/3600000
                        + context.getString(R.string.hour) + hourRest/60000 + context.getString(R.string.mins);
            } else {
                result = time/86400000 + context.getString(R.string.day) + dayRest/3600000
                        + context.getString(R.string.hour) + hourRest/60000 + context.getString(R.string.mins)
                        + minuteRest/1000 + context.getString(R.string.second);
            }
        } catch (Exception e) {
            // Any exception, such as one from a null context, falls back to an empty string.
            e.printStackTrace();
            result = "";
        }

        return result;
    }

    /**
     * 将数值时戳型转化为字符型
     * @param timestamp
     * @return 格式 MM月dd日 今日 HH:mm
     */
    public static String formatShortDated(Context context, long timestamp) {
        Date dt = new Date(timestamp * 1000);
        return formatShortDated(context, dt);
    }

    /**
     * 将数值时戳型转化为字符型
     * @param dt
     * @return 格式 MM月dd日 今日 HH:mm
     */
    public static String formatShortDated(Context context, Date dt) {
        // The label string becomes part of the pattern. The Chinese characters are copied
        // literally, but any unquoted ASCII letters in the label would be read as pattern letters.
        if(IsToday(dt)){
            SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 "+context.getString(R.string.today)+" HH:mm");
            return sdf.format(dt);
        }else if(IsTomorrow(dt)){
            SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 "+context.getString(R.string.tomorrow)+" HH:mm");
            return sdf.format(dt);
        }else if(IsAfterTomorrow(dt)){
            SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 "+context.getString(R.string.after_tomorrow)+" HH:mm");
            return sdf.format(dt);
        }else{
            // Any date that is not today, tomorrow or the day after, including past dates, gets
            // the after_arrive label after the time.
            SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm "+context.getString(R.string.after_arrive));
            sdf.setTimeZone(TimeZone.getDefault());
            return sdf.format(dt);
        }
    }

    public static String formatShortDateOrderTime(Context context, String timestamp) {
        // Unlike formatShortDated(Context, long), this string is parsed as milliseconds;
        // non-numeric text throws NumberFormatException.
        long time = Long.parseLong(timestamp);
        Date dt = new Date(time);
        return formatShortDateOrderTime(context, dt);
    }

    /**
     * 将数值时戳型转化为字符型
     * @param dt
     * @return 格式 MM月dd日 HH:mm
     */
    public static String formatShortDateOrderTime(Context context, Date dt) {
        if(IsToday(dt)){
            SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 "+context.getString(R.string.today)+" HH:mm");
            return sdf.format(dt);
        }else if(IsTomorrow(dt)){
            SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 "+context.getString(R.string.tomorrow)+" HH:mm");
            return sdf.format(dt);
        }else if(IsAfterTomorrow(dt)){
            SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 "+context.getString(R.string.after_tomorrow)+" HH:mm");
            return sdf.format(dt);
        }else{
            // Same as formatShortDated except the fallback has no label, only a trailing space.
            SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm ");
            sdf.setTimeZone(TimeZone.getDefault());
            return sdf.format(dt);
        }
    }

}
