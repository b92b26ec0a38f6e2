/*
 * Ties an item's highlight to its focus: gaining focus sets the painter's flag and losing it
 * clears the flag, each followed by a redraw, because changing the flag alone does not repaint.
 */
package com.raldaro.toad.edge.common.dialogs.notification;

import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.widgets.Composite;

class NotificationMenuItemFocusListener implements FocusListener {

    private final NotificationMenuItemPainter painter;
    private final Composite menuItemComposite;

    public NotificationMenuItemFocusListener(NotificationMenuItemPainter painter, Composite menuItemComposite) {
        this.painter = painter;
        this.menuItemComposite = menuItemComposite;
    }

    @Override
    public void focusLost(FocusEvent e) {
        painter.unhighlight();
        menuItemComposite.redraw();
    }

    @Override
    public void focusGained(FocusEvent e) {
        menuItemComposite.setFocus();
        // The flag is set before the redraw so the queued paint already sees it.
        painter.highlight();
        menuItemComposite.redraw();
    }
}
