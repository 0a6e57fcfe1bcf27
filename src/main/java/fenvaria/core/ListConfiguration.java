package fenvaria.core;

/**
 * This class represents the configuration of one list or view.
 */
public class ListConfiguration {

    /**
     * Prefix of every key this configuration stores, such as "favorites.rows"; two instances with
     * the same name share all settings.
     */
    private String listname = null;

    /**
     * Creates a new ListConfiguration instance with specified listname.<br>
     * The listname is used as prefix key for the View-Configuration storage.
     * 
     * @param listname The list's name.
     */
    public ListConfiguration(String listname) {
        this.listname = listname;
    }
    
    /**
     * Changes the enabled status for this list.
     *  
     * @param state Specifies if this list is enabled.
     */
    public void setEnabled(boolean state) {
        // All state lives in the shared ObserverSettings properties, not in this object, so
        // replacing those properties changes what every getter returns.
        ObserverSettings.setProperty(listname + ".show", Boolean.valueOf(state).toString());
    }

    /**
     * Returns the enabled status of this list.
     * 
     * @return enabled status of this list
     */
    public boolean isEnabled() {
        // A missing or non-"true" value reads as false, so a list is disabled until setDefaults()
        // or setEnabled(true) stores the key.
        return ObserverSettings.parseBoolean(ObserverSettings.getProperty(listname + ".show"));
    }
    
    /**
     * Sets the number of visible rows for this view/list.
     * @param rows
     */
    public void setVisibleRows(int rows) {
        ObserverSettings.setProperty(listname + ".rows", new Integer(rows).toString());
    }
    
    /**
     * Returns the number of visible rows for this view/list.
     * 
     * @return visible rows
     */
    public int getVisibleRows() {
        // Falls back to 2 rows when the key is missing or not a number.
        return ObserverSettings.parseInt(ObserverSettings.getProperty(listname + ".rows"), 2);
    }
    
    /**
     * Sets, if rotation is enabled for this view/list.
     *  
     * @param state of rotation
     */
    public void setRotating(boolean state) {
        ObserverSettings.setProperty(listname + ".rotate", Boolean.valueOf(state).toString());
    }
    
    /**
     * Returns the status of rotation for this view/list.
     * 
     * @return rotation status
     */
    public boolean isRotating() {
        return ObserverSettings.parseBoolean(ObserverSettings.getProperty(listname + ".rotate"));
    }
    
    /**
     * Sets the number of secons each bunch will be shown in rotation mode.
     * 
     * @param delay Seconds for each page
     */
    public void setRotationDelay(int delay) {
        ObserverSettings.setProperty(listname + ".rotationDelay", new Integer(delay).toString());
    }
    
    /**
     * Returns the number of secons each bunch will be shown in rotation mode.
     * 
     * @return number of seconds for each page
     */
    public int getRotationDelay() {
        // Falls back to 10 seconds when the key is missing or not a number.
        return ObserverSettings.parseInt(ObserverSettings.getProperty(listname + ".rotationDelay"), 10);
    }

    /**
     * Sets the current list mode of this list.
     * 
     * @param mode
     */
    public void setListMode(int mode) {
        ObserverSettings.setProperty(listname + ".listMode", new Integer(mode).toString());
    }
    
    /**
     * Returns the current list mode of this list.
     * 
     * @return current list mode
     */
    public int getListMode() {
        // Falls back to mode 0 when the key is missing or not a number.
        return ObserverSettings.parseInt(ObserverSettings.getProperty(listname + ".listMode"), 0);
    }
    
    /**
     * Sets, if entries will be automatically expaned when mouse is over them. 
     * 
     * @param state
     */
    public void setAutoExpanding(boolean state) {
        ObserverSettings.setProperty(listname + ".autoExpand", Boolean.valueOf(state).toString());
    }
    
    /**
     * Returns true, if entries are automatically expaned, when mouse cursor is over them. 
     * 
     * @return true, if entries are automatically expaned
     */
    public boolean isAutoExpanding() {
        return ObserverSettings.parseBoolean(ObserverSettings.getProperty(listname + ".autoExpand"));
    }
    
    /**
     * Free-form value whose meaning depends on the list; the soon-starting list reads it as its
     * minute range.
     */
    public void setUserParam1(String value) {
        // Properties rejects a null value, so value must not be null.
        ObserverSettings.setProperty(listname + ".userParam1", value);
    }
    
    public String getUserParam1() {
        return ObserverSettings.getProperty(listname + ".userParam1");
    }

    public void setUserParam2(String value) {
        ObserverSettings.setProperty(listname + ".userParam2", value);
    }
    
    public String getUserParam2() {
        return ObserverSettings.getProperty(listname + ".userParam2");
    }
    
    /**
     * Only enabled, list mode, rows and rotation are written; other keys keep their value or their
     * getter fallback.
     */
    public void setDefaults() {
        setEnabled(true);
        setListMode(0);
        setVisibleRows(2);
        setRotating(false);
    }
}
