// Stand-in for the host program's API (devplugin.Version).
package devplugin;

/**
 * A version, major and minor.
 */
public class Version {

    private int major;
    private int minor;

    /** Creates a version. */
    public Version(int major, int minor) {
        this.major = major;
        this.minor = minor;
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    public String toString() {
        return major + "." + minor;
    }
}
