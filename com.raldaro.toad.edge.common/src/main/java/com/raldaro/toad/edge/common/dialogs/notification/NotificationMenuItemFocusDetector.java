/*
 * Moves keyboard focus with the mouse: entering a menu item focuses it, and leaving hands focus
 * back to its shell, so hovering drives the focus-based highlighting.
 */
package com.raldaro.toad.edge.common.dialogs.notification;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.widgets.Control;

class NotificationMenuItemFocusDetector extends MouseTrackAdapter {
    private final Control parent;

    public NotificationMenuItemFocusDetector(Control parent) {
        this.parent = parent;
    }

    @Override
    public void mouseExit(MouseEvent e) {
        parent.getShell().setFocus();
    }

    @Override
    public void mouseEnter(MouseEvent e) {
        parent.setFocus();
    }
}
