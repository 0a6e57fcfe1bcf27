// Stand-in for the host program's API (util.ui.ColorButton).
package util.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * A button that shows a colour and listens to its own clicks.
 */
public class ColorButton extends JButton implements ActionListener {

    private Color color;

    /** Creates the button with a colour. */
    public ColorButton(Color color) {
        this.color = color;
        setIcon(new Icon() {
            public void paintIcon(Component c, Graphics g, int x, int y) {
                g.setColor(ColorButton.this.color);
                g.fillRect(x, y, getIconWidth(), getIconHeight());
                g.setColor(Color.BLACK);
                g.drawRect(x, y, getIconWidth() - 1, getIconHeight() - 1);
            }

            public int getIconWidth() {
                return 40;
            }

            public int getIconHeight() {
                return 14;
            }
        });
        addActionListener(this);
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
        repaint();
    }

    /** Called on a click; subclasses let the user choose the colour here. */
    public void actionPerformed(ActionEvent e) {
    }
}
