/*
 * Formats timestamps as friendly spans, date-time text or dates. The millisecond-based methods
 * first pass through correctTime, while formatDate and formatDateOffset use their input or the
 * current time directly.
 */
package app.util;

import com.blankj.utilcode.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeFormatter {

    public static String getFriendlyTime(long millis) {
        return TimeUtils.getFriendlyTimeSpanByNow(correctTime(millis));
    }

    /**
     * A time in the future is replaced by 500 ms before now, so now plus 10 s becomes now minus
     * 500 ms and never reads as future.
     */
    public static long correctTime(long time){
        long now = System.currentTimeMillis();
        if (now - time<0)
            return now-500;
        return time;

    }

    public static String formatTime(long millis) {
        return TimeUtils.millis2String(correctTime(millis));
    }

    public static String formatTimeWithPattern(long millis, String pattern) {
        return TimeUtils.millis2String(correctTime(millis), pattern);
    }

    public static String formatDate(Long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // Unboxing a null Long throws NullPointerException.
        Date date = new Date(time);
        return format.format(date);
    }

    public static String formatDate(Date time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(time);
    }

    /**
     * unit is a Calendar field, so Calendar.YEAR with -1 formats the date one year before today.
     */
    public static String formatDateOffset(int unit, int yearOffset) {

        Calendar calendar = Calendar.getInstance();
        calendar.add(unit, yearOffset);
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
        return format.format(calendar.getTime());
    }
}
