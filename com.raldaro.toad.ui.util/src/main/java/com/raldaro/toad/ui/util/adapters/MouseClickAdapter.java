package com.raldaro.toad.ui.util.adapters;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Turns a double click into one double-click callback and no single-click callback, by delaying
 * single clicks by the system double-click time.
 */
public class MouseClickAdapter extends MouseAdapter {
    boolean doubleClick = false;

    public MouseClickAdapter() {
    }

    public final void mouseDown(MouseEvent e) {
        // Clears the flag on each press so a fresh click sequence may report a single click again.
        this.doubleClick = false;
        this.handleMouseDown(e);
    }

    protected void handleMouseDown(MouseEvent e) {
    }

    public final void mouseUp(final MouseEvent e) {
        if (!this.doubleClick) {
            // The click is reported only if no double click arrived within the double-click time.
            Display.getDefault().timerExec(Display.getDefault().getDoubleClickTime(), () -> {
                if (!MouseClickAdapter.this.doubleClick) {
                    MouseClickAdapter.this.mouseClicked(e);
                }

            });
        }

    }

    /**
     * Processing of the double click event can change list,
     * so an accidental click on an unselected row will not happen.
     * For safety, I also emulate a mouse click event.
     */
    public final void mouseDoubleClick(MouseEvent e) {
        final Event event = new Event();
        event.button = e.button;
        event.widget = e.widget;
        event.x = e.x;
        event.y = e.y;
        final Object targetWidget = e.widget;
        if (!e.widget.isDisposed() && targetWidget instanceof Tree) {
            final Tree tree = (Tree) targetWidget;
            final TreeItem treeItem = tree.getItem(new Point(e.x, e.y));
            if (treeItem == null) {
                return;
            }

            // A double click to the right of the item's bounds is ignored, like one on empty
            // space.
            if (e.x > treeItem.getBounds().x + treeItem.getBounds().width) {
                return;
            }

            tree.setSelection(treeItem);
        }

        // Set before the callback, so the delayed single click from this sequence is suppressed.
        this.doubleClick = true;
        this.mouseDoubleClicked(e);
        if (!e.widget.isDisposed()) {
            // A synthetic mouse-up reaches other listeners; here it schedules no click because the
            // flag is set.
            e.widget.notifyListeners(SWT.MouseUp, event);
        }

    }

    /**
     * Note! Sending an event from within the adapter can cause a stack overflow!
     */
    public void mouseClicked(MouseEvent e) {
    }

    public void mouseDoubleClicked(MouseEvent e) {
    }
}
