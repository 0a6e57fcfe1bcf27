// Stand-in for the host program's API (devplugin.Date): a calendar day.
package devplugin;

import java.util.Calendar;

/**
 * A calendar day in the local time zone.
 */
public class Date implements Comparable {

    private int year;
    private int month;
    private int day;

    /** Creates today's date. */
    public Date() {
        this(Calendar.getInstance());
    }

    private Date(Calendar cal) {
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        day = cal.get(Calendar.DAY_OF_MONTH);
    }

    /** Returns the date that lies the given number of days later. */
    public Date addDays(int days) {
        Calendar cal = getCalendar();
        cal.add(Calendar.DAY_OF_MONTH, days);
        return new Date(cal);
    }

    /** Returns a new Calendar at midnight of this day. */
    public Calendar getCalendar() {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month, day);
        return cal;
    }

    public int compareTo(Object o) {
        return hashCode() - o.hashCode();
    }

    public boolean equals(Object o) {
        return (o instanceof Date) && compareTo(o) == 0;
    }

    public int hashCode() {
        return year * 512 + month * 32 + day;
    }

    public String toString() {
        return year + "-" + (month + 1) + "-" + day;
    }
}
