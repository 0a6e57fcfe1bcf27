/*
 * Collects today's programs of all subscribed channels into three lists: those on air, those
 * marked by a reminder or favorites plugin, and those starting soon. It tells listeners each time
 * the lists are rebuilt. One instance, made on first use, loads at once and then reloads through
 * retrieveTvData. That method is reached from the plugin's data hooks, from a daily timer just
 * after midnight, and from change listeners put on every loaded program. Each reload builds new
 * arrays, swaps them in under the manager's lock and then fires the three change events.
 */
package fenvaria.core;

import devplugin.Channel;
import devplugin.Date;
import devplugin.Marker;
import devplugin.Plugin;
import devplugin.Program;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import util.io.IOUtilities;

public class ProgramManager {
    
    /**
     * Marker ids are matched by suffix against these names, so any id ending in either one counts,
     * whatever prefix it has.
     */
    private static final String REMINDER_PLUGIN_CLASSNAME = "ReminderPlugin";
    private static final String FAVORITES_PLUGIN_CLASSNAME = "FavoritesPlugin";
    
    private static ProgramManager instance = null;
    
    private TVDataListenerHandler listenerHandlers = null;
    /**
     * Guards against re-entry: program change listeners and the midnight timer both call
     * retrieveTvData(), and a call made while loading is dropped, not queued. It is checked and
     * set under the manager's lock, so the timer thread and the UI thread never load at once.
     */
    private volatile boolean loading = false;
    
    /**
     * Start empty so the getters never return null.
     */
    private Program[] onAirPrograms = new Program[0];
    /**
     * Each list has its own listener set, so a view subscribes only to the list it shows; all
     * three fire after every reload, even when a list did not change.
     */
    private DataChangeListener onAirChangeListener = new DataChangeListener();
    
    private Program[] favoritesPrograms = new Program[0];
    private DataChangeListener favoritesChangeListener = new DataChangeListener();
    
    private Program[] soonStartingPrograms = new Program[0];
    private DataChangeListener soonStartingChangeListener = new DataChangeListener();    
    
    /**
     * Creates a new instance of <code>ProgramManager</code>.
     */
    private ProgramManager() {
        
        // The handler must exist before the first load, which clears and refills it.
        listenerHandlers = new TVDataListenerHandler();
        setupMidnightScheduler();
        retrieveTvData();
    }
    
    /**
     * Retruns the instance of <code>ProgramManager</code>
     */    
    public static ProgramManager getInstance() {
        
        // Created on first call; creating it loads today's data at once and starts the daily
        // timer.
        if (instance == null) {
            instance = new ProgramManager();
        }
        
        return instance;
    }  
    
    /**
     * Returns the stored array itself, not a copy; a reload assigns new arrays rather than
     * changing the old ones, so a reference a caller holds stays as it was.
     */
    public synchronized Program[] getCurrentlyOnAirPrograms() {
        return onAirPrograms;
    }
    
    public synchronized Program[] getFavoritesAndRemindedsOfToday() {
        return favoritesPrograms;
    }
    
    public synchronized Program[] getSoonStartingPrograms() {
        return soonStartingPrograms;
    }
    
    public void addOnAirProgramListener(ChangeListener changeL) {
        onAirChangeListener.addChangeListener(changeL);
    }
    
    public void removeOnAirChangeListener(ChangeListener changeL) {
        onAirChangeListener.removeChangeListener(changeL);
    }
    
    public void addFavoritesProgramListener(ChangeListener changeL) {
        favoritesChangeListener.addChangeListener(changeL);
    }
    
    public void removeFavoritesChangeListener(ChangeListener changeL) {
        favoritesChangeListener.removeChangeListener(changeL);
    }
    
    public void addSoonStartingProgramListener(ChangeListener changeL) {
        soonStartingChangeListener.addChangeListener(changeL);
    }
    
    public void removeSoonStartingChangeListener(ChangeListener changeL) {
        soonStartingChangeListener.removeChangeListener(changeL);
    }
    
    /**
     * Both data hooks do a full reload; what was added or changed is not looked at.
     */
    public void handleExternalTvDataAdded() {
        retrieveTvData();
    }
    
    public void handleExternalTvDataChanged() {
        retrieveTvData();
    }
    
    /**
     * Detaches the reload listener from every registered program; the next reload registers
     * today's programs again.
     */
    public void unregisterAllListeners() {
        listenerHandlers.clear();
    }
    
