package fenvaria.core;

import java.util.ArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Keeps the listeners of one program list and tells them of a change.
 */
public class DataChangeListener {

    /** the registered listeners */
    private ArrayList listeners = new ArrayList();

    /**
     * Adds a listener.
     * 
     * @param listener the listener
     */
    public synchronized void addChangeListener(ChangeListener listener) {
        listeners.add(listener);
    }

    /**
     * Removes a listener.
     * 
     * @param listener the listener
     */
    public synchronized void removeChangeListener(ChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Hands the event to each listener.
     * 
     * @param e the event
     */
    public void fireStateChanged(ChangeEvent e) {
        ChangeListener[] arr;
        // The listeners are copied under the lock and called outside it, so a listener may add or
        // remove listeners while the event is handed on without disturbing the loop.
        synchronized (this) {
            arr = (ChangeListener[]) listeners.toArray(new ChangeListener[0]);
        }
        for (int i = 0; i < arr.length; i++) {
            arr[i].stateChanged(e);
        }
    }
}
