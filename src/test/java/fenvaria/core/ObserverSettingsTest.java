/*
 * Checks that ObserverSettings survives a round trip through the plug-in's storeSettings and
 * loadSettings, that a null set or a set with one entry is ignored on load, that resetProperties
 * restores the list defaults, and that unparsable values fall back to the defaults. Every test
 * starts from reset(), because the settings are static and would otherwise carry over from one
 * test to the next.
 */
package fenvaria.core;

import static fenvaria.TestSupport.*;
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Point;
import java.util.Properties;

import org.junit.Before;
import org.junit.Test;

import fenvaria.FenvaRia;

/**
 * The settings the host stores for the plug-in.
 */
public class ObserverSettingsTest {

    private FenvaRia plugin = new FenvaRia();

    @Before
    public void setUp() throws Exception {
        reset();
    }

    @Test
    public void storedSettingsAreRestoredByLoad() {
        ObserverSettings.setWindowLocation(new Point(3, 4));
        ObserverSettings.setAutoStart(true);
        ObserverSettings.setColumnWidth(222);
        ObserverSettings.setBackgroundColor(new Color(1, 2, 3));
        ObserverSettings.setShowTooltips(true);
        ObserverSettings.setAutoExpandCloseDelay(7);
        ListConfiguration soon = ObserverSettings.configListSoonStartings;
        soon.setEnabled(false);
        soon.setVisibleRows(4);
        soon.setRotating(true);
        soon.setRotationDelay(5);
        soon.setListMode(2);
        soon.setAutoExpanding(true);
        soon.setUserParam1("40");
        Properties saved = new Properties();
        // The stored entries are copied into a new Properties object, so the reset that follows
        // cannot alter what gets loaded back.
        saved.putAll(plugin.storeSettings());

        // Resetting before the load proves that the values come back from the saved entries and
        // are not simply left over in memory.
        ObserverSettings.resetProperties();
        plugin.loadSettings(saved);

        assertEquals(new Point(3, 4), ObserverSettings.getWindowLocation());
        assertTrue(ObserverSettings.isAutoStart());
        assertEquals(222, ObserverSettings.getColumnWidth());
        assertEquals(new Color(1, 2, 3), ObserverSettings.getBackgroundColor());
        assertTrue(ObserverSettings.isShowTooltips());
        assertEquals(7, ObserverSettings.getAutoExpandCloseDelay());
        assertFalse(soon.isEnabled());
        assertEquals(4, soon.getVisibleRows());
        assertTrue(soon.isRotating());
        assertEquals(5, soon.getRotationDelay());
        assertEquals(2, soon.getListMode());
        assertTrue(soon.isAutoExpanding());
        assertEquals("40", soon.getUserParam1());
    }

    @Test
    public void setWithAtMostOneEntryIsIgnored() {
        Properties one = new Properties();
        one.setProperty("window.columnWidth", "99");
        // Neither the one-entry set nor null may change anything: the column width stays at its
        // default of 175 instead of 99, and the on-air list stays enabled.
        plugin.loadSettings(one);
        plugin.loadSettings(null);
        assertEquals(175, ObserverSettings.getColumnWidth());
        assertTrue(ObserverSettings.configListOnAirs.isEnabled());
    }

    @Test
    public void resetRestoresListDefaults() {
        ListConfiguration favs = ObserverSettings.configListFavorites;
        favs.setEnabled(false);
        favs.setListMode(2);
        favs.setVisibleRows(5);
        favs.setRotating(true);
        ObserverSettings.resetProperties();
        assertTrue(favs.isEnabled());
        assertEquals(0, favs.getListMode());
        assertEquals(2, favs.getVisibleRows());
        assertFalse(favs.isRotating());
    }

    @Test
    public void missingOrBadValuesFallBack() {
        // Pass 0 checks the defaults right after reset. Pass 1 checks the same defaults after
        // loading unusable values. These are a non-number, an empty string, a word, a colour name,
        // a decimal where a whole number is expected, and a location whose x cannot be read. The
        // location therefore stays null even though its y is valid.
        for (int pass = 0; pass < 2; pass++) {
            assertEquals(2, ObserverSettings.configListOnAirs.getVisibleRows());
            assertEquals(10, ObserverSettings.configListOnAirs.getRotationDelay());
            assertEquals(175, ObserverSettings.getColumnWidth());
            assertEquals(Color.WHITE, ObserverSettings.getBackgroundColor());
            assertEquals(20, ObserverSettings.getAutoExpandCloseDelay());
            assertNull(ObserverSettings.getWindowLocation());

            Properties bad = new Properties();
            bad.setProperty("onAir.rows", "x");
            bad.setProperty("onAir.rotationDelay", "");
            bad.setProperty("window.columnWidth", "wide");
            bad.setProperty("window.background", "red");
            bad.setProperty("functions.autoExpand.closeDelay", "1.5");
            bad.setProperty("window.x", "left");
            bad.setProperty("window.y", "5");
            plugin.loadSettings(bad);
        }
    }
}
