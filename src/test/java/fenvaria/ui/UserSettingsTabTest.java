/*
 * Tests the plugin's settings tab as the host drives it. setUp takes the tab from a new FenvaRia,
 * open builds its panel, and each test reads and changes controls and then calls saveSettings and
 * checks ObserverSettings. Controls are picked by type and position in the order find returns
 * them, or by label prefix. This ties each index to one list: 0 favorites, 1 on air, 2 soon
 * starting. Values must be stored before open, because the panel shows what is stored at the time
 * it is built.
 */
package fenvaria.ui;

import static fenvaria.TestSupport.*;
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

import fenvaria.FenvaRia;
import fenvaria.core.ObserverSettings;

import tvbrowser.core.Settings;
import util.ui.ColorButton;

/**
 * The settings tab as the host opens it.
 */
public class UserSettingsTabTest {

    private UserSettingsTab tab;
    private JPanel panel;

    @Before
    public void setUp() throws Exception {
        reset();
        // getSettingsTab is declared to return a SettingsTab, so the cast makes the tests fail at
        // once if another type is returned.
        tab = (UserSettingsTab) new FenvaRia().getSettingsTab();
    }

    private void open() throws Exception {
        // The panel is built through onEdt so that Swing construction runs on the event thread.
        onEdt(new Runnable() {
            public void run() {
                panel = tab.createSettingsPanel();
            }
        });
    }

    /** The buttons below the panel whose text starts with the given text. */
    private List<AbstractButton> buttons(String text) {
        List<AbstractButton> found = new ArrayList<AbstractButton>();
        for (AbstractButton b : find(panel, AbstractButton.class)) {
            // Buttons without text are skipped so that startsWith cannot hit null. Matches keep
            // their find order, so get(i) picks the i-th list's control.
            if (b.getText() != null && b.getText().startsWith(text)) {
                found.add(b);
            }
        }
        return found;
    }

    /** Spinners: rows and rotation delay of each list, soon-starting minutes, collapse delay. */
    private List<JSpinner> spinners() {
        // Spinners 2*i and 2*i+1 belong to list i (rows and rotation delay), 6 holds the
        // soon-starting minutes and 7 the collapse delay.
        return find(panel, JSpinner.class);
    }

    @Test
    public void showsStoredValuesAndSavesThemBack() throws Exception {
        ObserverSettings.configListFavorites.setVisibleRows(3);
        ObserverSettings.configListFavorites.setRotating(true);
        ObserverSettings.configListFavorites.setRotationDelay(7);
        ObserverSettings.configListOnAirs.setListMode(2);
        // The minutes are stored as the string "40" but are expected to appear as the integer 40
        // in spinner 6.
        ObserverSettings.configListSoonStartings.setUserParam1("40");
        ObserverSettings.setBackgroundColor(new Color(10, 20, 30));
        ObserverSettings.setShowTooltips(true);
        ObserverSettings.setAutoExpandCloseDelay(9);
        ObserverSettings.setColumnWidth(260);
        ObserverSettings.setAutoStart(true);
        open();

        assertEquals(3, spinners().get(0).getValue());
        assertEquals(7, spinners().get(1).getValue());
        assertTrue(buttons("Zeilen durchwechseln").get(0).isSelected());
        // Combo box 1 is the on-air list's mode selector and should show the stored mode 2.
        assertEquals(2, find(panel, JComboBox.class).get(1).getSelectedIndex());
        assertEquals(40, spinners().get(6).getValue());
        assertEquals(9, spinners().get(7).getValue());
        assertEquals(new Color(10, 20, 30), find(panel, ColorButton.class).get(0).getColor());
        assertTrue(buttons("Tooltips").get(0).isSelected());
        assertEquals(260, find(panel, JSlider.class).get(0).getValue());
        assertTrue(buttons("Sendungsanzeige").get(0).isSelected());

        spinners().get(0).setValue(4);
        // The third "Anzeige aktivieren" box is the soon-starting list, so only
        // configListSoonStartings should become disabled.
        buttons("Anzeige aktivieren").get(2).setSelected(false);
        spinners().get(6).setValue(60);
        find(panel, JComboBox.class).get(1).setSelectedIndex(1);
        spinners().get(7).setValue(11);
        find(panel, JSlider.class).get(0).setValue(120);
        buttons("Tooltips").get(0).setSelected(false);
        buttons("Sendungsanzeige").get(0).setSelected(false);
        // Nothing is stored until saveSettings runs; the assertions below check that each changed
        // control was written back.
        tab.saveSettings();

        assertEquals(4, ObserverSettings.configListFavorites.getVisibleRows());
        // Rotation was left unchecked by the test and so must stay true after saving.
        assertTrue(ObserverSettings.configListFavorites.isRotating());
        assertFalse(ObserverSettings.configListSoonStartings.isEnabled());
        // The spinner value 60 is saved back in string form.
        assertEquals("60", ObserverSettings.configListSoonStartings.getUserParam1());
        assertEquals(1, ObserverSettings.configListOnAirs.getListMode());
        assertEquals(11, ObserverSettings.getAutoExpandCloseDelay());
        assertEquals(120, ObserverSettings.getColumnWidth());
        // The colour button was not used, so the stored colour must survive the save unchanged.
        assertEquals(new Color(10, 20, 30), ObserverSettings.getBackgroundColor());
        assertFalse(ObserverSettings.isShowTooltips());
        // The "Sendungsanzeige" box is the one that maps to auto start.
        assertFalse(ObserverSettings.isAutoStart());
    }

