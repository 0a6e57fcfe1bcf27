package fenvaria;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;

import javax.swing.JDialog;

import fenvaria.core.ObserverSettings;
import fenvaria.ui.HeaderPanel;
import fenvaria.ui.ViewCollectionPanel;

/**
 * The dialog of the FenvaRia.
 */
public class ObserverDialog extends JDialog {

    /** the view-collection panel */
    private ViewCollectionPanel views;
    /** the header panel */
    private HeaderPanel headerPanel;

    /**
     * Creates a new instance of <code>ObserverDialog</code>.
     * 
     * @param owner The parent frame.
     */
    public ObserverDialog(Frame owner) {
        super(owner);
        
        // The components must exist before they are added to the content pane; pack() then sizes
        // the dialog from them, so getWidth() in show() is only valid after this constructor ran.
        initComps();
        setUndecorated(true);
        getContentPane().add(headerPanel, BorderLayout.NORTH);
        getContentPane().add(views, BorderLayout.CENTER);
        pack();    
    }    

    /**
     * Initializes the GUI-components.
     */
    private void initComps() {
        headerPanel = new HeaderPanel(this);
        views = new ViewCollectionPanel();
    }

    /**
     * Executes the view collection of the <code>ObserverDialog</code>.
     */
    public void execute() {
        if (views != null) {
            views.execute();
        }
    }

    /**
     * Shows the <code>ObserverDialog</code> at the correct position.<br>
     * Overrided from <code>JDialog</code>.
     */
    @Override
    public void show() {
        //  Try to restore the dialog position
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        Point loc = ObserverSettings.getWindowLocation();
        if (loc != null) {
            setLocation(loc);
        } else {
            // Without a saved location the dialog goes to the top-right corner, 5 pixels in from
            // the right and top screen edges; with a 1920 pixel screen and a 300 pixel wide
            // dialog, x is 1615.
            setLocation((dim.width - getWidth()) - 5, 5);
        }
        super.show();
        // Always-on-top is applied after super.show(), once the window is displayed, and only
        // switched on here, never off.
        if (ObserverSettings.isAlwaysOnTop()) {
            headerPanel.getOnTopHandler().setAlwaysOnTop(true);
        }
        
        // Brings the dialog forward even when it was already visible and show() reused it.
        toFront();
    }

    /**
     * Disposes the <code>ObserverDialog</code>.<br>
     * Overrided from <code>JDialog</code>.
     */
    @Override
    public void dispose() {
    
        super.dispose();
    }    
    
}
