/*
 * Tracks whether the primary modifier key (SWT.MOD1) is held on a control and tells each
 * registered IKeyStateListener whenever a key event sets or clears that flag. Listeners are kept
 * in registration order, and duplicates are kept too, so a listener added twice is called twice.
 */
package com.raldaro.toad.ui.execution.result.multiplestatement.foreignkey;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;

public class CtrlKeyStateKeyListener implements KeyListener {

    private boolean ctrlKeyHold;

    private final List<IKeyStateListener> listeners;

    public CtrlKeyStateKeyListener() {
        listeners = new ArrayList<>();
    }

    @Override
    public void keyPressed(KeyEvent e) {
        // A press counts when MOD1 is already in the state mask, as with another key pressed while
        // holding it, or when MOD1 itself is the key pressed.
        if ((e.stateMask & SWT.MOD1) == SWT.MOD1 || (e.keyCode == SWT.MOD1)) {
            ctrlKeyHold = true;
            notifyListeners();
        }
    }

    @Override
    public void keyReleased(KeyEvent e) {
        if (e.keyCode == SWT.MOD1) {
            // SWT's stateMask holds the modifiers from before the event, so releasing MOD1 still
            // shows MOD1 in the mask here.
            if ((e.stateMask & SWT.MOD1) == SWT.MOD1) {
                ctrlKeyHold = false;
                notifyListeners();
            }
        }
    }

    private void notifyListeners() {
        for (IKeyStateListener keyStateListener : listeners) {
            keyStateListener.keyStateChanged();
        }
    }

    public boolean addKeyStateListener(IKeyStateListener keyStateListener) {
        return listeners.add(keyStateListener);
    }

    public boolean removeKeyStateListener(IKeyStateListener keyStateListener) {
        return listeners.remove(keyStateListener);
    }

    public boolean isCtrlKeyHold() {
        return ctrlKeyHold;
    }

    /**
     * Clears the flag without notifying listeners, so the caller must refresh the view itself.
     */
    void reset() {
        ctrlKeyHold = false;
    }
}
