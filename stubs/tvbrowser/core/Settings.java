// Stand-in for the host program's API (tvbrowser.core.Settings): the host's settings, in memory.
package tvbrowser.core;

import java.awt.Color;

/**
 * The host's settings that plug-ins read.
 */
public class Settings {

    /** the colour of a program under the mouse */
    public static final ColorProperty propMouseOverColor = new ColorProperty(new Color(255, 200, 0, 60));

    /** the ids of the plug-ins whose icons the program table shows, in order */
    public static final StringArrayProperty propProgramTableIconPlugins = new StringArrayProperty();

    /** the width of the program table's columns */
    public static final IntProperty propColumnWidth = new IntProperty(200);

    /** A colour setting. */
    public static class ColorProperty {
        private Color value;

        ColorProperty(Color value) {
            this.value = value;
        }

        public Color getColor() {
            return value;
        }
    }

    /** A list of strings. */
    public static class StringArrayProperty {
        private String[] value = new String[0];

        public String[] getStringArray() {
            return value;
        }

        public void setStringArray(String[] value) {
            this.value = value;
        }
    }

    /** A whole number. */
    public static class IntProperty {
        private int value;

        IntProperty(int value) {
            this.value = value;
        }

        public int getInt() {
            return value;
        }

        public void setInt(int value) {
            this.value = value;
        }
    }
}
