// Stand-in for the host program's API (devplugin.PluginAccess).
package devplugin;

/**
 * A plug-in as other plug-ins see it.
 */
public interface PluginAccess extends Marker {

    /** Returns the text shown beside the plug-in's icon. */
    public String getProgramTableIconText();
}