    private void retrieveTvData() {
        
        synchronized (this) {
            if (loading == true) {
                return;
            }
            loading = true;
        }
        
        ArrayList onAirs = new ArrayList();
        ArrayList favRems = new ArrayList();
        ArrayList soonPrgs = new ArrayList();
        
        // Detaching from the previous load's programs first means programs no longer in today's
        // data stop triggering reloads.
        listenerHandlers.clear();
        
        // Determine the subscribed Channels
        Channel[] channels = Plugin.getPluginManager().getSubscribedChannels();
        Date date = new Date();
        
        // End of the soon-starting window in minutes after midnight: now plus that list's
        // userParam1, or 25 when it is missing or not a number. At 14:00 this is 840 + 25 = 865,
        // so programs not on air and not expired that start by 14:25 qualify.
        int startOffsSoonStarting = IOUtilities.getMinutesAfterMidnight() + ObserverSettings.parseInt(ObserverSettings.configListSoonStartings.getUserParam1(), 25);
        
        // Get the actual TV data
        for (int i = 0; i < channels.length; i++) {
            
            Iterator it = Plugin.getPluginManager().getChannelDayProgram(date, channels[i]);
            
            // A null iterator means there is no day program for this channel and date, and the
            // channel is skipped.
            while ((it != null) && (it.hasNext())) {                
                Program program = (Program) it.next();
                listenerHandlers.addProgram(program);
                
                // Check if the program is on air
                if (program.isOnAir()) {
                    onAirs.add(program);
                } else if (!(program.isExpired()) && (program.getStartTime() <= startOffsSoonStarting)) {
                    soonPrgs.add(program);
                }
            
                // Check if the program is a Favorites or a Reminded
                if (!program.isExpired() && isFavoriteOrReminded(program)) {
                    // This check is separate from the branch above, so a program that is on air
                    // can also be in the favorites list.
                    favRems.add(program);
                }
            }
        }

        // The soon-starting range reaches into the next day
        if (startOffsSoonStarting > 1440) {
            // Example: at 23:50 the window end is 1430 + 25 = 1455, so tomorrow's programs
            // starting at or before minute 15 are added. These are not checked for expiry and get
            // no change listener.
            date = date.addDays(1);
            startOffsSoonStarting = startOffsSoonStarting - 1440;

            // Get the TV data of the next day
            for (int i = 0; i < channels.length; i++) {
                Iterator it = Plugin.getPluginManager().getChannelDayProgram(date, channels[i]);
                while ((it != null) && (it.hasNext())) {
                    Program program = (Program) it.next();
                    // Check if the program starts within the range
                    if (program.getStartTime() <= startOffsSoonStarting) {
                        soonPrgs.add(program);
                    }
                }
            }            
        }
        
        
        // The lock is on the manager, as in the getters, so no reader gets an array before it is
        // sorted, and the three arrays are replaced together.
        synchronized (this) {
            favoritesPrograms = (Program[]) favRems.toArray(new Program[0]);
            Arrays.sort(favoritesPrograms, TVDATA_COMPARATOR);
            // The on-air array stays in channel order; only the other two are sorted.
            onAirPrograms = (Program[]) onAirs.toArray(new Program[0]);
            soonStartingPrograms = (Program[]) soonPrgs.toArray(new Program[0]);
            Arrays.sort(soonStartingPrograms, TVDATA_COMPARATOR);
        }
        
        // Events fire outside the lock, with the new array as source, so listeners can call the
        // getters without waiting. The loading flag is still set while they run, so a reload that
        // a listener triggers now is dropped.
        favoritesChangeListener.fireStateChanged(new ChangeEvent(favoritesPrograms));
        onAirChangeListener.fireStateChanged(new ChangeEvent(onAirPrograms));
        soonStartingChangeListener.fireStateChanged(new ChangeEvent(soonStartingPrograms));        
        
        loading = false;
    }
    
    private static boolean isFavoriteOrReminded(Program program) {
        
        // Get the programs marking plugins
        Marker[] marks = program.getMarkerArr();
        
        for (int i = 0; i < marks.length; i++) {
            // Trimmed so that whitespace around an id does not defeat the suffix match.
            String pluginID = marks[i].getId().trim();
            if (pluginID.endsWith(REMINDER_PLUGIN_CLASSNAME) || pluginID.endsWith(FAVORITES_PLUGIN_CLASSNAME)) {
                return true;
            }
        }
        
        return false; 
    }
    
    
    /**************************************************************************/
    /*                                TIMER TASK                              */
    /**************************************************************************/
    /**************************************************************************/
    
    /**
     * Sets the midnight-timer.
     */
    private void setupMidnightScheduler() {
        
        // The first run is tomorrow just after 00:00:03, then every 86400000 ms, which is one day,
        // so each day's lists are rebuilt just after midnight on the timer's own thread.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, 1);  // Tomorrow
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 3);
        
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                retrieveTvData();
            }
       }, cal.getTime(), 86400000L);
    }
    
    
    /**************************************************************************/
    /*                     Internal class: TVDataListenerHandler              */
    /**************************************************************************/
    /**************************************************************************/
    
  /**
   * Registers a change listener on the programs and reloads the data on changes.
   */
  private class TVDataListenerHandler {
      /**
       * Used as a set: keys are the registered programs and values are always null, so each
       * program gets the listener once however often addProgram runs.
       */
      private HashMap listenerRep = new HashMap(250);
      
      /**
       * One listener is shared by all programs, and any change to a loaded program reloads all
       * three lists.
       */
      private ChangeListener listener = new ChangeListener() {
          public void stateChanged(ChangeEvent e) {
              retrieveTvData();
          }                
      };
      
      void addProgram(Program program) {
          if (listenerRep.containsKey(program) == false) {
              program.addChangeListener(listener);
              listenerRep.put(program, null);
          }
      }
      
      void clear() {
          Iterator it = listenerRep.keySet().iterator();
          for (; it.hasNext();) {
              ((Program)it.next()).removeChangeListener(listener);
          }
          listenerRep.clear();
      }      
  }
  
  
  /**************************************************************************/
  /*                             Comparator                                 */
  /**************************************************************************/
  private static final Comparator TVDATA_COMPARATOR = new Comparator() {

      // Orders by date, then by start minute, so the soon-starting list puts today's programs
      // before tomorrow's.
      public int compare(Object o1, Object o2) {
          Program aPrg = (Program)o1;
          Program oPrg = (Program)o2;
          int res = (aPrg.getDate()).compareTo(oPrg.getDate());
          if (res != 0) {
              return res;
          }
          return (aPrg.getStartTime() == oPrg.getStartTime()) ? 0 : 
              ((aPrg.getStartTime() < oPrg.getStartTime()) ? -1 : 1);
      }
      
  };
}
