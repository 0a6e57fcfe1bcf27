// Stand-in for the host program's API (devplugin.Channel).
package devplugin;

import javax.swing.Icon;

/**
 * A TV channel.
 */
public class Channel {

    private String name;
    private Icon icon;

    /**
     * Creates a channel.
     *
     * @param name the name
     * @param icon the icon, may be null
     */
    public Channel(String name, Icon icon) {
        this.name = name;
        this.icon = icon;
    }

    /** Returns the name. */
    public String getName() {
        return name;
    }

    /** Returns the icon, or null. */
    public Icon getIcon() {
        return icon;
    }
}
