package fenvaria;

import devplugin.ActionMenu;
import devplugin.ChannelDayProgram;
import devplugin.Plugin;
import devplugin.PluginInfo;
import devplugin.SettingsTab;
import devplugin.Version;

import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import fenvaria.core.ObserverSettings;
import fenvaria.core.ProgramManager;
import fenvaria.ui.UserSettingsTab;

import util.ui.Localizer;

/**
 * This plugin provides a small window that shows the currently on air
 * programs, the Favorites and the Reminders.
 */
public class FenvaRia extends Plugin  {

    /** the localizer used to translate the GUI-messages */
    private static final Localizer localizer
    	= Localizer.getLocalizerFor(FenvaRia.class);
    
  /** the path to the (stock_insert_bookmark-16) icon */
  public static final String ICON_URL = "fenvaria/imgs/stock_insert_bookmark-16.png";
  /** the path to the (stock_insert_bookmark) icon */
  public static final String ICON_URL_BIG = "fenvaria/imgs/stock_insert_bookmark.png";
  
  /** the only ObserverDialog object */
  private static ObserverDialog dialog;  
  
  /**
   * Returns the icon-name of the plugin for the context-menu.
   */  
  public String getMarkIconName() {
    return ICON_URL;
  }    

  /**
   * Returns the icon-name of the plugin for the menu-button.
   */
  public String getButtonIconName() {
    return ICON_URL;
  }

  /**
   * Returns the text of the plugin for the menu-button.
   */  
  public String getButtonText() {
    return localizer.msg("pluginMenuText", "Program-Observer");
  }

  /** Returns the information about this plugin.
   */
  public PluginInfo getInfo() {
    Version version = new Version(0, 30);
    String name = localizer.msg("pluginName", "Program-Observer");
    String desc = localizer.msg("pluginDescription", "No description");
    String author = "Alex Sample";
    return new PluginInfo(name, desc, author, version);
  } 
  
  /**
   * @return The action to execute when the button is clicked.
   */  
  public ActionMenu getButtonAction() {
    AbstractAction action = new AbstractAction() {
      public void actionPerformed(ActionEvent evt) {
        launch();
      }
    };
    
    // The data is inserted into the action
    action.putValue(Action.NAME, getButtonText());
    // getInfo() builds a new PluginInfo on every call just to read its description.
    action.putValue(Action.SHORT_DESCRIPTION, getInfo().getDescription());
    
    // Setup the icon
    action.putValue(Action.SMALL_ICON, new ImageIcon(FenvaRia.class
        .getResource("/" + ICON_URL)));
    
    action.putValue("BigIcon", new ImageIcon(FenvaRia.class
            .getResource("/" + ICON_URL_BIG)));
      
    return new ActionMenu(action);
  }  

  /**
   * Launchs the current ObserverDialog.
   */
  private void launch() {
    
    // Check if at least one of the on-air, favorites/remindeds or soon-starting lists is enabled
    if (!(ObserverSettings.configListFavorites.isEnabled() || 
        ObserverSettings.configListOnAirs.isEnabled() ||
        ObserverSettings.configListSoonStartings.isEnabled())) {

      JOptionPane.showMessageDialog(getParentFrame(),
          localizer.msg("enableList", "Please enable at least the \"onAir\", the \"Favorites/Remindeds\" or the \"SoonStarting\"-View to use this plugin."));
      return;
    }
    
    // The dialog is created and shown on the event dispatch thread, since launch() can also be
    // called from the startup callback.
    SwingUtilities.invokeLater(new Runnable() {      
      public void run() {
        
        // A new dialog is built when none exists or the old one is hidden; a visible dialog is
        // reused, so a second launch only raises and refreshes it.
        if (dialog == null || (!dialog.isVisible())) {
          dialog = new ObserverDialog(getParentFrame());
          dialog.addWindowListener(new WindowAdapter() {
               @Override
               public void windowClosed(WindowEvent e) {
                 // Clearing the static reference on close lets the next launch build a fresh
                 // dialog.
                 dialog = null;
               }
          });  
        }
        
        dialog.show();
        // execute() runs after show() on every launch, also for a reused dialog.
        dialog.execute();
      }          
    });
  }
  
  
  /**
   * Returns the settings tab of the plugin.
   */
  public SettingsTab getSettingsTab() {
    return new UserSettingsTab();
  }

  /**
   * Stores user settings.
   */
  public Properties storeSettings() {
    return ObserverSettings.getProperties();
  }

  /**
   * Loads the user settings.
   * 
   * @param settings The settings to restore.
   */
  public void loadSettings(Properties settings) {
    // A null set or one with at most one entry is ignored and the static defaults stay in place;
    // otherwise the given object replaces the current settings as a whole.
    if ((settings != null) && (settings.size() > 1)) {
        ObserverSettings.setProperties(settings);
    }
  }

  /**
   * Handles new TvData.
   * 
   * @param newData The adde TvData.
   */
  public void handleTvDataAdded(ChannelDayProgram newData) {
    ProgramManager.getInstance().handleExternalTvDataAdded();
  }  

  /**
   * Handles edited TvData.
   */  
  public void handleTvDataChanged() {
    ProgramManager.getInstance().handleExternalTvDataChanged();
  }

  /**
   * Called once start-up has finished; the dialog opens by itself only when auto-start is enabled.
   */
  public void handleTvBrowserStartFinished() {
    if (ObserverSettings.isAutoStart()) {
        launch();
    }
  }
}
