/*
 * Captures the calendar fields of one moment at construction and formats them for display. The
 * output is month and day with "月"/"日", a bracketed weekday name and
 * hour:minute:second:millisecond. The tz string is kept only to choose which weekday table
 * toString uses.
 */
package app.ui;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public final class DateStamp {
    public final int hour;

    public final int minute;

    public final int second;
    public static String[] shortDays;
    //for Chinese localization
    public static String[] longDays;

    private String zone;

     private int millis;

    private int day;

    private int weekday;

    private int month;

     private Calendar calendar;

    static {
        LoadedClasses.regClass(6);
        initStatics();
    }

    public static void initStatics() {
        shortDays = new String[]{
            "SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT"
        };
        // Both tables are indexed by DAY_OF_WEEK minus one, with Sunday first.
        longDays = new String[]{
            "周日", "周一", "周二", "周三", "周四", "周五", "周六"
        };
    }

    /**
     * Both branches give a calendar in the default time zone, so tz changes only the weekday table
     * picked later.
     */
    private DateStamp(Date date, String tz) {
        zone = tz;

        if(tz == null) {
            calendar = Calendar.getInstance();
        }else {
            calendar = Calendar.getInstance(TimeZone.getDefault());
        }

        calendar.setTime(date);
        // MONTH is zero-based and DAY_OF_WEEK runs from 1 (Sunday) to 7, hence the +1 and -1 in
        // toString.
        month = calendar.get(Calendar.MONTH);

        day = calendar.get(Calendar.DATE);

        weekday = calendar.get(Calendar.DAY_OF_WEEK);

        hour = calendar.get(Calendar.HOUR_OF_DAY);

        minute = calendar.get(Calendar.MINUTE);

        second = calendar.get(Calendar.SECOND);

        millis = calendar.get(Calendar.MILLISECOND);
    }

    public DateStamp(long time, String tz) {
        this(new Date(time), tz);
    }

    /**
     * Stamps the current time with zone "GMT + 16", so toString uses longDays.
     */
    public DateStamp() {
        this(System.currentTimeMillis(), "GMT + 16");
    }

    /**
     * zone must be non-null here. Fields are not zero-padded: month index 2, day 4, weekday 4,
     * 9:05:03.007 with longDays gives "3月4日 [周三]  9:5:3:7", with two spaces because datestring
     * ends in a space.
     */
    public String toString() {
        String datestring;
        if(zone.equals("GMT-8")){
            datestring = new StringBuffer().append(month+1).append("月").append(day).append("日")
                .append(" [").append(shortDays[weekday-1]).append("] ")
                .toString();
        }else{
            datestring = new StringBuffer().append(month+1).append("月").append(day).append("日")
                .append(" [").append(longDays[weekday-1]).append("] ")
                .toString();
        }
        String timestring = new StringBuffer().append(hour).append(":")
            .append(minute).append(":")
            .append(second).append(":")
            .append(millis)
            .toString();

        return new StringBuffer().append(datestring).append(" ")
            .append(timestring)
            .toString();
    }
}
