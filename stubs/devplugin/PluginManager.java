// Stand-in for the host program's API (devplugin.PluginManager): serves the TV data from memory.
package devplugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Serves the subscribed channels and their day programs, held in memory.
 */
public class PluginManager {

    /** the channels in the order they were first added */
    private ArrayList channels = new ArrayList();

    /** the day programs, keyed by channel name and date */
    private HashMap dayPrograms = new HashMap();

    /**
     * Adds a channel day program; its channel becomes subscribed.
     *
     * @param dayProgram the day program
     */
    public void addChannelDayProgram(ChannelDayProgram dayProgram) {
        if (!channels.contains(dayProgram.getChannel())) {
            channels.add(dayProgram.getChannel());
        }
        dayPrograms.put(key(dayProgram.getDate(), dayProgram.getChannel()), dayProgram);
    }

    /** Removes every channel and program. */
    public void clear() {
        channels.clear();
        dayPrograms.clear();
    }

    /** Returns the subscribed channels. */
    public Channel[] getSubscribedChannels() {
        return (Channel[]) channels.toArray(new Channel[0]);
    }

    /**
     * Returns the programs of a channel on a date.
     *
     * @return an Iterator of Program, or null when there is none
     */
    public Iterator getChannelDayProgram(Date date, Channel channel) {
        ChannelDayProgram dayProgram = (ChannelDayProgram) dayPrograms.get(key(date, channel));
        return (dayProgram == null) ? null : dayProgram.getPrograms();
    }

    /** Returns the day programs held. */
    public ChannelDayProgram[] getChannelDayPrograms() {
        return (ChannelDayProgram[]) dayPrograms.values().toArray(new ChannelDayProgram[0]);
    }

    private static String key(Date date, Channel channel) {
        return channel.getName() + "/" + date;
    }
}
