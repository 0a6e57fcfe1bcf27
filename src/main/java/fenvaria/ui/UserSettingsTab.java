/*
 * Builds the plugin's settings page as a tabbed Swing panel and copies values between its controls
 * and the static ObserverSettings. The constructor creates the controls, lays them out and then
 * wires listeners, in that order, because each step uses what the one before made. Each request
 * for the panel reloads the stored values and re-runs the list boxes' listeners, while
 * saveSettings writes the control values back. Three ListConfigPanel groups hold the per-list
 * controls for favourites, on-air and soon-starting programs. Change listeners on their enable
 * boxes switch dependent controls on or off and mark the case where the favourites and on-air
 * lists are both off.
 */
package fenvaria.ui;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import devplugin.SettingsTab;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import fenvaria.FenvaRia;
import fenvaria.core.ObserverSettings;

import util.ui.ColorButton;

/**
 * Configuration panel for the plugin.
 */
public class UserSettingsTab implements SettingsTab {

	/**
	 * Root panel, built once in buildPanel and returned unchanged by each createSettingsPanel
	 * call.
	 */
	private JPanel panel;

	/**
	 * Per-list control groups; loadSettings and saveSettings read and write their checkboxes,
	 * spinners and combo boxes directly.
	 */
	private ListConfigPanel configFavs;
	private ListConfigPanel configOnAirs;
	private ListConfigPanel configSoonStarting;

	private JCheckBox cAlwaysOnTop;
	private JCheckBox cAutoExpand;
	private JCheckBox cAutoStart;
	private JCheckBox cShowToolTips;
	/**
	 * Seconds before the expanded on-air list collapses again, 0 to 120, where 0 turns collapsing
	 * off.
	 */
	private JSpinner sCollapseDelay;
	/**
	 * Minute limit for soon-starting programs, 5 to 120; it is shown inside the soon-starting
	 * group and stored in string form as that list's first user parameter.
	 */
	private JSpinner sSoonStartingMaxTime;
	
	private JSlider sColumnWidth;
	private JButton bColumnWidthDefault;
	private JButton bColumnWidthProgramTable;
	private ColorButton colorChooser;
	private JTextArea textArea;

