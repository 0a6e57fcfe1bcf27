// Stand-in for the host program's API (devplugin.ChannelDayProgram).
package devplugin;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The programs of one channel on one date.
 */
public class ChannelDayProgram {

    private Channel channel;
    private Date date;
    private ArrayList programs = new ArrayList();

    /** Creates an empty day program. */
    public ChannelDayProgram(Date date, Channel channel) {
        this.date = date;
        this.channel = channel;
    }

    /** Adds a program. */
    public void addProgram(Program program) {
        programs.add(program);
    }

    /** Returns the channel. */
    public Channel getChannel() {
        return channel;
    }

    /** Returns the date. */
    public Date getDate() {
        return date;
    }

    /** Returns an Iterator of the programs. */
    public Iterator getPrograms() {
        return programs.iterator();
    }
}
