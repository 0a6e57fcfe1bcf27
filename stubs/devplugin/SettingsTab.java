// Stand-in for the host program's API (devplugin.SettingsTab).
package devplugin;

import javax.swing.Icon;
import javax.swing.JPanel;

/**
 * A tab of the host's settings dialog.
 */
public interface SettingsTab {

    /** Returns the panel, filled with the current settings. */
    public JPanel createSettingsPanel();

    /** Stores the values of the panel. */
    public void saveSettings();

    /** Returns the icon of the tab. */
    public Icon getIcon();

    /** Returns the title of the tab. */
    public String getTitle();
}
