// Stand-in for the host program's API (devplugin.ProgramFieldType).
package devplugin;

/**
 * The type of a program field.
 */
public class ProgramFieldType {

    /** the end time of a program */
    public static final ProgramFieldType END_TIME_TYPE = new ProgramFieldType();

    private ProgramFieldType() {
    }
}
