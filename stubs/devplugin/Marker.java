// Stand-in for the host program's API (devplugin.Marker).
package devplugin;

import javax.swing.Icon;

/**
 * Something that marks programs.
 */
public interface Marker {

    /** Returns the id of the marker. */
    public String getId();

    /** Returns the icon shown for a marked program. */
    public Icon getMarkIcon();
}
