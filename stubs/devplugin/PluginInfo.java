// Stand-in for the host program's API (devplugin.PluginInfo).
package devplugin;

/**
 * Name, description, author and version of a plug-in.
 */
public class PluginInfo {

    private String name;
    private String description;
    private String author;
    private Version version;

    /** Creates the information. */
    public PluginInfo(String name, String description, String author, Version version) {
        this.name = name;
        this.description = description;
        this.author = author;
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getAuthor() {
        return author;
    }

    public Version getVersion() {
        return version;
    }
}
