/*
 * Places a ViewCollectionPanel in a frame and checks the MutableTVProgramList panels in it: paging
 * and rotation, expand and collapse by a headline click, the view each list mode builds, and
 * tooltips. setUp disables the favorites and soon lists, so in most tests the only list is the
 * on-air list at index 0. A test that needs all three re-enables them before showing the frame.
 */
package fenvaria.ui;

import static fenvaria.TestSupport.*;
import static org.junit.Assert.*;

import devplugin.Date;
import devplugin.Program;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;

import org.junit.Before;
import org.junit.Test;

import fenvaria.core.ObserverSettings;

import util.io.IOUtilities;

/**
 * The program lists as the observer window joins them through ViewCollectionPanel.
 */
public class MutableTVProgramListTest {

    @Before
    public void setUp() throws Exception {
        reset();
        ObserverSettings.configListFavorites.setEnabled(false);
        ObserverSettings.configListSoonStartings.setEnabled(false);
    }

    /** Shows a ViewCollectionPanel in a frame and returns its lists. */
    private static List<MutableTVProgramList> showLists() throws Exception {
        // The frame is built and shown on the event thread; the flush lets addNotify start any
        // rotation and lets queued row updates run before the lists are read.
        final JFrame frame = new JFrame();
        onEdt(new Runnable() {
            public void run() {
                frame.add(new ViewCollectionPanel());
                frame.pack();
                frame.setVisible(true);
            }
        });
        flush();
        return find(frame, MutableTVProgramList.class);
    }

    private static List<String> titles(MutableTVProgramList list) {
        List<String> titles = new ArrayList<String>();
        for (AbstractProgramView view : find(list, AbstractProgramView.class)) {
            // Takes the first label inside each view: the title for compact views, and "channel:
            // title" for list views.
            titles.add(find(view, JLabel.class).get(0).getText());
        }
        return titles;
    }

