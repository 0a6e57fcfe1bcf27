/*
 * Tests the Swing panels that show a program: the compact info panel's texts, its two icon rows
 * and its description area, then the marks overview's headline and the message printer's text.
 * Results are read by fixed child index, so the order in which each panel adds its children is
 * part of what is checked. The icon-plugin order lives in a static setting, so setUp empties it
 * before each test and plugin icons appear only where a test sets that order itself.
 */
package fenvaria.ui;

import static fenvaria.TestSupport.*;
import static org.junit.Assert.*;

import devplugin.Date;
import devplugin.Program;

import java.util.Arrays;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import org.junit.Before;
import org.junit.Test;

import tvbrowser.core.Settings;
import tvbrowser.core.plugin.PluginProxy;
import tvbrowser.core.plugin.PluginProxyManager;

/**
 * A program's compact view, its marks overview and the message printer.
 */
public class ProgramViewTest {

    /**
     * JUnit 4 creates a new test-class instance for each test method, so each test starts with a
     * fresh panel.
     */
    private CompactProgramInfoPanel view = new CompactProgramInfoPanel();

    @Before
    public void setUp() throws Exception {
        reset();
        Settings.propProgramTableIconPlugins.setStringArray(new String[0]);
    }

    /**
     * Children 0, 1 and 2 are expected to be the title, length and end labels; a change in layout
     * order shows up here as a ClassCastException or a wrong text.
     */
    private String text(int component) {
        return ((JLabel) view.getComponent(component)).getText();
    }

    private String description() {
        // Child 5 is the text area, which shows the short info or, when that is null, the cut
        // description.
        return ((JTextArea) view.getComponent(5)).getText();
    }

    @Test
    public void compactViewCutsTitleAndDescriptionAndShowsLengthAndEnd() {
        // new char[200] holds 200 '\0' characters, so the replace gives 200 'd' characters.
        String longDesc = new String(new char[200]).replace('\0', 'd');
        // The title has 43 characters and is expected as 37 characters plus "..." (40 in all).
        // Start 600 is 10:00, and adding 90 minutes gives the end 11:30. The short info is null,
        // so the description is cut to 160 characters.
        view.setProgram(new Program(CHANNEL, new Date(), 600, 90,
                "0123456789012345678901234567890123456789012", null, longDesc));
        assertEquals("0123456789012345678901234567890123456...", text(0));
        assertEquals("Länge: 90 Minuten ", text(1));
        assertEquals(" Ende: 11:30 Uhr", text(2));
        assertEquals(longDesc.substring(0, 160), description());

        // A length of -1 means unknown, so both length and end are expected as "-". The short info
        // "Info" is shown instead of the long description.
        view.setProgram(new Program(CHANNEL, new Date(), 600, -1, "Short", "Info", longDesc));
        assertEquals("Short", text(0));
        assertEquals("Länge: - ", text(1));
        assertEquals(" Ende: -", text(2));
        assertEquals("Info", description());
    }

    /**
     * The proxy returns its one icon for every program, marked or not, so the only filter left is
     * the active flag.
     */
    private static PluginProxy proxy(final boolean active, final Icon icon) {
        return new PluginProxy() {
            public boolean isActivated() {
                return active;
            }

            public Icon[] getProgramTableIcons(Program program) {
                return new Icon[] {icon};
            }
        };
    }

    @Test
    public void compactViewShowsMarkIconsAndPluginIconsInSettingOrder() {
        // Two distinct instances let assertSame tell which icon landed in which position.
        Icon first = new ImageIcon();
        Icon second = new ImageIcon();
        // Second is registered before First, so a correct result shows that icon order follows the
        // setting and not the order of registration.
        PluginProxyManager.getInstance().registerPlugin("view.Second", proxy(true, second));
        // The setting names "view.First", but the plugin is registered as "java.view.First". The
        // last assertion expects the panel to match the two and to write the full id back into the
        // setting.
        PluginProxyManager.getInstance().registerPlugin("java.view.First", proxy(true, first));
        // This plugin is listed in the setting but is not activated, so it must add no icon; that
        // keeps the count at 2.
        PluginProxyManager.getInstance().registerPlugin("view.Off", proxy(false, new ImageIcon()));
        Settings.propProgramTableIconPlugins.setStringArray(
                new String[] {"view.First", "view.Off", "view.Second"});

        view.setProgram(program(0, 30, "P", "a", "b"));
        // Child 3 is expected to hold one entry per extra id passed to program, here "a" and "b".
        assertEquals(2, ((JPanel) view.getComponent(3)).getComponentCount());
        JPanel icons = (JPanel) view.getComponent(4);
        assertEquals(2, icons.getComponentCount());
        assertSame(first, ((JLabel) icons.getComponent(0)).getIcon());
        assertSame(second, ((JLabel) icons.getComponent(1)).getIcon());
        assertEquals(Arrays.asList("java.view.First", "view.Off", "view.Second"),
                Arrays.asList(Settings.propProgramTableIconPlugins.getStringArray()));
    }

    @Test
    public void marksOverviewHasHeadlineOnlyForMarkedProgram() {
        MarkedByPluginOverviewPanel overview = new MarkedByPluginOverviewPanel();
        overview.setProgram(program(0, 30, "P", "x.ReminderPlugin"));
        // A marked program gives two children: a headline at index 0 and a label with the marking
        // id at index 1.
        assertEquals(2, overview.getComponentCount());
        assertEquals("x.ReminderPlugin", ((JLabel) overview.getComponent(1)).getText());
        // Switching to a program with no marks is expected to remove every child, including the
        // headline.
        overview.setProgram(program(0, 30, "Q"));
        assertEquals(0, overview.getComponentCount());
    }

    @Test
    public void messagePrinterAppendsLines() {
        MessagePrinter printer = new MessagePrinter();
        printer.append("one");
        printer.append("two");
        // Each append is expected to add its text plus a newline, so two lines give "one\ntwo\n".
        assertEquals("one\ntwo\n", find(printer, JTextArea.class).get(0).getText());
        printer.dispose();
    }
}
