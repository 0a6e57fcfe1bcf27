// Stand-in for the host program's API (devplugin.Plugin): the base class of a plug-in.
package devplugin;

import java.awt.Frame;
import java.util.Properties;

/**
 * Base class of a plug-in; the host creates the subclass and calls the methods below.
 */
public class Plugin {

    /** the host's plug-in manager */
    private static PluginManager pluginManager;

    /** the host's main frame */
    private Frame parentFrame;

    /** Returns the plug-in manager the host has set. */
    public static PluginManager getPluginManager() {
        return pluginManager;
    }

    /** Sets the plug-in manager; called by the host. */
    public static void setPluginManager(PluginManager manager) {
        pluginManager = manager;
    }

    /** Returns the host's main frame. */
    public Frame getParentFrame() {
        return parentFrame;
    }

    /** Sets the host's main frame; called by the host. */
    public void setParentFrame(Frame frame) {
        parentFrame = frame;
    }

    /** Returns the information about the plug-in. */
    public PluginInfo getInfo() {
        return new PluginInfo(getClass().getName(), "", "", new Version(0, 0));
    }

    /** Returns the action of the plug-in's button, or null for none. */
    public ActionMenu getButtonAction() {
        return null;
    }

    /** Returns the settings tab of the plug-in, or null for none. */
    public SettingsTab getSettingsTab() {
        return null;
    }

    /** Hands the plug-in its stored settings. */
    public void loadSettings(Properties settings) {
    }

    /** Returns the settings the host stores for the plug-in. */
    public Properties storeSettings() {
        return null;
    }

    /** Called for each channel day program the host adds. */
    public void handleTvDataAdded(ChannelDayProgram newProg) {
    }

    /** Called after the host changed its TV data. */
    public void handleTvDataChanged() {
    }

    /** Called once the host has started. */
    public void handleTvBrowserStartFinished() {
    }
}