    /**
     * Polls every 50 ms for up to four seconds because the rotation timer fires on its own
     * schedule. The final assert gives a clear failure message when the wait runs out.
     */
    private static void waitForTitles(MutableTVProgramList list, String... expected) throws Exception {
        long end = System.currentTimeMillis() + 4000;
        while (!titles(list).equals(Arrays.asList(expected)) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals(Arrays.asList(expected), titles(list));
    }

    private static void clickHeadline(final MutableTVProgramList list) throws Exception {
        onEdt(new Runnable() {
            public void run() {
                // The headline is the list's first child, because it is added first, at the top of
                // the border layout.
                JComponent headline = (JComponent) list.getComponent(0);
                // A click toggles the list only when it was made expandable, which this test
                // relies on the window setting up.
                headline.dispatchEvent(new MouseEvent(headline, MouseEvent.MOUSE_CLICKED,
                        0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
            }
        });
        flush();
    }

    @Test
    public void pageShowsVisibleRowsAndRotationMovesOnAndWraps() throws Exception {
        ObserverSettings.configListOnAirs.setRotating(true);
        ObserverSettings.configListOnAirs.setRotationDelay(1);
        // Pages hold the default two rows. The first page is A and B. After one second firstRow
        // becomes 0 + 2 = 2 and the page shows C alone. On the next tick 2 + 2 = 4 is not below 3,
        // so firstRow wraps to 0 and A and B return.
        serve(program(0, 30, "A"), program(0, 30, "B"), program(0, 30, "C"));
        MutableTVProgramList onAir = showLists().get(0);

        assertEquals(Arrays.asList("A", "B"), titles(onAir));
        waitForTitles(onAir, "C");
        waitForTitles(onAir, "A", "B");
    }

    @Test
    public void expandShowsAllRowsWithMarksAndCollapseReturnsToPage() throws Exception {
        serve(program(0, 30, "A", "x.ReminderPlugin"), program(0, 30, "B", "y.FavoritesPlugin"),
                program(0, 30, "C"));
        MutableTVProgramList onAir = showLists().get(0);
        // While collapsed, no mark panels are built.
        assertEquals(0, find(onAir, MarkedByPluginOverviewPanel.class).size());

        // Expanding shows every program, each followed by a MarkedByPluginOverviewPanel.
        clickHeadline(onAir);
        assertEquals(Arrays.asList("A", "B", "C"), titles(onAir));
        List<MarkedByPluginOverviewPanel> overviews = find(onAir, MarkedByPluginOverviewPanel.class);
        assertEquals(3, overviews.size());
        // both marked programs keep their own headline
        for (int i = 0; i < 2; i++) {
            assertTrue(((JLabel) overviews.get(i).getComponent(0)).getText().contains("Marks for this program"));
            // Each marked program has two children in its panel, a headline and its one mark; the
            // unmarked program's panel stays empty.
            assertEquals(2, overviews.get(i).getComponentCount());
        }
        assertEquals(0, overviews.get(2).getComponentCount());

        clickHeadline(onAir);
        assertEquals(Arrays.asList("A", "B"), titles(onAir));
        assertEquals(0, find(onAir, MarkedByPluginOverviewPanel.class).size());
    }

    @Test
    public void eachListModeGivesItsView() throws Exception {
        ObserverSettings.configListFavorites.setEnabled(true);
        ObserverSettings.configListSoonStartings.setEnabled(true);
        // Favorites keep the default mode 0, on air gets 1 and soon gets 2. The lists appear in
        // that order, so each list's index equals its mode.
        ObserverSettings.configListOnAirs.setListMode(1);
        ObserverSettings.configListSoonStartings.setListMode(2);
        ObserverSettings.setColumnWidth(190);
        serve(program(0, 30, "Fav", "x.FavoritesPlugin"), program(10, 30, "Soon"));
        List<MutableTVProgramList> lists = showLists();

        for (int mode = 0; mode < 3; mode++) {
            AbstractProgramView view = find(lists.get(mode), AbstractProgramView.class).get(0);
            // The first child of the rows panel is the first row's time label, because updateRows
            // adds it before the view.
            JLabel time = (JLabel) view.getParent().getComponent(0);
            // Times are formatted as hours, a colon and two-digit minutes, e.g. 545 minutes gives
            // "9:05".
            assertTrue(time.getText().matches("\\d{1,2}:\\d\\d"));
            // Modes 0 and 1 build compact views; mode 2 builds a one-line list view.
            assertEquals(mode < 2, view instanceof CompactProgramInfoPanel);
            // Each view is fixed to the configured column width, here 190.
            assertEquals(190, view.getWidth());
            // In vertical mode the time shares column 1 with the view and sits one grid row above
            // it. In the other modes the time is in column 0 on the same grid row, to the view's
            // left.
            if (mode == 1) {
                assertEquals(time.getX(), view.getX());
                assertTrue(time.getY() < view.getY());
            } else {
                assertEquals(time.getY(), view.getY());
                assertTrue(time.getX() < view.getX());
            }
        }
        // A list view's line joins the channel name and the title.
        assertEquals("Eins: Soon", titles(lists.get(2)).get(0));
    }

    @Test
    public void tooltipShowsTitleWithShortInfoOrDescription() throws Exception {
        ObserverSettings.setShowTooltips(true);
        // This program has no short info, only a description, so its tooltip must fall back to the
        // description.
        Program noInfo = new Program(CHANNEL, new Date(),
                IOUtilities.getMinutesAfterMidnight(), 30, "B", null, "Desc B");
        serve(program(0, 30, "A"), noInfo);
        List<AbstractProgramView> views = find(showLists().get(0), AbstractProgramView.class);

        // A short info, when set, is used instead of the description; the title is always shown
        // first in bold.
        assertEquals("<html><b>A</b><br>Info A</html>", views.get(0).getToolTipText());
        assertEquals("<html><b>B</b><br>Desc B</html>", views.get(1).getToolTipText());
    }
}