    @Test
    public void columnWidthButtonsSetDefaultAndProgramTableWidth() throws Exception {
        // The host's program-table column width, which the "von Programmtabelle" button is
        // expected to copy.
        Settings.propColumnWidth.setInt(240);
        open();
        JSlider width = find(panel, JSlider.class).get(0);
        buttons("von Programmtabelle").get(0).doClick();
        assertEquals(240, width.getValue());
        buttons("Standard").get(0).doClick();
        // "Standard" is expected to reset the slider to the default of 175.
        assertEquals(175, width.getValue());
    }

    @Test
    public void warningWhenFavoritesAndOnAirAreBothOff() throws Exception {
        open();
        List<AbstractButton> lists = buttons("Anzeige aktivieren");
        lists.get(0).setSelected(false);
        // Turning off favorites alone gives no warning, so the foreground stays black.
        assertEquals(Color.BLACK, lists.get(0).getForeground());
        lists.get(1).setSelected(false);
        // With both favorites and on air off, both boxes turn red.
        assertEquals(Color.RED, lists.get(0).getForeground());
        assertEquals(Color.RED, lists.get(1).getForeground());
        lists.get(0).setSelected(true);
        // Turning one list back on clears the warning on both boxes, not just on the one clicked.
        assertEquals(Color.BLACK, lists.get(1).getForeground());
    }

    @Test
    public void cancelledColourChooserKeepsColourAndSaveStoresAll() throws Exception {
        ObserverSettings.setBackgroundColor(Color.YELLOW);
        open();
        // Changed before the colour dialog, so the final save shows that the other controls are
        // still stored after a cancelled dialog.
        buttons("Tooltips").get(0).setSelected(true);
        final ColorButton colour = find(panel, ColorButton.class).get(0);
        // A modal dialog does not return until it closes, so the click is posted to the event
        // thread. That leaves the test thread free to find and close the chooser.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                colour.doClick();
            }
        });
        Window chooser = waitForWindowWith(JColorChooser.class);
        assertNotNull(chooser);
        // Disposing the window without choosing acts as a cancel, so the button must keep yellow.
        chooser.dispose();
        flush();

        assertEquals(Color.YELLOW, colour.getColor());
        tab.saveSettings();
        assertEquals(Color.YELLOW, ObserverSettings.getBackgroundColor());
        assertTrue(ObserverSettings.isShowTooltips());
    }

    @Test
    public void storedDisabledListsShowTheirControlsDisabledAndTheWarning() throws Exception {
        ObserverSettings.configListFavorites.setEnabled(false);
        ObserverSettings.configListOnAirs.setEnabled(false);
        ObserverSettings.configListSoonStartings.setEnabled(false);
        open();

        for (int list = 0; list < 3; list++) {
            // Spinner 2*list is each list's rows spinner; it is expected to be disabled together
            // with that list's rotation box and mode combo.
            assertFalse(spinners().get(2 * list).isEnabled());
            assertFalse(buttons("Zeilen durchwechseln").get(list).isEnabled());
            assertFalse(find(panel, JComboBox.class).get(list).isEnabled());
        }
        // The soon-starting minutes, the "aktuell laufende" box and the collapse-delay spinner are
        // all expected to be disabled when every list is stored as off.
        assertFalse(spinners().get(6).isEnabled());
        assertFalse(buttons("\"aktuell laufende").get(0).isEnabled());
        assertFalse(spinners().get(7).isEnabled());
        // The warning must already show when the panel is built from stored values, not only after
        // a box is toggled.
        assertEquals(Color.RED, buttons("Anzeige aktivieren").get(0).getForeground());
        assertEquals(Color.RED, buttons("Anzeige aktivieren").get(1).getForeground());
    }
}
