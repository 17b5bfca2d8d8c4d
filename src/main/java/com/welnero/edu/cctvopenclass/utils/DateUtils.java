/*
 * Static helpers that parse and format date-time strings with SimpleDateFormat, mostly in the
 * "yyyy-MM-dd HH:mm:ss" pattern, and turn second counts into readable durations. Most methods
 * catch parse failures and return "" or 0 instead of throwing. Some share static formatter
 * instances (format, originalFormatInOrder, desFormatInOrder); the rest build new formatters on
 * every call. Formatting without an explicit locale or time zone uses the device defaults.
 */
package com.welnero.edu.cctvopenclass.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * Throwing here blocks instances even when the constructor is reached through reflection.
     */
    private DateUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }


    //2015-05-28 12:12:12 --->2015-05-28
    public static String getDate(String dateTime) {
        // Keeps everything before the first space; text with no space is returned whole.
        return dateTime.split(" ")[0];

    }

    /**
     * Shared by getDateStr and getCurrentDate, and formats in the device's default time zone.
     */
    private static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * 将时间戳格式化为 yyyy-MM-dd HH:mm:ss 字符串
     *
     * @param timeStamp 毫秒时间戳
     * @return 格式化后的时间字符串
     */
    public static String getDateStr(long timeStamp) {
        Date date = new Date(timeStamp);
        return format.format(date);
    }


    /**
     * 获得当前系统日期
     *
     * @return
     */
    public static String getCurrentDate() {
        Date date = new Date();
        return format.format(date);
    }

    /**
     * 格式化日期时间
     *
     * @param date 待格式化的时间字符串
     * @return 标准日期格式
     */
    public static String getFormatDay(String date) {
        // "2016-12-03" gives "2016年12月03日"; text that does not parse gives "".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        Date da = null;
        try {
            da = sdf1.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        String result = sdf.format(da);
        return result;
    }

    /**
     * Returns epoch milliseconds, or 0 when parsing fails, so a failure cannot be told apart from
     * the epoch itself.
     */
    public static long getFormatTime(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long da = 0;
        try {
            da = sdf.parse(date).getTime();
        } catch (Exception e) {

        }
        return da;
    }

    /**
     * "2016-12-03 16:11:48" gives "12-03 16:11"; text that does not parse gives "".
     */
    public static String changerData(String dataTime) {
        //2016-12-03 16:11:48
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf1 = new SimpleDateFormat("MM-dd HH:mm");
        String result = "";
        Date da = null;
        try {
            da = sdf.parse(dataTime);
            result = sdf1.format(da);
        } catch (Exception e) {
        }
        return result;
    }

    /***
     * 个性化的时间显示：当天显示时分，同一年显示月日，否则显示年月日
     * @param dataTime
     * @return 时间样式
     */
    public static String changerMdData(String dataTime) {
        //2016-12-03 16:11:48
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM-dd");
        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
        Date date = new Date();
        Date parse = null;
        String dateString = "";
        try {
            parse = sdf.parse(dataTime);
        } catch (Exception e) {
            return dateString;
        }
        // Compares with the current time: a value from today gives "HH:mm", one from earlier in
        // the same year gives "MM-dd", and any other year gives "yyyy-MM-dd".
        if (yearFormat.format(date).equals(yearFormat.format(parse))) {
            if (dayFormat.format(date).equals(dayFormat.format(parse))) {
                dateString = timeFormat.format(parse);
            } else {
                dateString = monthDayFormat.format(parse);
            }
        } else {
            dateString = dayFormat.format(parse);
        }

        return dateString;
    }

    /**
     * 格式化为标准时间格式
     * 19:00
     *
     * @param date 待格式化的时间字符串
     * @return 标准时间格式
     */
    public static String getFormatHours(String date) {
        // Normalises a time to two-digit fields, e.g. "9:5" gives "09:05"; text that does not parse
        // gives "".
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
        Date da = null;
        try {
            da = sdf1.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        String result = sdf.format(da);
        return result;
    }

    /**
     * 返还车运行X分钟之后的时间
     *
     * @param timeReturnCar 返回车时间
     * @return 标准的时间格式
     */
    public static String calculateTimeAfter(String timeReturnCar, int number) {
        String time = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date curTime = sdf.parse(timeReturnCar);
            long curTimeLong = curTime.getTime();
            // number counts minutes: "2016-12-03 16:11:48" with 30 gives "2016-12-03 16:41:48",
            // and a negative number moves the time back.
            curTimeLong = curTimeLong + number * 60 * 1000;
            Date da = new Date(curTimeLong);
            time = sdf.format(da);
        } catch (Exception e) {
        }
        return time;
    }

    /**
     * 计算车的使用时间--- 秒为单位
     *
     * @param timeGetCar
     * @param timeReturnCar
     * @return
     */
    public static long calculateUseTime(String timeGetCar, String timeReturnCar) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date begin = null;
        Date end = null;
        long between = 0;
        try {
            begin = sdf.parse(timeGetCar);
            end = sdf.parse(timeReturnCar);
            // Integer division drops leftover milliseconds; the result is negative when the return
            // time is earlier than the get time, and 0 if either string fails to parse.
            between = (end.getTime() - begin.getTime()) / 1000;
        } catch (Exception e) {
        }
        return between;
    }

    /**
     * 计算车的使用时间，天时分为单位
     *
     * @param timeGetCar
     * @param timeReturnCar
     * @return
     */
    public static String calculateUseTimeTo(String timeGetCar, String timeReturnCar) {
        String result = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date begin = null;
        Date end = null;
        long between = 0;
        try {
            begin = sdf.parse(timeGetCar);
            end = sdf.parse(timeReturnCar);
            between = (end.getTime() - begin.getTime()) / 1000;

        } catch (Exception e) {
            return result;
        }
        // e.g. times 90061 seconds apart give "1天1时1分".
        result = getFriendlyTime(between);

        return result;
    }


    /***
     * @param mySecond //单位秒
     */
    public static String getFriendlyTime(long mySecond) {
        // 90061 seconds trace as days 1, remainder 3661 giving hour 1, remainder 61 giving minute
        // 1; leftover seconds are dropped, and hours are shown only when days is 0 and hour > 0,
        // so 3599 gives "59分".
        int days = (int) mySecond / (3600 * 24);
        int hour = (int) mySecond % (3600 * 24) / 3600;
        int minute = (int) mySecond % (3600 * 24) % 3600 / 60;
        if (days > 0) {
            return days + "天" + hour + "时" + minute + "分";
        } else {
            if (hour > 0) {
                return hour + "时" + minute + "分";
            }
            return minute + "分";
        }
    }
    /**
     * Fields are not zero-padded: 65 gives "1:5".
     */
    public static String getMinuteAndSecond(int betweenInS) {
        int minute = betweenInS / 60;
        int second = betweenInS % 60;
        return minute + ":" + second;
    }
    /**
     * 时间格式转换
     *
     * @param date           源时间
     * @param originalFormat 源时间格式
     * @param desFormat      目标时间格式
     * @return
     */
    public static String convertFormat(String date, String originalFormat, String desFormat) {
        String result = "";
        // Any empty argument gives "" without building formatters; the patterns are read with
        // Locale.CHINA.
        if (!TextUtils.isEmpty(date) && !TextUtils.isEmpty(originalFormat) && !TextUtils.isEmpty(desFormat)) {
            SimpleDateFormat original = new SimpleDateFormat(originalFormat, Locale.CHINA);
            SimpleDateFormat des = new SimpleDateFormat(desFormat, Locale.CHINA);
            result = convertFormat(date, original, des);
        }

        return result;
    }

    /**
     * 时间格式转换
     *
     * @param date           源时间
     * @param originalFormat 源时间格式
     * @param desFormat      目标时间格式
     * @return
     */
    public static String convertFormat(String date, SimpleDateFormat originalFormat, SimpleDateFormat desFormat) {
        String result = "";
        // An empty date or a null formatter gives ""; so does text that does not match
        // originalFormat.
        if (!TextUtils.isEmpty(date) && originalFormat != null && desFormat != null) {
            try {
                Date d = originalFormat.parse(date);
                result = desFormat.format(d);
            } catch (ParseException e) {
                result = "";
            }
        }

        return result;
    }

    private static final SimpleDateFormat originalFormatInOrder = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static final SimpleDateFormat desFormatInOrder = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");

    /**
     * "2016-12-03 16:11:48" gives "2016年12月03日 16:11:48"; other input gives "".
     */
    public static String converDateInOrder(String dateStr) {
        return convertFormat(dateStr, originalFormatInOrder, desFormatInOrder);
    }

    public void dateDiff(String startTime, String endTime,
                         String format) {
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long nd = 1000 * 24 * 60 * 60;// 一天的毫秒数
        long nh = 1000 * 60 * 60;// 一小时的毫秒数
        long nm = 1000 * 60;// 一分钟的毫秒数
        long ns = 1000;// 一秒钟的毫秒数
        long diff;
        long day = 0;
        long hour = 0;
        long min = 0;
        long sec = 0;
        // 获得两个时间的毫秒时间差异
        try {
            diff = sd.parse(endTime).getTime()
                    - sd.parse(startTime).getTime();
            day = diff / nd;// 计算差多少天
            // Each unit takes the remainder left by the larger units: a difference of 90061000 ms
            // gives 1 day, 1 hour, 1 minute and 1 second.
            hour = diff % nd / nh;// 计算差多少小时
            min = diff % nd % nh / nm;// 计算差多少分钟
            sec = diff % nd % nh % nm / ns;// 计算差多少秒
        } catch (Exception e) {

        }


    }

    /**
     * @param timeStamp
     * @return 2016.07.09
     */

    public static String getDotDateStr(long timeStamp) {
        // Builds its own formatter on each call and formats in the device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
        Date date = new Date(timeStamp);
        return format.format(date);
    }

}
