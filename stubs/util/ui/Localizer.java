// Stand-in for the host program's API (util.ui.Localizer): no translations, the default texts.
package util.ui;

/**
 * Looks up the translated texts of a class.
 */
public class Localizer {

    private Localizer() {
    }

    /** Returns the localizer of a class. */
    public static Localizer getLocalizerFor(Class clazz) {
        return new Localizer();
    }

    /**
     * Returns the text of a key.
     *
     * @return the default text, as the stand-in holds no translations
     */
    public String msg(String key, String defaultMsg) {
        return defaultMsg;
    }
}
