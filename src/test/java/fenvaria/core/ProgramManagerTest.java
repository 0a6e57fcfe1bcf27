/*
 * Checks the lists ProgramManager builds from data served through the in-memory plug-in manager:
 * programs on air, programs starting soon, and today's favorites and reminders picked by marker
 * id. It also checks which host events make the manager reload and how many change events the
 * listeners get. The manager is a singleton; setUp fetches it after reset(), which serves no
 * programs and reloads it.
 */
package fenvaria.core;

import static fenvaria.TestSupport.*;
import static org.junit.Assert.*;

import devplugin.ChannelDayProgram;
import devplugin.Date;
import devplugin.Program;

import java.util.Arrays;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.junit.Before;
import org.junit.Test;

import fenvaria.FenvaRia;

import util.io.IOUtilities;

/**
 * The program lists of ProgramManager.
 */
public class ProgramManagerTest {

    private ProgramManager manager;

    @Before
    public void setUp() throws Exception {
        reset();
        manager = ProgramManager.getInstance();
    }

    @Test
    public void onAirAndSoonStartingWithinMinuteRange() throws Exception {
        Program onAir = program(-10, 30, "OnAir");
        Program soon = program(20, 30, "Soon");
        // The programs are served out of order. "OnAir" started ten minutes ago and runs thirty,
        // so it covers now. With the default range, a start twenty minutes ahead counts as soon
        // and one thirty minutes ahead does not.
        serve(program(-60, 30, "Expired"), program(30, 30, "Later"), soon, onAir);
        assertEquals(Arrays.asList(onAir), Arrays.asList(manager.getCurrentlyOnAirPrograms()));
        assertEquals(Arrays.asList(soon), Arrays.asList(manager.getSoonStartingPrograms()));

        // The soon list's first user parameter holds its range in minutes. At 15 the program
        // twenty minutes ahead drops out, once the reload is triggered explicitly.
        ObserverSettings.configListSoonStartings.setUserParam1("15");
        manager.handleExternalTvDataChanged();
        assertEquals(0, manager.getSoonStartingPrograms().length);
    }

    @Test
    public void soonStartingRangeReachesIntoTomorrowSortedByDateThenStart() throws Exception {
        int now = IOUtilities.getMinutesAfterMidnight();
        // The range is the minutes left today plus 30, so it always ends at 0:30 tomorrow. For
        // example, at 1000 minutes after midnight it is 1440 - 1000 + 30 = 470, and 1000 + 470 =
        // 1470, which is 0:30 tomorrow. Starts tomorrow at 10 and 20 fall inside; 60 does not.
        ObserverSettings.configListSoonStartings.setUserParam1(Integer.toString(1440 - now + 30));
        Date tomorrow = new Date().addDays(1);
        Program late = program(tomorrow, 20, 30, "Late");
        Program early = program(tomorrow, 10, 30, "Early");
        Program today = program(5, 30, "Today");
        serve(late, program(tomorrow, 60, 30, "OutOfRange"), early, today);
        // The result is sorted by date first and then by start, so today's program comes before
        // both of tomorrow's.
        assertEquals(Arrays.asList(today, early, late), Arrays.asList(manager.getSoonStartingPrograms()));
    }

    @Test
    public void favoritesAndRemindersByMarkerIdSortedWithoutExpired() throws Exception {
        // Only the ids ending in ".ReminderPlugin" and ".FavoritesPlugin" count here:
        // "a.ReminderPluginX" is left out, and so is the expired favorite. The result is sorted by
        // start, so the favorite at -10 comes before the reminder at +100.
        Program reminded = program(100, 30, "Reminded", "a.b.ReminderPlugin");
        Program favorite = program(-10, 30, "Favorite", "other.Plugin", "x.FavoritesPlugin");
        serve(reminded, program(-60, 30, "Expired", "x.FavoritesPlugin"),
                program(50, 30, "Other", "a.ReminderPluginX"), favorite);
        assertEquals(Arrays.asList(favorite, reminded),
                Arrays.asList(manager.getFavoritesAndRemindedsOfToday()));
    }

    @Test
    public void reloadsOnDataAddedChangedAndProgramChangeTellingListeners() throws Exception {
        // A one-element array serves as a counter that the anonymous listener can increase.
        final int[] events = new int[1];
        ChangeListener listener = new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                events[0]++;
            }
        };
        manager.addOnAirProgramListener(listener);
        manager.addFavoritesProgramListener(listener);
        manager.addSoonStartingProgramListener(listener);
        // The finally block unregisters the listener from the singleton, so it cannot count events
        // in later tests.
        try {
            Program program = program(-5, 30, "P");
            ChannelDayProgram day = new ChannelDayProgram(program.getDate(), CHANNEL);
            day.addProgram(program);
            MANAGER.addChannelDayProgram(day);
            FenvaRia plugin = new FenvaRia();
            plugin.handleTvDataAdded(day);
            assertEquals(Arrays.asList(program), Arrays.asList(manager.getCurrentlyOnAirPrograms()));
            plugin.handleTvDataChanged();
            // No reload is called after marking, so the test expects the mark alone to bring the
            // program into the favorites list.
            program.mark(marker("x.ReminderPlugin"));
            assertEquals(Arrays.asList(program), Arrays.asList(manager.getFavoritesAndRemindedsOfToday()));
            // Nine is consistent with three reloads (data added, data changed, the new mark), each
            // telling all three lists' listeners once.
            assertEquals(9, events[0]);
        } finally {
            manager.removeOnAirChangeListener(listener);
            manager.removeFavoritesChangeListener(listener);
            manager.removeSoonStartingChangeListener(listener);
        }
    }
}
