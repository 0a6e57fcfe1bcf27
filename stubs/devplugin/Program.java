// Stand-in for the host program's API (devplugin.Program): one broadcast.
package devplugin;

import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * One program of a channel on a date; on air and expired follow the clock.
 */
public class Program {

    private Channel channel;
    private Date date;
    private int startTime;
    private int length;
    private String title;
    private String shortInfo;
    private String description;
    private ArrayList markers = new ArrayList();
    private ArrayList listeners = new ArrayList();

    /**
     * Creates a program.
     *
     * @param startTime minutes after midnight
     * @param length minutes, -1 when unknown
     */
    public Program(Channel channel, Date date, int startTime, int length, String title,
            String shortInfo, String description) {
        this.channel = channel;
        this.date = date;
        this.startTime = startTime;
        this.length = length;
        this.title = title;
        this.shortInfo = shortInfo;
        this.description = description;
    }

    public Channel getChannel() {
        return channel;
    }

    public Date getDate() {
        return date;
    }

    /** Returns the start in minutes after midnight. */
    public int getStartTime() {
        return startTime;
    }

    /** Returns the length in minutes, -1 when unknown. */
    public int getLength() {
        return length;
    }

    public String getTitle() {
        return title;
    }

    public String getShortInfo() {
        return shortInfo;
    }

    public String getDescription() {
        return description;
    }

    private long getStartMillis() {
        Calendar cal = date.getCalendar();
        cal.add(Calendar.MINUTE, startTime);
        return cal.getTimeInMillis();
    }

    /** A program of unknown length ends at its start. */
    private long getEndMillis() {
        return getStartMillis() + Math.max(length, 0) * 60000L;
    }

    /** Returns true while the program runs. */
    public boolean isOnAir() {
        long now = System.currentTimeMillis();
        return getStartMillis() <= now && now < getEndMillis();
    }

    /** Returns true once the program has ended. */
    public boolean isExpired() {
        return getEndMillis() <= System.currentTimeMillis();
    }

    /**
     * Returns a time field as "H:MM".
     *
     * @return the end time, or null when the length is unknown or for another field
     */
    public String getTimeFieldAsString(ProgramFieldType type) {
        if (type != ProgramFieldType.END_TIME_TYPE || length == -1) {
            return null;
        }
        int end = (startTime + length) % 1440;
        return (end / 60) + ":" + ((end % 60 < 10) ? "0" : "") + (end % 60);
    }

    /** Marks the program and tells the listeners. */
    public void mark(Marker marker) {
        if (!markers.contains(marker)) {
            markers.add(marker);
            fireStateChanged();
        }
    }

    /** Unmarks the program and tells the listeners. */
    public void unmark(Marker marker) {
        if (markers.remove(marker)) {
            fireStateChanged();
        }
    }

    /** Returns the markers of the program. */
    public Marker[] getMarkerArr() {
        return (Marker[]) markers.toArray(new Marker[0]);
    }

    /** Returns the plug-ins that mark the program. */
    public PluginAccess[] getMarkedByPlugins() {
        ArrayList plugins = new ArrayList();
        for (int i = 0; i < markers.size(); i++) {
            if (markers.get(i) instanceof PluginAccess) {
                plugins.add(markers.get(i));
            }
        }
        return (PluginAccess[]) plugins.toArray(new PluginAccess[0]);
    }

    public void addChangeListener(ChangeListener listener) {
        listeners.add(listener);
    }

    public void removeChangeListener(ChangeListener listener) {
        listeners.remove(listener);
    }

    private void fireStateChanged() {
        ChangeListener[] arr = (ChangeListener[]) listeners.toArray(new ChangeListener[0]);
        for (int i = 0; i < arr.length; i++) {
            arr[i].stateChanged(new ChangeEvent(this));
        }
    }
}
