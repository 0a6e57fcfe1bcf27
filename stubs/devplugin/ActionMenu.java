// Stand-in for the host program's API (devplugin.ActionMenu).
package devplugin;

import javax.swing.Action;

/**
 * A menu entry made of one action.
 */
public class ActionMenu {

    private Action action;

    /** Creates the menu entry. */
    public ActionMenu(Action action) {
        this.action = action;
    }

    public Action getAction() {
        return action;
    }
}
