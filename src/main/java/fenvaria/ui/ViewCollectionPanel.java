/*
 * Stacks one program list per enabled setting vertically, in the order favourites and reminders,
 * currently on air, then soon starting. Each list is filled from ProgramManager when the panel is
 * built and is refilled whenever the manager fires the matching change listener. Settings are read
 * only during construction, so a changed list choice, colour, width or row count shows up only in
 * a newly created panel. execute expands the on-air list and, when the close delay is positive,
 * arms a timer that collapses it again.
 */
package fenvaria.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import fenvaria.FenvaRia;
import fenvaria.core.ObserverSettings;
import fenvaria.core.ProgramManager;

import util.ui.Localizer;

/**
 *
 * Collection of some panels displaying different program lists.
 *
 */
public class ViewCollectionPanel extends JPanel {

  /**
   * Messages come from the plugin's localizer; the second argument of each msg call is passed as
   * the default text.
   */
  private static final Localizer localizer = Localizer
      .getLocalizerFor(FenvaRia.class);

  private MutableTVProgramList favsPanel;
  private MutableTVProgramList onAirPanel;
  private MutableTVProgramList soonStartPanel;

  /**
   * Created on the first execute call that has a positive close delay and reused afterwards.
   */
  private Timer collapseTimer;

  public ViewCollectionPanel() {
    super();

    buildPanel();
  }


  public void execute() {
    // The flag is read from the favourites config but expands the on-air list; onAirPanel is null
    // when that list was disabled at build time, so nothing happens then.
    if (ObserverSettings.configListFavorites.isAutoExpanding()
        && onAirPanel != null) {
      onAirPanel.expand();

      if (ObserverSettings.getAutoExpandCloseDelay() > 0) {
        if (collapseTimer == null) {
          // The delay is read only when the timer is created, for example 20 seconds giving 20000
          // ms; later calls reuse that delay.
          collapseTimer = new Timer(ObserverSettings
              .getAutoExpandCloseDelay() * 1000,
              new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                  onAirPanel.collapse();
                  // Swing timers repeat by default, so stopping here makes each arming collapse
                  // the list once.
                  collapseTimer.stop();
                }
              });
          collapseTimer.start();
        } else {
          // restart resets the countdown, so each further execute call pushes the collapse back by
          // the full delay.
          collapseTimer.restart();
        }
      }

    }

  }


  private void buildPanel() {
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    setBackground(ObserverSettings.getBackgroundColor());

    // Read once and applied to every list built below.
    boolean tooltips = ObserverSettings.isShowTooltips();
    
    if (ObserverSettings.configListFavorites.isEnabled()) {
      favsPanel = new MutableTVProgramList(localizer.msg(
          "list_RemAndFavs", "Remindeds and Favorites"),
          ObserverSettings.configListFavorites.getListMode());
      favsPanel.setColumnWidth(ObserverSettings.getColumnWidth());
      favsPanel
          .setRotating(ObserverSettings.configListFavorites.isRotating());
      favsPanel.setRotationDelay(ObserverSettings.configListFavorites
          .getRotationDelay());
      favsPanel.setVisibleRows(ObserverSettings.configListFavorites
          .getVisibleRows());
      favsPanel.setExpandable(true);
      favsPanel.setTooltips(tooltips);
      add(favsPanel);

      // Filled immediately, then refilled on each favourites change event registered just below.
      favsPanel.setPrograms(ProgramManager.getInstance()
          .getFavoritesAndRemindedsOfToday());

      ProgramManager.getInstance().addFavoritesProgramListener(
          new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
              favsPanel.setPrograms(ProgramManager.getInstance()
                  .getFavoritesAndRemindedsOfToday());
            }
          });
    }

    if (ObserverSettings.configListOnAirs.isEnabled()) {
      onAirPanel = new MutableTVProgramList(localizer.msg("list_OnAir",
          "Currently on air"), ObserverSettings.configListOnAirs.getListMode());
      onAirPanel.setColumnWidth(ObserverSettings.getColumnWidth());
      onAirPanel.setRotating(ObserverSettings.configListOnAirs.isRotating());
      onAirPanel.setRotationDelay(ObserverSettings.configListOnAirs
          .getRotationDelay());
      onAirPanel.setExpandable(true);
      onAirPanel.setVisibleRows(ObserverSettings.configListOnAirs
          .getVisibleRows());
      onAirPanel.setTooltips(tooltips);
      add(onAirPanel);

      onAirPanel.setPrograms(ProgramManager.getInstance()
          .getCurrentlyOnAirPrograms());

      ProgramManager.getInstance().addOnAirProgramListener(
          new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
              onAirPanel.setPrograms(ProgramManager.getInstance()
                  .getCurrentlyOnAirPrograms());
            }
          });

    }

    if (ObserverSettings.configListSoonStartings.isEnabled()) {
      soonStartPanel = new MutableTVProgramList(localizer.msg(
          "list_SoonStarting", "Soon starting"),
          ObserverSettings.configListSoonStartings.getListMode());
      soonStartPanel.setColumnWidth(ObserverSettings.getColumnWidth());
      soonStartPanel.setRotating(ObserverSettings.configListSoonStartings
          .isRotating());
      soonStartPanel.setRotationDelay(ObserverSettings.configListSoonStartings
          .getRotationDelay());
      soonStartPanel.setExpandable(true);
      soonStartPanel.setVisibleRows(ObserverSettings.configListSoonStartings
          .getVisibleRows());
      soonStartPanel.setTooltips(tooltips);
      
      add(soonStartPanel);

      soonStartPanel.setPrograms(ProgramManager.getInstance()
          .getSoonStartingPrograms());

      ProgramManager.getInstance().addSoonStartingProgramListener(
          new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
              soonStartPanel.setPrograms(ProgramManager.getInstance()
                  .getSoonStartingPrograms());
            }
          });
    }
  }
}