	public UserSettingsTab() {
		initComps();
		buildPanel();
		installListeners();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see devplugin.SettingsTab#createSettingsPanel()
	 */
	public JPanel createSettingsPanel() {
		// Settings are reloaded every time the panel is requested. Loading values fires the
		// listeners only of boxes whose state changes, so the list boxes' listeners are run once
		// more to bring the enabled states and warning colours in line with the stored settings.
		loadSettings();
		JCheckBox[] boxes = { configFavs.cEnableList, configOnAirs.cEnableList,
				configSoonStarting.cEnableList };
		for (int i = 0; i < boxes.length; i++) {
			ChangeListener[] listeners = boxes[i].getChangeListeners();
			for (int j = 0; j < listeners.length; j++) {
				listeners[j].stateChanged(new ChangeEvent(boxes[i]));
			}
		}
		return panel;
	}

	/*
	 * Loads the settings into the components.
	 */
	public void loadSettings() {
		cAlwaysOnTop.setSelected(ObserverSettings.isAlwaysOnTop());
		cAutoStart.setSelected(ObserverSettings.isAutoStart());
		// The auto-expand box sits in the behaviour section but is stored in the favourites list
		// config, which is where ViewCollectionPanel reads it before expanding the on-air list.
		cAutoExpand.setSelected(ObserverSettings.configListFavorites
				.isAutoExpanding());
		sCollapseDelay.setValue(new Integer(ObserverSettings
				.getAutoExpandCloseDelay()));
		sColumnWidth.setValue(ObserverSettings.getColumnWidth());

		configFavs.sVisibleRows.setValue(new Integer(
				ObserverSettings.configListFavorites.getVisibleRows()));
		configFavs.sRotationDelay
				.setValue(new Integer(ObserverSettings.configListFavorites
						.getRotationDelay()));
		configFavs.cEnableRotation.setSelected(ObserverSettings.configListFavorites
				.isRotating());
		configFavs.cEnableList.setSelected(ObserverSettings.configListFavorites
				.isEnabled());
		// The stored mode is used directly as a combo index, which works because each
		// ListModeItem's value equals its position: mode 2 selects "Listenansicht".
		configFavs.cListMode.setSelectedIndex(ObserverSettings.configListFavorites
					.getListMode());

		configOnAirs.sVisibleRows.setValue(new Integer(
				ObserverSettings.configListOnAirs.getVisibleRows()));
		configOnAirs.sRotationDelay
				.setValue(new Integer(ObserverSettings.configListOnAirs
						.getRotationDelay()));
		configOnAirs.cEnableRotation.setSelected(ObserverSettings.configListOnAirs
				.isRotating());
		configOnAirs.cEnableList.setSelected(ObserverSettings.configListOnAirs
				.isEnabled());
		configOnAirs.cListMode.setSelectedIndex(ObserverSettings.configListOnAirs
					.getListMode());

		configSoonStarting.sVisibleRows.setValue(new Integer(
				ObserverSettings.configListSoonStartings.getVisibleRows()));
		configSoonStarting.sRotationDelay
				.setValue(new Integer(ObserverSettings.configListSoonStartings
						.getRotationDelay()));
		configSoonStarting.cEnableRotation.setSelected(ObserverSettings.configListSoonStartings
				.isRotating());
		configSoonStarting.cEnableList.setSelected(ObserverSettings.configListSoonStartings
				.isEnabled());
		configSoonStarting.cListMode.setSelectedIndex(
					ObserverSettings.configListSoonStartings
					.getListMode());
		// The user parameter is a string; it is parsed with 25 given as the fallback value and
		// boxed for the spinner.
		sSoonStartingMaxTime.setValue(new Integer(ObserverSettings
				.parseInt(ObserverSettings.configListSoonStartings
						.getUserParam1(), 25)));
		colorChooser.setColor(ObserverSettings.getBackgroundColor());
		cShowToolTips.setSelected(ObserverSettings.isShowTooltips());
	}

	/*
	 * Saves the settings.
	 */
	public void saveSettings() {
		ObserverSettings.setAlwaysOnTop(cAlwaysOnTop.isSelected());
		ObserverSettings.setAutoStart(cAutoStart.isSelected());
		ObserverSettings.configListFavorites.setAutoExpanding(cAutoExpand
				.isSelected());
		// Spinner models built from int arguments hold Integer values, so this cast and the ones
		// below hold.
		ObserverSettings.setAutoExpandCloseDelay((Integer) sCollapseDelay
				.getValue());
		ObserverSettings.setColumnWidth(sColumnWidth.getValue());

		ObserverSettings.configListFavorites
				.setVisibleRows(((Integer) configFavs.sVisibleRows.getValue())
						.intValue());
		ObserverSettings.configListFavorites
				.setRotationDelay(((Integer) configFavs.sRotationDelay
						.getValue()).intValue());
		ObserverSettings.configListFavorites
				.setRotating(configFavs.cEnableRotation.isSelected());
		ObserverSettings.configListFavorites
				.setEnabled(configFavs.cEnableList.isSelected());
		// The mode saved is the selected item's value rather than the combo index; the two agree
		// for the three items built in initComps.
		ObserverSettings.configListFavorites
				.setListMode(
						((ListModeItem)configFavs.cListMode.getSelectedItem()).value.intValue());

		ObserverSettings.configListOnAirs
				.setVisibleRows(((Integer) configOnAirs.sVisibleRows
						.getValue()).intValue());
		ObserverSettings.configListOnAirs
				.setRotationDelay(((Integer) configOnAirs.sRotationDelay
						.getValue()).intValue());
		ObserverSettings.configListOnAirs
				.setRotating(configOnAirs.cEnableRotation.isSelected());
		ObserverSettings.configListOnAirs
				.setEnabled(configOnAirs.cEnableList.isSelected());
		ObserverSettings.configListOnAirs
				.setListMode(
						((ListModeItem)configOnAirs.cListMode.getSelectedItem()).value.intValue());

		ObserverSettings.configListSoonStartings
				.setVisibleRows(((Integer) configSoonStarting.sVisibleRows
						.getValue()).intValue());
		ObserverSettings.configListSoonStartings
				.setRotationDelay(((Integer) configSoonStarting.sRotationDelay
						.getValue()).intValue());
		ObserverSettings.configListSoonStartings
				.setRotating(configSoonStarting.cEnableRotation.isSelected());
		ObserverSettings.configListSoonStartings
				.setEnabled(configSoonStarting.cEnableList.isSelected());
		ObserverSettings.configListSoonStartings
			.setListMode(
					((ListModeItem) configSoonStarting.cListMode.getSelectedItem())
						.value.intValue());
		// Saved as the decimal string of the spinner value, for example "30", which loadSettings
		// parses back.
		ObserverSettings.configListSoonStartings
				.setUserParam1(sSoonStartingMaxTime.getValue().toString());
		ObserverSettings.setBackgroundColor(colorChooser.getColor());
		ObserverSettings.setShowTooltips(cShowToolTips.isSelected());
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see devplugin.SettingsTab#getIcon()
	 */
	public Icon getIcon() {
		// The absolute path resolves from the classpath root through FenvaRia's class
		// loader.
		return new ImageIcon(FenvaRia.class
				.getResource("/fenvaria/imgs/stock_insert_bookmark-16.png"));
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see devplugin.SettingsTab#getTitle()
	 */
	public String getTitle() {
		return "Sendungsanzeige";
	}

	private void initComps() {
		textArea = new JTextArea(
				"Icons (C) 2000 - 2004 Ximian Inc. (http://www.ximian.com)");

		configFavs = new ListConfigPanel("Favoriten/Erinnerungen");
		configOnAirs = new ListConfigPanel("aktuell laufende Sendungen");
		// Created before the soon-starting group because that group embeds it as its extra row.
		sSoonStartingMaxTime = new JSpinner(new SpinnerNumberModel(30, 5, 120,
				1));
		configSoonStarting = new ListConfigPanel("bald startende Sendungen",
				sSoonStartingMaxTime, "Minutenbegrenzung");

		cAlwaysOnTop = new JCheckBox("Fenster immer im Vordergrund halten (nur mit Java 5 möglich)");
		// The always-on-top box stays usable only when
		// AlwaysOnTopHandler.isGenerallySuspectAlwaysToFront() returns true.
		if (!AlwaysOnTopHandler.isGenerallySuspectAlwaysToFront()) cAlwaysOnTop.setEnabled(false);
		cAutoExpand = new JCheckBox(
				"\"aktuell laufende Sendungen\" bei Dialogaufruf ausklappen");
		cAutoStart = new JCheckBox(
				"Sendungsanzeige (Fenster) nach TV-Browser Start sofort anzeigen");
		cShowToolTips = new JCheckBox(
				"Tooltips mit Sendungsinformationen anzeigen");
		sCollapseDelay = new JSpinner(new SpinnerNumberModel(20, 0, 120, 1));

		// The range is 50 to 300, and the initial value is 50. loadSettings replaces it with the
		// stored width.
		sColumnWidth = new JSlider(JSlider.HORIZONTAL, 50, 300, 50);
		bColumnWidthDefault = new JButton("Standard");
		bColumnWidthProgramTable = new JButton("von Programmtabelle übernehmen");
		// The reflective read gives -1 when the program table width can't be obtained; the copy
		// button is then disabled for the life of this tab.
		if (getProgramTableColumnWidth()==-1) {
			bColumnWidthProgramTable.setEnabled(false);
		}
		// Anonymous ColorButton subclass whose actionPerformed opens a colour dialog seeded with
		// the current colour.
		colorChooser = new ColorButton(Color.WHITE) {
			public void actionPerformed(ActionEvent e) {
				Color col = JColorChooser.showDialog(this,
						"Farbe wählen", getColor());
				// Cancel answers null; the button then keeps its colour.
				if (col != null) {
					setColor(col);
				}
			}
		};
	}

	private void buildPanel() {
		panel = new JPanel(new BorderLayout(5, 5));

		JTabbedPane tabbedOuter = new JTabbedPane();
		panel.add(tabbedOuter, BorderLayout.CENTER);

		// Tabs placed on the left choose which list's controls are shown.
		JTabbedPane tabbedInner = new JTabbedPane(JTabbedPane.LEFT);
		tabbedInner.addTab("Erinnerungen/Favoriten", configFavs.getPanel());
		tabbedInner.addTab("Aktuell Laufend", configOnAirs.getPanel());
		tabbedInner.addTab("Bald Startend", configSoonStarting.getPanel());
		tabbedOuter.addTab("Anzeigen", tabbedInner);

		// Column 1 holds right-aligned labels and column 3 the controls; odd rows carry content
		// and even rows are gaps, with wider 9dlu gaps before the row 13 separator and before the
		// auto-expand row.
		FormLayout layout = new FormLayout(
				"right:pref, 3dlu, p",
				"p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 9dlu, p, 3dlu, p, 3dlu, p, 9dlu, p, 3dlu, p");
		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();

		CellConstraints cc = new CellConstraints();
		builder.addSeparator("Aussehen", cc.xyw(1, 1, 3));
		
		builder.addLabel("Hintergrundfarbe im Fenster", cc.xy(1, 3));
		builder.add(colorChooser, cc.xy(3, 3));
		builder.addLabel("Spaltenbreite", cc.xy(1, 5));
		builder.add(sColumnWidth, cc.xy(3, 5));
		builder.add(ButtonBarFactory.buildLeftAlignedBar(
				bColumnWidthDefault), cc.xy(3, 7));
		builder.add(ButtonBarFactory.buildLeftAlignedBar(
				bColumnWidthProgramTable), cc.xy(3, 9));
		builder.add(cShowToolTips, cc.xyw(1, 11, 3));
		
		builder.addSeparator("Verhalten", cc.xyw(1, 13, 3));
		
		builder.add(cAlwaysOnTop, cc.xyw(1, 15, 3));
		builder.add(cAutoStart, cc.xyw(1, 17, 3));
		builder.add(cAutoExpand, cc.xyw(1, 19, 3));
		builder.addLabel("Sekunden bis zum Zuklappen (0=Aus)", cc.xy(1, 21));
		builder.add(sCollapseDelay, cc.xy(3, 21));

		tabbedOuter.addTab("Aussehen & Verhalten",
				builder.getPanel());

		// The read-only text wraps at word boundaries, and its scroll pane has no border.
		textArea.setWrapStyleWord(true);
		textArea.setLineWrap(true);
		textArea.setEditable(false);
		JScrollPane infScr = new JScrollPane(textArea);
		infScr.setBorder(null);
		tabbedOuter.addTab("Informationen", infScr);
	}

	private void installListeners() {
		bColumnWidthDefault.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// 175 is the default width, inside the slider's 50 to 300 range.
				sColumnWidth.setValue(175);
			}
		});

		bColumnWidthProgramTable.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The slider model clamps the value into 50 to 300, so a wider program table
				// column sets the slider to 300.
				sColumnWidth.setValue(getProgramTableColumnWidth());
			}
		});
		
		// This box also carries ListConfigPanel's own listener; this one only refreshes the
		// warning colours shared with the on-air group.
		configFavs.cEnableList.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				selStateChanged();
			}
		});

		// The auto-expand box and collapse delay follow the on-air enable box, since
		// ViewCollectionPanel expands only the on-air list.
		configOnAirs.cEnableList.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if (configOnAirs.cEnableList.isSelected()) {
					cAutoExpand.setEnabled(true);
					sCollapseDelay.setEnabled(true);

				} else {
					cAutoExpand.setEnabled(false);
					sCollapseDelay.setEnabled(false);
				}
				selStateChanged();
			}
		});

	}

	/**
	 * Colours both enable boxes red while favourites and on-air are both off and black otherwise;
	 * the soon-starting box is not read here.
	 */
	private void selStateChanged() {
		if (!configFavs.cEnableList.isSelected()
				&& !configOnAirs.cEnableList.isSelected()) {

			configFavs.setWarningState(true);

			configOnAirs.setWarningState(true);
		} else {
			configFavs.setWarningState(false);
			configOnAirs.setWarningState(false);
		}

	}

	/**
	 *
	 * Internal class for managing the components responsible for configuring
	 * list components.
	 *
	 */
	private class ListConfigPanel {
		private String title;
		private JPanel panel;
		private JCheckBox cEnableList;
		private JCheckBox cEnableRotation;
		private JSpinner sVisibleRows;
		private JSpinner sRotationDelay;
		private JComboBox cListMode;
		/**
		 * Optional extra control placed in row 13; among the three groups only the soon-starting
		 * group passes one.
		 */
		private JComponent cUserComponent;
		private String userComponentText;

		/**
		 * Creates the controls, lays them out and then wires listeners; userComponentText may be
		 * null, in which case the component spans the full width.
		 */
		public ListConfigPanel(String title, JComponent userComponent,
				String userComponentText) {
			this.title = title;
			cUserComponent = userComponent;
			this.userComponentText = userComponentText;
			initComps();
			buildPanel();
			installListeners();
		}

		public ListConfigPanel(String title) {
			this(title, null, null);
		}

		public JPanel getPanel() {
			return panel;
		}

		public void setWarningState(boolean warn) {
			if (warn) {
				cEnableList.setForeground(Color.RED);
			} else
				cEnableList.setForeground(Color.BLACK);
		}

		private void initComps() {
			cEnableList = new JCheckBox("Anzeige aktivieren");
			cEnableRotation = new JCheckBox("Zeilen durchwechseln");
			// Visible rows run from 1 to 10, starting at 2; the rotation delay runs from 1 to 60
			// seconds, starting at 10.
			sVisibleRows = new JSpinner(new SpinnerNumberModel(2, 1, 10, 1));
			sRotationDelay = new JSpinner(new SpinnerNumberModel(10, 1, 60, 1));

			// for list mode update: here we need additional entries
			ListModeItem[] items = new ListModeItem[] {
				new ListModeItem("Standard-Ansicht", 0),
				new ListModeItem("Standard-Ansicht Vertikal", 1),
				new ListModeItem("Listenansicht", 2)
			};
			cListMode = new JComboBox<>(items);
		}

		private void buildPanel() {
			FormLayout layout = new FormLayout("right:pref, 3dlu, p",
					"p, 9dlu, p, 3dlu, p, 9dlu, p, 3dlu, p, 9dlu, p, 9dlu, p");
			PanelBuilder builder = new PanelBuilder(layout);
			builder.setDefaultDialogBorder();

			CellConstraints cc = new CellConstraints();
			builder.add(cEnableList, cc.xyw(1, 1, 3));
			builder.addSeparator("Eigenschaften", cc.xyw(1, 3, 3));
			builder.addLabel("Gleichzeitig sichtbare Zeilen", cc.xy(1, 5));
			builder.add(sVisibleRows, cc.xy(3, 5));
			builder.addLabel("Rotation", cc.xy(1, 7));
			builder.add(cEnableRotation, cc.xy(3, 7));
			builder.addLabel("Zeit in Sekunden bis zum Wechsel", cc.xy(1, 9));
			builder.add(sRotationDelay, cc.xy(3, 9));
			builder.addLabel("Zeilendarstellung", cc.xy(1, 11));
			builder.add(cListMode, cc.xy(3, 11));
			// With a label the component sits alone in column 3; without one it spans columns 1 to
			// 3 from x = 1.
			if (cUserComponent != null) {
				int w = 1;
				int x = 3;
				if (userComponentText != null) {
					builder.addLabel(userComponentText, cc.xy(1, 13));
				} else {
					w = 3;
					x = 1;
				}
				builder.add(cUserComponent, cc.xyw(x, 13, w));
			}
			this.panel = builder.getPanel();
		}

		private void installListeners() {
			// Inside this class the unqualified call resolves to ListConfigPanel's own
			// selStateChanged, not the outer class's method.
			cEnableList.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					selStateChanged();
				}
			});
			cEnableRotation.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					selStateChanged();
				}
			});
		}

		/**
		 * The rotation box sets the delay spinner first, and a disabled list then overrides it:
		 * list off with rotation on still leaves the delay disabled, while re-enabling the list
		 * restores the delay only if rotation is selected.
		 */
		private void selStateChanged() {
			if (cEnableRotation.isSelected()) {
				sRotationDelay.setEnabled(true);
			} else {
				sRotationDelay.setEnabled(false);
			}

			if (cEnableList.isSelected()) {
				sVisibleRows.setEnabled(true);
				cEnableRotation.setEnabled(true);
				cListMode.setEnabled(true);
				if (cUserComponent != null)
					cUserComponent.setEnabled(true);
			} else {
				sVisibleRows.setEnabled(false);
				sRotationDelay.setEnabled(false);
				cEnableRotation.setEnabled(false);
				cListMode.setEnabled(false);
				if (cUserComponent != null)
					cUserComponent.setEnabled(false);
			}
		}

	}

	/*
	 * Tricky access to the propColumnWidth field of tvbrowser.core.Settings
	 */
	private int getProgramTableColumnWidth() {
		try {
			// Reads tvbrowser.core.Settings.propColumnWidth through reflection and calls its
			// no-argument getInt; for a static field, field.get ignores its argument. Any
			// exception along the way, such as a missing class or member, yields -1.
			Class cl = Class.forName("tvbrowser.core.Settings");
			Field field = cl.getField("propColumnWidth");
			Object inv = field.get(this); //null would suffice
			Method getWidth = inv.getClass().getMethod("getInt", null);
			return ((Integer) getWidth.invoke(inv, null)).intValue();
		} catch (Exception e) {
			return -1;
		}	
	}
	
	/**
	 * Pairs a combo label with the list-mode number saved to settings; toString supplies the label
	 * the combo box displays.
	 */
	private class ListModeItem {
		String title;
		Integer value;
		
		ListModeItem(String title, int value) {
			this.title = title;
			this.value = new Integer(value);
		}
		
		@Override
		public String toString() { return title; };
	}
	
}
