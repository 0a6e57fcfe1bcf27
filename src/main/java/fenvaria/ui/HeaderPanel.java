/*
 * Serves as a title strip for an owner window. Dragging the headline moves the window, a right
 * click on it opens a menu to toggle always on top or reset the saved position, and the close
 * button disposes the window. A mouse press stores the grab point that each drag then uses, and a
 * mouse release writes the window location to ObserverSettings. The always-on-top state lives in
 * an AlwaysOnTopHandler that callers can reach through getOnTopHandler.
 */
package fenvaria.ui;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import fenvaria.FenvaRia;
import fenvaria.core.ObserverSettings;

import util.ui.Localizer;

/**
 * A Header-Panel, that can be used to design a window-appearance.
 * 
 */
public class HeaderPanel extends JPanel {

	/** The localizer used for this class */
	private static final Localizer localizer = Localizer.getLocalizerFor(FenvaRia.class);

	/** Last mousepress position on label */
	private Point last = new Point();
	
	/** Handler to set the always on top property */
	private AlwaysOnTopHandler onTopHandler;
	
	/** Parent window */
	private Window owner;

	/** A headline label */
	private JLabel lHeadline;
	
	/** The close button */
	private JButton closeButton;

	/**
	 * Creates a new instance of HeaderPanel
	 * 
	 * @param owner The parent window to arrange
	 */
	public HeaderPanel(Window owner) {
		this.owner = owner;
		// The owner is stored first because the handler is built for it. The children must exist
		// before installListeners attaches to them.
		onTopHandler = new AlwaysOnTopHandler(this.owner);
		initComps();
		installListeners();
		
		setBorder(BorderFactory.createEmptyBorder(1, 1, 0, 1));
		setLayout(new BorderLayout());
		add(lHeadline, BorderLayout.CENTER);
		add(closeButton, BorderLayout.EAST);
		
		setBackground(ObserverSettings.getBackgroundColor());
	}

	@Override
	public void setOpaque(boolean opaque) {
		super.setOpaque(opaque);
		// The children are skipped while they are not yet created, for example if this runs before
		// initComps. Once they exist, they get the opposite value of the panel.
		if (lHeadline != null && closeButton != null) {
			lHeadline.setOpaque(!opaque);
			closeButton.setOpaque(!opaque);
		}
	}
	
	private void initComps() {
		
		lHeadline = new JLabel(localizer.msg("title", "TV-Browser Program-Observer"));
		closeButton = new SmallButton();
		closeButton.setBorder(null);
		closeButton.setIcon(new ImageIcon(FenvaRia.class.getResource("imgs/stock_close-16.png")));
		
		String closeButtonToolTip = UIManager.getString("InternalFrame.closeButtonToolTip");
        // The close tooltip comes from the look and feel and is set only when that gives a
        // non-empty text.
        if (closeButtonToolTip != null && closeButtonToolTip.length() != 0)
        	closeButton.setToolTipText(closeButtonToolTip);
	}
	
	private void installListeners() {
		lHeadline.addMouseMotionListener(new MouseMotionAdapter() {
			@Override
			public void mouseDragged(MouseEvent e) {
				Point drag = e.getPoint();
				// For example, a press at (10,5) and a drag to (30,8) in the label gives (20,3).
				// That offset is moved into screen coordinates through the owner and used as the
				// owner's new location.
				Point offset = new Point(drag.x - last.x, drag.y - last.y);
				SwingUtilities.convertPointToScreen(offset, owner);
				owner.setLocation(offset);
			}
		});

		lHeadline.addMouseListener(new MouseAdapter() {

			@Override
			public void mousePressed(MouseEvent e) {
				last.x = e.getPoint().x;
				last.y = e.getPoint().y;
				// Pressing on the headline also brings the owner in front of other windows.
				owner.toFront();
			}

			@Override
			public void mouseClicked(MouseEvent e) {
				if (SwingUtilities.isRightMouseButton(e)) {
					showOnTopPopupMenu(e.getX(), e.getY());
				}
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				ObserverSettings.setWindowLocation(owner.getLocation());
			}

		});

		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				owner.dispose();
			}
		});
	}
	
	private void showOnTopPopupMenu(int x, int y) {

		JPopupMenu popupMen = new JPopupMenu();
		
		final JCheckBoxMenuItem onTopItem = new JCheckBoxMenuItem(localizer.msg("alwaysOnTop",
				"Always on top"));

		onTopItem.setToolTipText(localizer.msg("alwaysOnTopTooltip",
				"Sets the always on top property for this session"));

		// Without the always-on-top workaround, the item is disabled and loses its tooltip;
		// otherwise its check mark mirrors the handler's current state.
		if (!onTopHandler.isSuspectToFront()) {
			onTopItem.setEnabled(false);
			onTopItem.setToolTipText(null);
		}else if (onTopHandler.isAlwaysOnTop()) {
			onTopItem.setSelected(true);
		}
		
		onTopItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onTopHandler.setAlwaysOnTop(onTopItem.isSelected());
			}
		});
		popupMen.add(onTopItem);

		JMenuItem resetItem = new JMenuItem(localizer.msg("resetPosition",
				"Reset window position"));

		resetItem.setToolTipText(localizer.msg("resetPositionTooltip",
				"Sets the window position to default state"));

		resetItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ObserverSettings.setWindowLocation(null);
				owner.show();
			}
		});
		popupMen.add(resetItem);

		// The menu opens 15 pixels up and to the left of the click, so the pointer lands inside
		// it.
		popupMen.show(lHeadline, x - 15, y - 15);
	}
	
	/**
	 * Returns the internal AlwaysOnTopHandler
	 * @return the internal AlwaysOnTopHandler
	 */
	public AlwaysOnTopHandler getOnTopHandler() {
		return onTopHandler;
	}
}
