package fenvaria.core;

import java.awt.Color;
import java.awt.Point;
import java.util.Properties;

/**
 * This class encapsulates the user-settings.
 */
public class ObserverSettings {
    
    /** the properties in witch the data is stored */
    private static Properties props = new Properties();
    
    /**
     * This list is built in its declaration; the other two are built in the static block, and all
     * three get their defaults there so launch() sees enabled lists.
     */
    public static ListConfiguration configListFavorites = new ListConfiguration("favorites");
    public static ListConfiguration configListOnAirs;
    public static ListConfiguration configListSoonStartings;
    
    
    static {
        configListFavorites.setDefaults();
        configListOnAirs = new ListConfiguration("onAir");
        configListOnAirs.setDefaults();
        configListSoonStartings = new ListConfiguration("soonStarting");
        configListSoonStartings.setDefaults();
    }
    
    
    /**
     * Returns the last saved window location of the dialog.
     * 
     * @return the location
     */
    public static Point getWindowLocation() {
        
        String x = props.getProperty("window.x");
        String y = props.getProperty("window.y");
        
        if ((x != null) && (y != null)) {
            try {
                // Any non-numeric coordinate, including the empty strings written for a null
                // location, is treated as no saved location.
                return new Point(new Integer(x).intValue(), new Integer(y).intValue());
            } catch (NumberFormatException exc) {
                return null;
            }
        } 
        else {
            return null;
        }
    }
    
    /**
     * Sets the current window position of the dialog.
     * 
     * @param loc The new location
     */
    public static void setWindowLocation(Point loc) {
        if (loc != null) {
            props.setProperty("window.x", new Integer(loc.x).toString());
            props.setProperty("window.y", new Integer(loc.y).toString());
        } else {
            props.setProperty("window.x", "");
            props.setProperty("window.y", "");
        }
    }
    
    /**
     * Returns whether to dialog is always on top of the screen.
     * @return <code>true</code> when the dialog should be always on top, otherwise <code>false</code>.
     */
    public static boolean isAlwaysOnTop() {
        String val = props.getProperty("window.alwaysOnTop");
        // A missing key gives false, since Boolean parses null as false.
        return new Boolean(val).booleanValue();
    }

    /**
     * Sets whether to dialog always is on top of the screen.
     * @param alwaysOnTop <code>true</code> the dialog always is on top, otherwise <code>false</code>.
     */
    public static void setAlwaysOnTop(boolean alwaysOnTop) {
        props.setProperty("window.alwaysOnTop", new Boolean(alwaysOnTop).toString());
    }
    
    /**
     * Returns whether the dialog automatically is shown after start of TV-Browser.
     * @return <code>true</code> the dialog is automatically shown, otherwise <code>false</code>.
     */
    public static boolean isAutoStart() {
        String val = props.getProperty("window.autoStart");
        return new Boolean(val).booleanValue();
    }
    
    /**
     * Sets whether the dialog print be automatically shown after start of TV-Browser.
     * @param autoStart <code>true</code> the dialog is automatically shown, otherwise <code>false</code>.
     */
    public static void setAutoStart(boolean autoStart) {
        props.setProperty("window.autoStart", new Boolean(autoStart).toString());
    }
    
    /**
     * Returns the width of the columns, except the left one, in pixels.
     * @return the column width
     */
    public static int getColumnWidth() {
        String val = props.getProperty("window.columnWidth");
        Integer intVal = null;
        try {
            intVal = new Integer(val);
        } catch (NumberFormatException e) {
            // A missing key also lands here, since Integer(null) throws NumberFormatException,
            // giving 175 pixels.
            return 175;
        }        
        return intVal.intValue();  
    }

    /**
     * Sets the width of the columns, except the left one, in pixels.
     * @param width the new column width
     */
    public static void setColumnWidth(int width) {
        props.setProperty("window.columnWidth", new Integer(width).toString());
    }

