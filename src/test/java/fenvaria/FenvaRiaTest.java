/*
 * Drives the plug-in through the entry points the host uses (its info, its button action and the
 * start-finished hook) and checks the observer window that results. TestSupport serves the TV
 * data, resets the settings and waits on the event queue. Each test starts from reset(), so
 * settings, served programs and open windows left by an earlier test cannot leak in. Tests that
 * need a window call launch and then openDialog, which returns the newest visible observer window
 * or null. The timing checks sleep past a configured delay or poll for a window, then flush the
 * event queue before asserting.
 */
package fenvaria;

import static fenvaria.TestSupport.*;
import static org.junit.Assert.*;

import devplugin.PluginInfo;

import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

import org.junit.Before;
import org.junit.Test;

import fenvaria.core.ObserverSettings;
import fenvaria.ui.CompactProgramInfoPanel;
import fenvaria.ui.HeaderPanel;
import fenvaria.ui.MutableTVProgramList;
import fenvaria.ui.SmallButton;

/**
 * The host's entry points, opening the observer window, auto-start and the window header.
 */
public class FenvaRiaTest {

    /**
     * JUnit builds a new test object for each test method, so every test gets its own plug-in
     * instance.
     */
    private FenvaRia plugin = new FenvaRia();

    @Before
    public void setUp() throws Exception {
        // The settings are reached statically through ObserverSettings and outlive a test, so they
        // must be cleared here together with the windows.
        reset();
    }

    @Test
    public void infoAndButtonActionOpenTheWindow() throws Exception {
        PluginInfo info = plugin.getInfo();
        assertEquals("Program-Observer", info.getName());
        assertEquals("No description", info.getDescription());
        assertEquals("Alex Sample", info.getAuthor());
        assertEquals(0, info.getVersion().getMajor());
        assertEquals(30, info.getVersion().getMinor());

        // The button action is expected to carry the same name and description as the info, plus a
        // small and a big icon of different widths.
        Action action = plugin.getButtonAction().getAction();
        assertEquals("Program-Observer", action.getValue(Action.NAME));
        assertEquals("No description", action.getValue(Action.SHORT_DESCRIPTION));
        assertEquals(16, ((ImageIcon) action.getValue(Action.SMALL_ICON)).getIconWidth());
        assertEquals(22, ((ImageIcon) action.getValue("BigIcon")).getIconWidth());

        launch(plugin);
        assertNotNull(openDialog());
    }

    @Test
    public void allListsDisabledShowsMessageAndNoWindow() throws Exception {
        ObserverSettings.configListFavorites.setEnabled(false);
        ObserverSettings.configListOnAirs.setEnabled(false);
        ObserverSettings.configListSoonStartings.setEnabled(false);
        // actionPerformed runs on its own thread so that the test thread can still find the
        // message and dispose it, even if showing the message blocks until it is closed.
        Thread click = new Thread() {
            public void run() {
                plugin.getButtonAction().getAction().actionPerformed(null);
            }
        };
        click.start();
        Window message = waitForWindowWith(JOptionPane.class);
        assertNotNull(message);
        assertTrue(find(message, JOptionPane.class).get(0).getMessage().toString().startsWith("Please enable"));
        message.dispose();
        // The join is bounded, so a click thread that stays blocked cannot hang the whole run.
        click.join(5000);
        flush();
        assertNull(openDialog());
    }

    @Test
    public void windowShowsEnabledListsAtSavedOrDefaultPlaceAndIsReused() throws Exception {
        // With one of the three lists disabled, the window is expected to hold exactly two lists
        // under a single header.
        ObserverSettings.configListSoonStartings.setEnabled(false);
        launch(plugin);
        ObserverDialog dialog = openDialog();
        assertTrue(dialog.isUndecorated());
        assertEquals(1, find(dialog, HeaderPanel.class).size());
        assertEquals(2, find(dialog, MutableTVProgramList.class).size());
        int screenWidth = Toolkit.getDefaultToolkit().getScreenSize().width;
        // By default the window sits five pixels from the top and right screen edges. On a
        // 1920-pixel screen with a 200-pixel dialog, that is x = 1920 - 200 - 5 = 1715 and y = 5.
        assertEquals(new Point(screenWidth - dialog.getWidth() - 5, 5), dialog.getLocation());

        // A second launch while the window is open must return the same dialog rather than
        // building another one.
        launch(plugin);
        assertSame(dialog, openDialog());

        // reset disposes the dialog, so the next launch builds a new one, and that one reads the
        // stored location.
        reset();
        ObserverSettings.setWindowLocation(new Point(100, 120));
        launch(plugin);
        assertEquals(new Point(100, 120), openDialog().getLocation());
    }

