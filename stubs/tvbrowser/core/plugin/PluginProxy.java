// Stand-in for the host program's API (tvbrowser.core.plugin.PluginProxy).
package tvbrowser.core.plugin;

import devplugin.Program;

import javax.swing.Icon;

/**
 * A plug-in as the host holds it.
 */
public interface PluginProxy {

    /** Returns true when the plug-in is active. */
    public boolean isActivated();

    /** Returns the icons the program table shows for a program, or null. */
    public Icon[] getProgramTableIcons(Program program);
}
