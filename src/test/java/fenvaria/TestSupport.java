package fenvaria;

import devplugin.Channel;
import devplugin.ChannelDayProgram;
import devplugin.Date;
import devplugin.Plugin;
import devplugin.PluginAccess;
import devplugin.PluginManager;
import devplugin.Program;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

import fenvaria.core.ObserverSettings;
import fenvaria.core.ProgramManager;

import util.io.IOUtilities;

/**
 * Test helpers: TV data served through the in-memory PluginManager, Swing access.
 */
public class TestSupport {

    public static final PluginManager MANAGER = new PluginManager();
    public static final Channel CHANNEL = new Channel("Eins", null);

    /** Clears the TV data, the settings and every window. */
    public static void reset() throws Exception {
        // The manager is installed first, so serve() and the lists read TV data from it.
        Plugin.setPluginManager(MANAGER);
        ObserverSettings.resetProperties();
        serve();
        onEdt(new Runnable() {
            public void run() {
                // Windows are disposed on the event dispatch thread, as Swing requires.
                Window[] windows = Window.getWindows();
                for (int i = 0; i < windows.length; i++) {
                    windows[i].dispose();
                }
            }
        });
        flush();
    }

    /** A program of today starting the given minutes from now, marked by the given ids. */
    public static Program program(int fromNow, int length, String title, String... markerIds) {
        // The start is minutes after midnight of today; near midnight it may fall below 0 or above
        // 1440 without moving to another day.
        return program(new Date(), IOUtilities.getMinutesAfterMidnight() + fromNow, length, title, markerIds);
    }

    public static Program program(Date date, int start, int length, String title, String... markerIds) {
        // The program's short info is "Info " plus the title and its description is null.
        Program p = new Program(CHANNEL, date, start, length, title, "Info " + title, null);
        for (int i = 0; i < markerIds.length; i++) {
            p.mark(marker(markerIds[i]));
        }
        return p;
    }

    public static PluginAccess marker(final String id) {
        return new PluginAccess() {
            public String getId() {
                return id;
            }

            public Icon getMarkIcon() {
                return new ImageIcon();
            }

            public String getProgramTableIconText() {
                return id;
            }
        };
    }

    /** Serves the programs through the plug-in manager and reloads the lists. */
    public static void serve(Program... programs) throws Exception {
        // Each call replaces all earlier data rather than adding to it.
        MANAGER.clear();
        HashMap days = new HashMap();
        for (int i = 0; i < programs.length; i++) {
            // One ChannelDayProgram per date, so programs of the same day share it.
            ChannelDayProgram day = (ChannelDayProgram) days.get(programs[i].getDate());
            if (day == null) {
                day = new ChannelDayProgram(programs[i].getDate(), CHANNEL);
                days.put(programs[i].getDate(), day);
                MANAGER.addChannelDayProgram(day);
            }
            day.addProgram(programs[i]);
        }
        // The lists are reloaded at once and queued updates are run before the call returns.
        ProgramManager.getInstance().handleExternalTvDataChanged();
        flush();
    }

    public static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /** Waits until the event queue has run what is queued now and what that queues. */
    public static void flush() throws Exception {
        // Three rounds let work queued by queued work, such as setPrograms posting from a
        // listener, finish too.
        for (int i = 0; i < 3; i++) {
            onEdt(new Runnable() {
                public void run() {
                }
            });
        }
    }

    /** The components of a type below root, in tree order. */
    public static <T> List<T> find(Component root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        // The root itself counts when it is of the type.
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof Container) {
            Component[] children = ((Container) root).getComponents();
            for (int i = 0; i < children.length; i++) {
                found.addAll(find(children[i], type));
            }
        }
        return found;
    }

    /** Waits up to five seconds for a visible window that holds a component of the type. */
    public static Window waitForWindowWith(Class<?> type) throws InterruptedException {
        // 100 rounds of 50 ms give the five seconds.
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                if (w.isVisible() && !find(w, type).isEmpty()) {
                    return w;
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** The newest open observer window, or null. */
    public static ObserverDialog openDialog() {
        ObserverDialog open = null;
        for (Window w : Window.getWindows()) {
            // The last visible observer window in getWindows() wins.
            if (w instanceof ObserverDialog && w.isVisible()) {
                open = (ObserverDialog) w;
            }
        }
        return open;
    }

    /** Clicks the plug-in's button as the host does. */
    public static void launch(FenvaRia plugin) throws Exception {
        // The host passes no event, so neither does this call.
        plugin.getButtonAction().getAction().actionPerformed(null);
        flush();
    }
}