    @Test
    public void autoExpandExpandsOnAirAndCollapsesAfterDelay() throws Exception {
        ObserverSettings.configListFavorites.setAutoExpanding(true);
        ObserverSettings.setAutoExpandCloseDelay(1);
        // Three programs are on air, one more than the default page of two rows, so expanded and
        // collapsed states show different counts.
        serve(program(0, 30, "A"), program(0, 30, "B"), program(0, 30, "C"));
        launch(plugin);
        // The lists appear in tree order as favorites, on air and then starting soon, so index 1
        // is the on-air list.
        MutableTVProgramList onAir = find(openDialog(), MutableTVProgramList.class).get(1);
        assertEquals(3, find(onAir, CompactProgramInfoPanel.class).size());
        // The sleep covers the one-second close delay plus a margin; the flush then runs any
        // collapse the timer queued, leaving one page of two views.
        Thread.sleep(1600);
        flush();
        assertEquals(2, find(onAir, CompactProgramInfoPanel.class).size());
    }

    @Test
    public void startFinishedOpensWindowOnlyWithAutoStart() throws Exception {
        // Without auto-start the hook must not open a window; the flush lets anything it queued on
        // the event thread run before the check.
        plugin.handleTvBrowserStartFinished();
        flush();
        assertNull(openDialog());
        ObserverSettings.setAutoStart(true);
        plugin.handleTvBrowserStartFinished();
        flush();
        assertNotNull(openDialog());
    }

    /**
     * Dispatches a synthetic event straight to the component on the event thread at the given x,
     * with y fixed at 5, no modifiers, click count 1 and no popup-trigger flag, then flushes so
     * handlers have run before the caller asserts.
     */
    private static void mouse(final JComponent c, final int id, final int x, final int button) throws Exception {
        onEdt(new Runnable() {
            public void run() {
                c.dispatchEvent(new MouseEvent(c, id, 0, 0, x, 5, 1, false, button));
            }
        });
        flush();
    }

    @Test
    public void headerDragMovesAndStoresLocation() throws Exception {
        launch(plugin);
        ObserverDialog dialog = openDialog();
        Point start = dialog.getLocation();
        JLabel headline = find(find(dialog, HeaderPanel.class).get(0), JLabel.class).get(0);
        // Press at x = 10 and drag to x = 30. The window should move by the difference, 20 pixels
        // right, and keep its y, because both events use y = 5.
        mouse(headline, MouseEvent.MOUSE_PRESSED, 10, MouseEvent.BUTTON1);
        mouse(headline, MouseEvent.MOUSE_DRAGGED, 30, MouseEvent.BUTTON1);
        mouse(headline, MouseEvent.MOUSE_RELEASED, 30, MouseEvent.BUTTON1);
        assertEquals(new Point(start.x + 20, start.y), dialog.getLocation());
        // Dragging must also store the new location, so the next window opens there.
        assertEquals(dialog.getLocation(), ObserverSettings.getWindowLocation());
    }

    @Test
    public void headerMenuResetsPositionAndDisablesAlwaysOnTop() throws Exception {
        ObserverSettings.setWindowLocation(new Point(100, 120));
        launch(plugin);
        ObserverDialog dialog = openDialog();
        JLabel headline = find(find(dialog, HeaderPanel.class).get(0), JLabel.class).get(0);
        // A right-button click on the headline is what opens the header menu here.
        mouse(headline, MouseEvent.MOUSE_CLICKED, 30, MouseEvent.BUTTON3);

        // The menu is polled for in any visible window that holds a JPopupMenu, because it may
        // appear only after the event queue runs.
        JPopupMenu menu = find(waitForWindowWith(JPopupMenu.class), JPopupMenu.class).get(0);
        // The first menu item, a check box, is expected to be disabled.
        assertFalse(((JCheckBoxMenuItem) menu.getComponent(0)).isEnabled());
        final JMenuItem reset = (JMenuItem) menu.getComponent(1);
        assertEquals("Reset window position", reset.getText());
        onEdt(new Runnable() {
            public void run() {
                reset.doClick();
            }
        });
        flush();
        // Resetting clears the stored location and moves the open dialog back to the default
        // place, computed from its current width.
        assertNull(ObserverSettings.getWindowLocation());
        int screenWidth = Toolkit.getDefaultToolkit().getScreenSize().width;
        assertEquals(new Point(screenWidth - dialog.getWidth() - 5, 5), dialog.getLocation());
    }

    @Test
    public void closeButtonDisposesAndNextLaunchBuildsNewWindow() throws Exception {
        launch(plugin);
        final ObserverDialog dialog = openDialog();
        onEdt(new Runnable() {
            public void run() {
                // Clicks the first SmallButton in tree order; afterwards the dialog must be
                // disposed and not merely hidden, so isDisplayable turns false.
                find(dialog, SmallButton.class).get(0).doClick();
            }
        });
        flush();
        assertFalse(dialog.isDisplayable());
        launch(plugin);
        assertNotNull(openDialog());
        // A disposed dialog is not reused: the next launch must build a new one.
        assertNotSame(dialog, openDialog());
    }
}