    /**
     * Returns the background color of the window.
     * @return the background color
     */
    public static Color getBackgroundColor() {
        String colStr = props.getProperty("window.background", "");
        Color col = null;
        try {
            // An empty or invalid value falls back to white; the stored value is the signed RGB
            // int from setBackgroundColor.
            col = new Color(new Integer(colStr).intValue());
        } catch (Exception e) {
            col = Color.WHITE;
        }
        return col;
    }

    /**
     * Sets the background color of the window.
     * @param color the new background color
     */
    public static void setBackgroundColor(Color color) {
        // color must not be null.
        props.setProperty("window.background", Integer.toString(color.getRGB()));
    }
    
    /**
     * Sets whether to shown tooltips with the description of a program item in the list.
     * @param tooltips <code>true</code>, if tooltips has to be shown, otherwise <code>false</code>.
     */
    public static void setShowTooltips(boolean tooltips) {
        props.setProperty("window.tooltips", Boolean.toString(tooltips));
    }
    
    /**
     * Returns whether to shown tooltips with the description of a program item in the list.
     * @return <code>true</code>, if tooltips has to be shown, otherwise <code>false</code>.
     */
    public static boolean isShowTooltips() {
        String val = props.getProperty("window.tooltips");
        return new Boolean(val).booleanValue();
    }    
    
    /**
     * Returns the delay in seconds before a row is closed, when moving the curser out of it
     * 
     * @return Seconds
     */
    public static int getAutoExpandCloseDelay() {
        String val = props.getProperty("functions.autoExpand.closeDelay");
        Integer intVal = null;
        try {
            intVal = new Integer(val);
        } catch (NumberFormatException e) {
            // 20 seconds when the key is missing or not a number.
            return 20;
        }        
        return intVal.intValue();
        
    }
    
    /**
     * Sets the delay in seconds before a row is closed, when moving the curser out of it
     * 
     * @param delay Seconds
     */
    public static void setAutoExpandCloseDelay(int delay) {
        props.setProperty("functions.autoExpand.closeDelay", new Integer(delay).toString());
    }
    
    /**
     * Returns the properties object that contains all plugin information
     */
    public static Properties getProperties() {
        // The live object is returned, not a copy, so the caller sees later changes.
        return props;
    }
  
    /**
     * Restores the properties-settings from that specified properties object.
     * @param prop the properties to restore
     */
    public static void setProperties(Properties prop) {
        if (prop != null) {
            // The given object is used directly and not copied; the list defaults written in the
            // static block are lost unless it holds those keys.
            props = prop;
        }
    }
   
    /**
     * Returns a property value.
     * 
     * @param propName the name of the property
     * @return the property
     */
    static String getProperty(String propName) {
        return props.getProperty(propName);
    }
    
    /**
     * Sets the value of a property.
     * 
     * @param key the property's key
     * @param value the property's value
     */
    static void setProperty(String key, String value) {
        props.setProperty(key, value);
    }

    /**
     * Resets the values of the properties to their defaults.
     */
    public static void resetProperties() {
        // Clearing first drops every key, including window position and colors, before the list
        // defaults are written again.
        props.clear();
        configListFavorites.setDefaults();
        configListOnAirs.setDefaults();
        configListSoonStartings.setDefaults();
    }
    
    /**
     * Retruns true, if String is "true".
     * 
     * @param value the String
     * @return true if String is "true"
     */
    public static boolean parseBoolean(String value) {
        return Boolean.valueOf(value).booleanValue();
    }
    
    /**
     * Retruns an Integer value from a String.
     * 
     * @param value the String
     * @param defValue the default value
     * @return the Integer, or default value
     */
    public static int parseInt(String value, int defValue) {

        try {
            // A null or non-numeric value returns defValue, since Integer throws
            // NumberFormatException for both.
            return new Integer(value).intValue();
        } catch (NumberFormatException e) {
            return defValue;
        }
    }
}
