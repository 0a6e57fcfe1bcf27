// Example host: stands in for the host program. It serves TV data from a file, loads the
// plug-in by its class name and calls it as the host program would.
package host;

import devplugin.ActionMenu;
import devplugin.Channel;
import devplugin.ChannelDayProgram;
import devplugin.Date;
import devplugin.Marker;
import devplugin.Plugin;
import devplugin.PluginAccess;
import devplugin.PluginInfo;
import devplugin.PluginManager;
import devplugin.Program;
import devplugin.SettingsTab;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import tvbrowser.core.Settings;
import tvbrowser.core.plugin.PluginProxy;
import tvbrowser.core.plugin.PluginProxyManager;

/**
 * Starts the plug-in as its host program does.
 * Arguments: the TV data file (default stubs/tvdata.txt) and the settings file
 * (default target/fenvaria-settings.properties).
 */
public class ExampleHost {

    /** the class the host loads */
    private static final String PLUGIN_CLASS = "fenvaria.FenvaRia";

    private static File dataFile;
    private static File settingsFile;
    private static Plugin plugin;

    /** the marking plug-ins, by id */
    private static HashMap markers = new HashMap();

    /** Starts the example host. */
    public static void main(String[] args) throws Exception {
        dataFile = new File(args.length > 0 ? args[0] : "stubs/tvdata.txt");
        settingsFile = new File(args.length > 1 ? args[1] : "target/fenvaria-settings.properties");

        Plugin.setPluginManager(new PluginManager());
        loadTvData();

        plugin = (Plugin) Class.forName(PLUGIN_CLASS).newInstance();
        if (settingsFile.exists()) {
            Properties settings = new Properties();
            InputStream in = new FileInputStream(settingsFile);
            settings.load(in);
            in.close();
            plugin.loadSettings(settings);
        }

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                showFrame();
                plugin.handleTvBrowserStartFinished();
            }
        });
    }

    private static void showFrame() {
        PluginInfo info = plugin.getInfo();
        final JFrame frame = new JFrame(info.getName() + " " + info.getVersion() + " - "
                + info.getAuthor());
        plugin.setParentFrame(frame);

        JPanel panel = new JPanel(new FlowLayout());
        panel.setToolTipText(info.getDescription());
        ActionMenu actionMenu = plugin.getButtonAction();
        panel.add(new JButton(actionMenu.getAction()));

        JButton settingsButton = new JButton("Settings");
        settingsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                SettingsTab tab = plugin.getSettingsTab();
                int answer = JOptionPane.showConfirmDialog(frame, tab.createSettingsPanel(),
                        tab.getTitle(), JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE,
                        tab.getIcon());
                if (answer == JOptionPane.OK_OPTION) {
                    tab.saveSettings();
                }
            }
        });
        panel.add(settingsButton);

        JButton reloadButton = new JButton("Reload TV data");
        reloadButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    loadTvData();
                } catch (IOException exc) {
                    JOptionPane.showMessageDialog(frame, exc.toString());
                    return;
                }
                ChannelDayProgram[] dayPrograms = Plugin.getPluginManager().getChannelDayPrograms();
                for (int i = 0; i < dayPrograms.length; i++) {
                    plugin.handleTvDataAdded(dayPrograms[i]);
                }
                plugin.handleTvDataChanged();
            }
        });
        panel.add(reloadButton);

        frame.getContentPane().add(panel);
        frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                try {
                    settingsFile.getAbsoluteFile().getParentFile().mkdirs();
                    OutputStream out = new FileOutputStream(settingsFile);
                    plugin.storeSettings().store(out, "Program-Observer settings");
                    out.close();
                } catch (IOException exc) {
                    exc.printStackTrace();
                }
                System.exit(0);
            }
        });
        frame.pack();
        frame.setLocation(20, 20);
        frame.setVisible(true);
    }

    /**
     * Reads the TV data file into the plug-in manager:
     * channel;day;start;length;title;short info;description;marker ids
     */
    private static void loadTvData() throws IOException {
        PluginManager manager = Plugin.getPluginManager();
        manager.clear();
        HashMap channels = new HashMap();
        HashMap dayPrograms = new HashMap();
        Date today = new Date();

        BufferedReader reader = new BufferedReader(new FileReader(dataFile));
        String line;
        while ((line = reader.readLine()) != null) {
            if (line.trim().length() == 0 || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split(";", -1);
            Channel channel = (Channel) channels.get(f[0]);
            if (channel == null) {
                channel = new Channel(f[0], null);
                channels.put(f[0], channel);
            }
            Date date = today.addDays(Integer.parseInt(f[1].trim()));
            ChannelDayProgram dayProgram = (ChannelDayProgram) dayPrograms.get(f[0] + "/" + date);
            if (dayProgram == null) {
                dayProgram = new ChannelDayProgram(date, channel);
                dayPrograms.put(f[0] + "/" + date, dayProgram);
                manager.addChannelDayProgram(dayProgram);
            }
            String[] time = f[2].trim().split(":");
            Program program = new Program(channel, date,
                    Integer.parseInt(time[0]) * 60 + Integer.parseInt(time[1]),
                    Integer.parseInt(f[3].trim()), f[4], field(f, 5), field(f, 6));
            String ids = field(f, 7);
            if (ids != null) {
                String[] idArr = ids.split(",");
                for (int i = 0; i < idArr.length; i++) {
                    program.mark(getMarker(idArr[i].trim()));
                }
            }
            dayProgram.addProgram(program);
        }
        reader.close();
    }

    private static String field(String[] f, int index) {
        return (index < f.length && f[index].length() > 0) ? f[index] : null;
    }

    /**
     * Returns the marking plug-in of an id; a new one is registered with the plug-in proxy
     * manager and added to the program table icon plug-ins.
     */
    private static Marker getMarker(final String id) {
        PluginAccess marker = (PluginAccess) markers.get(id);
        if (marker != null) {
            return marker;
        }
        final Icon icon = createIcon(new Color(id.hashCode() & 0xFFFFFF));
        final String text = id.substring(id.lastIndexOf('.') + 1);
        marker = new PluginAccess() {
            public String getId() {
                return id;
            }

            public Icon getMarkIcon() {
                return icon;
            }

            public String getProgramTableIconText() {
                return text;
            }
        };
        markers.put(id, marker);

        PluginProxyManager.getInstance().registerPlugin(id, new PluginProxy() {
            public boolean isActivated() {
                return true;
            }

            public Icon[] getProgramTableIcons(Program program) {
                Marker[] marks = program.getMarkerArr();
                for (int i = 0; i < marks.length; i++) {
                    if (marks[i].getId().equals(id)) {
                        return new Icon[] {icon};
                    }
                }
                return null;
            }
        });
        ArrayList ids = new ArrayList();
        String[] old = Settings.propProgramTableIconPlugins.getStringArray();
        for (int i = 0; i < old.length; i++) {
            ids.add(old[i]);
        }
        ids.add(id);
        Settings.propProgramTableIconPlugins.setStringArray((String[]) ids.toArray(new String[0]));
        return marker;
    }

    /** Returns a plain square of one colour. */
    private static Icon createIcon(Color color) {
        BufferedImage image = new BufferedImage(12, 12, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 12, 12);
        g.dispose();
        return new ImageIcon(image);
    }
}
