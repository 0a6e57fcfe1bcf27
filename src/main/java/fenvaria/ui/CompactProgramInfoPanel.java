/*
 * Shows one program as a small card with a bold title and channel icon, its length and end time,
 * marker icons, icons from the plugins set for the program table, and a short text. The
 * constructor creates the children and lays them out once. setProgram then refills those same
 * children for each program, so one panel can be reused for many programs. The size is pinned to
 * the preferred size, and the mouse-over look swaps the border while the base class paints the
 * highlight.
 */
package fenvaria.ui;

import devplugin.Marker;
import devplugin.Program;
import devplugin.ProgramFieldType;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import tvbrowser.core.Settings;
import tvbrowser.core.plugin.PluginProxy;
import tvbrowser.core.plugin.PluginProxyManager;

/**
 * A JPanel, which visualizes a TV-Program in a compact way.
 * 
 */
public class CompactProgramInfoPanel extends AbstractProgramView {

	/** The serial Version UID */
	private static final long serialVersionUID = -6194823985537815856L;

	/** The program name label */
	private JLabel lProgram;
	
	/**The length label */
	private JLabel lLength;
	
	/** The end label */
	private JLabel lEnd;
	
	/** List to show marked-by-icons */
	private JPanel pPluginMarks;
	
	/** List to show plugin-icons */
	private JPanel pPluginInfos;
	
	/** The short descrition */
	private JTextArea aShortDesc;
	
	/** The current program */
	private Program program;
	
	/**
	 * Creates a new instance of CompactProgramPanel
	 */
	public CompactProgramInfoPanel() {
		// The children must exist before buildPanel adds them to the grid.
		initComps();
		buildPanel();
	}
	
