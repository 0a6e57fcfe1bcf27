package fenvaria.ui;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * A button that is only as large as its icon.
 * 
 */
public class SmallButton extends JButton {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Dimension getPreferredSize() {
		Icon icon = getIcon();
		// Without an icon, the normal button size applies, including any text.
		if (icon == null) {
			return super.getPreferredSize();
		}
		// The insets hold the border, so the button is the icon plus its border and nothing more.
		Insets insets = getInsets();
		return new Dimension(icon.getIconWidth() + insets.left + insets.right,
				icon.getIconHeight() + insets.top + insets.bottom);
	}
}
