package fenvaria.ui;

import devplugin.Program;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;
import javax.swing.UIManager;

import tvbrowser.core.Settings;

/**
 * Abstract base class for UI-components, that are able to visualize a TV-Program in a compact way
 *
 */
public abstract class AbstractProgramView extends JPanel {

	/** The default color of a JList-Component. */
	public static final Color COLOR_LIST_DEFAULT = UIManager.getColor("List.background");

	/** The color for SelectionMode OnAir(dark variant). */
	public static final Color COLOR_ON_AIR_DARK = new Color(128,128,255, 80);

	/** The color for SelectionMode OnAir(light variant). */
	public static final Color COLOR_ON_AIR_LIGHT = new Color(128,128,255, 40);

	/** The color used to paint the focus border */
	public static final Color COLOR_CELL_FOCUS_BORDER = Color.BLACK;

	/** The default color for the mouse-over effect. */
	public static final Color COLOR_CELL_FOCUS;
	
	static {
		// Any exception while reading the mouse-over setting falls back to a translucent yellow
		// (alpha 40 of 255), so the final field is always assigned exactly once.
		Color col = null;
		try {
			col = Settings.propMouseOverColor.getColor();
		}catch (Exception e) {
			col = new Color(200,200,000,40);
		}
		COLOR_CELL_FOCUS = col;
	}

	/** Whether the mouse-over highlight is shown */
	protected boolean mouseOver;

	/**
	 * Paints the mouse-over highlight over the background, which is painted first, so the
	 * translucent colour never adds up.
	 */
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (mouseOver) {
			g.setColor(COLOR_CELL_FOCUS);
			g.fillRect(0, 0, getWidth(), getHeight());
		}
	}
	
	/**
	 * Sets the program that is visualized by this component
	 * 
	 * @param program The program to visualize
	 */
	public abstract void setProgram(Program program);
	
	/**
	 * Sets the flag for a mouse-over effect
	 * 
	 * @param isMouseOver flag to alter the appearance for a mouse-over effect
	 */
	public abstract void setMouseOver(boolean isMouseOver);

}