	private void initComps() {
		lProgram = new JLabel("---");
		Font font = UIManager.getFont("Label.font");
		lProgram.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));

		lLength = new JLabel("---");
		
		lEnd = new JLabel("---");
		lEnd.setHorizontalAlignment(SwingUtilities.RIGHT);
		
		aShortDesc = new JTextArea("---");
		// The short text is one point smaller than the label font, and wrapping at word boundaries
		// lets it run over several lines inside its grid cell.
		aShortDesc.setFont(new Font(font.getName(), Font.PLAIN, font.getSize() - 1));
		aShortDesc.setOpaque(true);
		aShortDesc.setBorder(null);
		aShortDesc.setWrapStyleWord(true);
		aShortDesc.setLineWrap(true);
		
		pPluginMarks = new JPanel();
		pPluginMarks.setLayout(new FlowLayout(FlowLayout.LEFT, 3, 1));
		
		pPluginInfos = new JPanel();
		pPluginInfos.setLayout(new FlowLayout(FlowLayout.LEFT, 3, 1));
		
		// This 5 pixel empty border is the resting state that setMouseOver restores.
		setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
	}
	
	private void buildPanel() {

		// Five rows in one grid: the title; the length and end time side by side; the marker
		// icons; the plugin icons; and the short text. All cells share weight 100, and only the
		// text fills both ways.
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		this.setLayout(gbl);
		
		//program
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 2;
		gbc.gridheight = 1;
		gbc.weightx = 100;
		gbc.weighty = 100;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbl.setConstraints(lProgram, gbc);
		this.add(lProgram);
	
		//length
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 100;
		gbc.weighty = 100;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbl.setConstraints(lLength, gbc);
		this.add(lLength);		
	
		//end
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 100;
		gbc.weighty = 100;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbl.setConstraints(lEnd, gbc);
		this.add(lEnd);

		//plugin marks
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 2;
		gbc.gridheight = 1;
		gbc.weightx = 100;
		gbc.weighty = 100;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbl.setConstraints(pPluginMarks, gbc);
		this.add(pPluginMarks);		

		//plugin infos
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.gridwidth = 2;
		gbc.gridheight = 1;
		gbc.weightx = 100;
		gbc.weighty = 100;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbl.setConstraints(pPluginInfos, gbc);
		this.add(pPluginInfos);	
			
		//description
		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.gridwidth = 2;
		gbc.gridheight = 1;
		gbc.weightx = 100;
		gbc.weighty = 100;
		gbc.fill = GridBagConstraints.BOTH;
		gbl.setConstraints(aShortDesc, gbc);
		this.add(aShortDesc);		
	}
	
	/**
	 * Sets the current program
	 * @param prog the new program
	 */
	public void setProgram(Program prog) {
		program = prog;
		
		lProgram.setIcon(prog.getChannel().getIcon());
		// Titles over 40 characters are cut to 37 and given three dots, so a 50 character title
		// becomes a 40 character label.
		if (prog.getTitle().length() > 40) {
			lProgram.setText(prog.getTitle().substring(0,37) + "...");
		}else {
			lProgram.setText(prog.getTitle());
		}
				
        StringBuffer buff = new StringBuffer();
        buff.append("Länge: ");
        // A length of -1 is shown as a dash instead of a number of minutes.
        if (prog.getLength() != -1) {
        	buff.append(prog.getLength());
        	buff.append(" Minuten ");
        }else {
        	buff.append("- ");
        }
        lLength.setText(buff.toString());
        buff.setLength(0);
        
        buff.append(" Ende: ");
        String end = prog.getTimeFieldAsString(ProgramFieldType.END_TIME_TYPE);
        if (end != null)  {
        	buff.append(end);
        	buff.append(" Uhr");
        }else {
        	buff.append("-");
        }
        lEnd.setText(buff.toString());
        buff.setLength(0);
        
		//add marker icons
		pPluginMarks.removeAll();
		Marker[] marked = program.getMarkerArr();
		for (int i = 0; i < marked.length; i++) {
			pPluginMarks.add(new JLabel(marked[i].getMarkIcon()));
		}
				
		//add plugin icons
		pPluginInfos.removeAll();
		Icon[] icons = getPluginIcons(program);
		for (int i = 0; i < icons.length; i++) {
			pPluginInfos.add(new JLabel(icons[i]));
		}
		
        //add short descrition
        if (prog.getShortInfo() == null) {
        	if (prog.getDescription() == null) {
        		aShortDesc.setText("---");
        	}else {
				if (prog.getDescription().length() > 160) {
					aShortDesc.setText(prog.getDescription().substring(0,160));
				}else {
					aShortDesc.setText(prog.getDescription());
				}
        	}
        }else {
        	aShortDesc.setText(prog.getShortInfo());
        }
		
	}
	
	/**
	 * Shows the mouse-over highlight with a focus line; the insets stay as they are.
	 * 
	 * @param isMouseOver flag to alter the appearance for a mouse-over effect
	 */
	public void setMouseOver(boolean isMouseOver) {
		// 1 pixel of line plus 4 pixels of empty space adds up to the 5 pixels of the resting
		// border.
		mouseOver = isMouseOver;
		if (isMouseOver) {
			setBorder(BorderFactory.createCompoundBorder(
					BorderFactory.createLineBorder(COLOR_CELL_FOCUS_BORDER),
					BorderFactory.createEmptyBorder(4,4,4,4)));
		}else {
			setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		}
		// Setting the field alone changes nothing on screen; repaint makes paintComponent draw or
		// drop the highlight.
		repaint();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void repaint(Rectangle r) {
		// Marks the layout as invalid before each area repaint, then repaints that area with no
		// delay.
		invalidate();
		super.repaint(0,r.x, r.y, r.width, r.height);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Dimension getMinimumSize() {
		// Minimum and maximum both equal the preferred size, so layouts keep the panel at the size
		// its content asks for.
		return getPreferredSize();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Dimension getMaximumSize() {
		return getPreferredSize();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setOpaque(boolean opaque) {
		// The panel itself stays opaque whatever value is passed; only the children take the given
		// value. The cast holds because every child added in buildPanel is a JComponent.
		super.setOpaque(true);
		Component[] comps = this.getComponents();
		for (int i = 0; i < comps.length; i++) {
			((JComponent) comps[i]).setOpaque(opaque);
		}
	}
	
	private Icon[] getPluginIcons(Program program) {
        // The setting lists plugin ids. Icons are collected in that order, from activated plugins
        // only, and plugins that return null are skipped.
        String[] iconPluginArr = Settings.propProgramTableIconPlugins.getStringArray();
        PluginProxyManager mng = PluginProxyManager.getInstance();
        
        // A missing or empty setting yields an empty array, never null.
        if (iconPluginArr == null || iconPluginArr.length == 0) {
        	return new Icon[0];
        }
        
        ArrayList<Icon> list = new ArrayList<Icon>();
        for (int pluginIdx = 0; pluginIdx < iconPluginArr.length; pluginIdx++) {
	        PluginProxy plugin = mng.getPluginForId(iconPluginArr[pluginIdx]);
	        if (plugin == null) {
	          // An id not found as stored is tried again with the prefix java. On a hit, the entry
	          // is rewritten and the whole array is saved back to the setting, so later lookups
	          // find it directly.
	          String asId = "java." + iconPluginArr[pluginIdx];
	          plugin = mng.getPluginForId(asId);
	          if (plugin != null) {
	            iconPluginArr[pluginIdx] = asId;
	            Settings.propProgramTableIconPlugins.setStringArray(iconPluginArr);
	          }
	        }
	
	        if (plugin != null && plugin.isActivated()) {
	           Icon[] iconArr = plugin.getProgramTableIcons(program);
	           if (iconArr != null) {
					for (int i = 0; i < iconArr.length; i++) {
						list.add(iconArr[i]);
					}
	           }
	        }
        }

		Icon[] asArr = new Icon[list.size()];
		list.toArray(asArr);
		return asArr;
    }

}
