/*
 * Turns epoch timestamps and Date values into display strings and compares dates by local calendar
 * day, all through companion functions that take no instance. The pattern strings at the top are
 * shared mutable state: the formatters read them at each call. differentDays is the core of the
 * relative-day checks; IsTomorrow, IsAfterTomorrow and IsYesterday all measure from the current
 * moment with it. The two context-taking formatters run the checks in turn and choose a pattern
 * with a localized label for today, tomorrow or the day after.
 */
package com.vellara.library.utils

import android.content.Context
import com.vellara.library.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class TimeUtils {

    companion object {


        /**
         * These are public vars, so reassigning one changes the output of every function that
         * reads it, such as stampToDate reading Y_MM_DD_HH_MM.
         */
        var Y_MM_DD_HH_MM = "yyyy-MM-dd HH:mm"
        var Y_MM_DD_HH_MM_SS = "yyyy-MM-dd HH:mm:ss"
        var MM_DD_HH_MM = "MM-dd HH:mm"
        var YYYY_MM_DD_HH_MM_ = "yyyy年MM月dd HH:mm"
        var Moth_Day = "MM月dd日"
        var Hour_Points = "HH:mm"

        var MM_MOTH_DD_HH_MM = "MM月dd日 HH:mm"
        var YYYY_MM_DD = "yyyy年MM月dd日"

        /**
         * Counts calendar days from date1 to date2 in the default zone and ignores time of day.
         * The result is positive when date2 is on a later day and negative when it is earlier.
         */
        fun differentDays(date1: Date?, date2: Date?): Int {
            val cal1 = Calendar.getInstance()
            cal1.time = date1
            val cal2 = Calendar.getInstance()
            cal2.time = date2
            val day1 = cal1.get(Calendar.DAY_OF_YEAR)
            val day2 = cal2.get(Calendar.DAY_OF_YEAR)
            var year1 = cal1.get(Calendar.YEAR)
            val year2 = cal2.get(Calendar.YEAR)
            // Example: date1 is 2023-12-31 (day 365) and date2 is 2024-01-01 (day 1). Adding 365
            // for 2023 gives 365, plus (1 - 365) gives 1.
            if (year1 != year2)
            {
                var timeDistance = 0
                // Adds (or, when date1's year is later, subtracts) the full length of every year
                // between the two years. It then corrects by the day-of-year difference.
                while (year1 < year2)
                {
                    // Gregorian leap rule: 2024 and 2000 count 366 days, while 1900 counts 365.
                    if (year1 % 4 == 0 && year1 % 100 != 0 || year1 % 400 == 0)
                    {
                        timeDistance += 366
                    } else
                    {
                        timeDistance += 365
                    }
                    year1++
                }
                // year1 is decremented first, so each subtracted length belongs to an earlier
                // year. Example: from 2024-01-01 back to 2023-12-31, subtracting 365 for 2023
                // gives -365, plus (365 - 1) gives -1.
                while (year1 > year2)
                {
                    year1--
                    timeDistance -= if (year1 % 4 == 0 && year1 % 100 != 0 || year1 % 400 == 0) 366 else 365
                }
                return timeDistance + (day2 - day1)
            } else
            {
                // Same year, so the difference is the plain day-of-year gap. In 2024, March 1 (day
                // 61) minus February 28 (day 59) gives 2.
                val d = day2 - day1
                println("判断day2 - day1 : " + (day2 - day1))
                return d
            }
        }

        fun getTimeLong(): Long {
            return System.currentTimeMillis()
        }

        fun getCurrentTime(): Long {
            // Integer division truncates, so 1999 ms becomes 1 second.
            return getTimeLong() / 1000
        }

        fun getCurrentYear(): Int {
            val calendar = Calendar.getInstance()
            return calendar.get(Calendar.YEAR)
        }


        /**
         * 将 yyyy-MM-dd HH:mm:ss 字符串转化为Date类型，解析失败返回null
         */
        fun parseDate(strDate: String?): Date? {
            var date: Date? = null
            try {
                // A ParseException is swallowed and leaves date as null. The pattern always reads
                // Y_MM_DD_HH_MM_SS at call time.
                date = SimpleDateFormat(Y_MM_DD_HH_MM_SS).parse(strDate);
            } catch (e: ParseException) {
            }
            return date;
        }


        /**
         * 将毫秒时间戳转换为Date时间
         */
        fun formatShortDate(time: String): Date {
            // time must be a decimal millisecond count. Non-numeric text throws
            // NumberFormatException from toLong instead of returning null.
            return Date(time.toLong())
        }

        /**
         * 将秒级时间戳格式化为 yyyy-MM-dd
         */
        fun formatDate(tick: Long): String {
            // tick is in seconds. For example, 86400 becomes 86,400,000 ms, one day after the
            // epoch, formatted in the device's zone.
            val date = Date(tick * 1000)
            val format = SimpleDateFormat("yyyy-MM-dd")
            format.setTimeZone(TimeZone.getDefault())
            return format.format(date)
        }

        /**
         * 按指定格式格式化Date时间
         */
        fun formatDate(date: Date?, formatStr: String?): String {
            val format = SimpleDateFormat(formatStr)
            format.setTimeZone(TimeZone.getDefault())
            return format.format(date)
        }

        /**
         * 将秒级时间戳按指定格式格式化
         */
        fun formatDate(tick: Long, formatStr: String?): String {
            // Same seconds-to-milliseconds scaling as the one-argument overload, but the pattern
            // comes from the caller.
            val date = Date(tick * 1000)
            val format = SimpleDateFormat(formatStr)
            format.setTimeZone(TimeZone.getDefault())
            return format.format(date)
        }

        /**
         * 将毫秒时间戳转换为 yyyy-MM-dd HH:mm 字符串
         */
        fun stampToDate(s: String): String {
            val simpleDateFormat = SimpleDateFormat(Y_MM_DD_HH_MM)
            val date = formatShortDate(s)
            return simpleDateFormat.format(date)
        }


        /* MM-dd HH:mm*/
        fun stampToDated(s: String): String {
            val simpleDateFormat = SimpleDateFormat(MM_DD_HH_MM)
            val date = formatShortDate(s)
            return simpleDateFormat.format(date)
        }


        /**
         * 时间转小格式.
         */
        fun formatShortDate(context: Context, time: String?): String {
            var s: String

            // time!! throws on null. Each branch parses the same millisecond string again.
            if (IsToday(formatShortDate(time!!)))
            {
                // The resource text becomes part of the SimpleDateFormat pattern, so any ASCII
                // letters in it are read as pattern letters unless they are quoted.
                s = SimpleDateFormat(Moth_Day + context.getString(R.string.today) + Hour_Points).format(
                    formatShortDate(time));
            } else if (IsTomorrow(formatShortDate(time)))
            {
                s = SimpleDateFormat(
                    (Moth_Day + context.getString(R.string.tomorrow)) + Hour_Points
                ).format(formatShortDate(time));
            } else if (IsAfterTomorrow(formatShortDate(time)))
            {
                s = SimpleDateFormat((Moth_Day + context.getString(R.string.after_tomorrow)) + Hour_Points)
                    .format(formatShortDate(time));
            } else
            {
                // Covers every remaining day: past days, including yesterday, and days three or
                // more ahead.
                s = SimpleDateFormat((MM_MOTH_DD_HH_MM + context.getString(R.string.after_arrive))).format(formatShortDate(time));
            }
            return s;
        }

        /**
         * 判断是否今天
         */
        fun IsToday(date: Date?): Boolean {
            val pre = Calendar.getInstance()
            val predate = Date(System.currentTimeMillis())
            pre.setTime(predate)

            val cal = Calendar.getInstance()
            cal.setTime(date)
            // Matches on year plus day-of-year, so any hour on the current local date counts as
            // today.
            return cal.get(Calendar.YEAR) == pre.get(Calendar.YEAR) && cal.get(Calendar.DAY_OF_YEAR) - pre.get(
                Calendar.DAY_OF_YEAR
            ) == 0
        }

        /**
         * 判断是否明天
         */
        fun IsTomorrow(date: Date?): Boolean {
            val pre = Calendar.getInstance()
            val predate = Date(System.currentTimeMillis())
            pre.setTime(predate)

            val cal = Calendar.getInstance()
            cal.setTime(date)

            // Calendar-day difference of 1, counted across year boundaries. IsAfterTomorrow uses 2
            // and IsYesterday uses -1.
            return differentDays(pre.time, cal.time) == 1

        }

        /**
         * 判断是否后天
         */
        fun IsAfterTomorrow(date: Date?): Boolean {
            val pre = Calendar.getInstance()
            val predate = Date(System.currentTimeMillis())
            pre.setTime(predate)

            val cal = Calendar.getInstance()
            cal.setTime(date)

            return differentDays(pre.time, cal.time) == 2

        }


        /**
         * 判断是否昨天
         */
        fun IsYesterday(date: Date?): Boolean {
            val pre = Calendar.getInstance()
            val predate = Date(System.currentTimeMillis())
            pre.setTime(predate)

            val cal = Calendar.getInstance()
            cal.setTime(date)

            return differentDays(pre.time, cal.time) == -1

        }


        fun formatShortDateOrderTime(context: Context, tick: String): String {
            // tick is a millisecond timestamp, unlike the seconds-based formatDate overloads.
            return formatShortDateOrderTime(context, Date(tick.toLong()));
        }

        fun formatShortDateOrderTime(context: Context, date: Date): String {
            val time: String;
            // Same day classification as formatShortDate, but the label sits between spaces. The
            // fallback pattern sets the zone explicitly and ends with a trailing space.
            if (IsToday(date))
            {
                time =
                    SimpleDateFormat("MM月dd日 " + context.getString(R.string.today) + " HH:mm").format(date)
            } else if (IsTomorrow(date))
            {
                time =
                    SimpleDateFormat("MM月dd日 " + context.getString(R.string.tomorrow) + " HH:mm").format(date)
            } else if (IsAfterTomorrow(date))
            {
                time =
                    SimpleDateFormat("MM月dd日 " + context.getString(R.string.after_tomorrow) + " HH:mm").format(
                        date
                    )
            } else
            {
                val format = SimpleDateFormat("MM月dd日 HH:mm ")
                format.setTimeZone(TimeZone.getDefault())
                time = format.format(date)
            }
            return time
        }

    }
}
