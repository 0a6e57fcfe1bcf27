package fenvaria.ui;

import devplugin.PluginAccess;
import devplugin.Program;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import fenvaria.FenvaRia;

import util.ui.Localizer;

/**
 * Shows an overview of plugins, that are marking the displayed program.
 * 
 */
public class MarkedByPluginOverviewPanel extends JPanel {

	/** the localizer to use */
	private static final Localizer localizer = Localizer.getLocalizerFor(FenvaRia.class);

	/** The headline label of this panel */
	private final JLabel lHeadline = new JLabel("<html><br><u>" + localizer.msg("markedByPluginsHeadline","Marks for this program:") + "</u></html>");

	
	public MarkedByPluginOverviewPanel() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	}
	
	/**
	 * Sets the program.
	 * 
	 * @param p The Program.
	 */
	public void setProgram(Program p) {
		// p must not be null.
		PluginAccess[] marked = p.getMarkedByPlugins();
		
		removeAll();
		
		// The headline appears only if at least one plugin marks the program; otherwise the panel
		// stays empty.
		if (marked.length > 0) {
			add(lHeadline);
		
			for (int i = 0; i < marked.length; i++) {
			  JLabel label = new JLabel(marked[i].getProgramTableIconText(), marked[i].getMarkIcon(), SwingUtilities.LEFT);
			  add(label);
			}
		}
		// This is needed after replacing children so the new labels are laid out and the old ones
		// are painted over, also where the panel keeps its size.
		revalidate();
		repaint();
	}	
}
