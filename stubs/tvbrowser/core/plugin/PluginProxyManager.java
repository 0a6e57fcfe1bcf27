// Stand-in for the host program's API (tvbrowser.core.plugin.PluginProxyManager).
package tvbrowser.core.plugin;

import java.util.HashMap;

/**
 * Finds the host's plug-ins by id.
 */
public class PluginProxyManager {

    private static final PluginProxyManager INSTANCE = new PluginProxyManager();

    private HashMap plugins = new HashMap();

    public static PluginProxyManager getInstance() {
        return INSTANCE;
    }

    /** Registers a plug-in under an id; called by the host. */
    public void registerPlugin(String id, PluginProxy plugin) {
        plugins.put(id, plugin);
    }

    /** Returns the plug-in of an id, or null. */
    public PluginProxy getPluginForId(String id) {
        return (PluginProxy) plugins.get(id);
    }
}
