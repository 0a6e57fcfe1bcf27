// Stand-in for the host program's API (util.io.IOUtilities).
package util.io;

import java.util.Calendar;

/**
 * Time helpers.
 */
public class IOUtilities {

    /** Returns the current time in minutes after midnight. */
    public static int getMinutesAfterMidnight() {
        Calendar cal = Calendar.getInstance();
        return cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
    }
}
