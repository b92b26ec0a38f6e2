/*
 * Shows a Scrollable's scroll bars only when its content outgrows the visible area.
 * installScrollbarListener hides both bars, then registers a single ScrollbarListener for resize
 * and modify events, and for focus-in when the NEEDS_FOCUS data flag is TRUE. Each event
 * recomputes the visibility of each bar from the control's trim and preferred size. A control
 * flagged with NEEDS_FOCUS keeps its bars unchanged while it does not have focus.
 */
package com.raldaro.toad.ui.support;

import org.eclipse.jface.text.ITextListener;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.TextEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Scrollable;

public class ScrollableSupport {
    /**
     * Data key that must be set to Boolean.TRUE on the control before installScrollbarListener
     * runs, because the focus-in listener is registered only if the flag is present at install
     * time.
     */
    public static final String NEEDS_FOCUS = "scrollbars-needs-focus";

    private ScrollableSupport() {
        // Prevent instantiation
    }

    static class ScrollbarListener implements Listener, ITextListener, ModifyListener {
        /**
         * Reentry guard: updating bar visibility and laying out the parent can raise another
         * Resize on this control during the update, and the flag makes such a nested call return
         * at once.
         */
        private boolean isRunning = false;
        private final Scrollable scrollable;

        public ScrollbarListener(Scrollable scrollable) {
            this.scrollable = scrollable;
        }

        private void doUpdateScrollbars() {
            if (Boolean.TRUE.equals(scrollable.getData(NEEDS_FOCUS)) && !scrollable.isFocusControl()) {
                isRunning = false;
                return;
            }
            if (scrollable.getHorizontalBar() == null && scrollable.getVerticalBar() == null) {
                isRunning = false;
                return;
            }
            final Rectangle r1 = scrollable.getClientArea();
            // r2 is the outer size the control needs for its current client area, including trim;
            // it is compared with the content's preferred size below.
            final Rectangle r2 = scrollable.computeTrim(r1.x, r1.y, r1.width, r1.height);
            final Point p = scrollable.computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
            // Redraw is suspended so both visibility changes appear at once, then the control is
            // repainted.
            scrollable.setRedraw(false);
            if (scrollable.getHorizontalBar() != null) {
                // Example: a client area 200 wide with trim 220 and a preferred width of 300 gives
                // 220 <= 300, so the bar is shown; a preferred width of 150 hides it. An exact tie
                // also shows the bar.
                scrollable.getHorizontalBar().setVisible(r2.width <= p.x);
            }
            if (scrollable.getVerticalBar() != null) {
                scrollable.getVerticalBar().setVisible(r2.height <= p.y);
            }
            scrollable.setRedraw(true);
            scrollable.redraw();
            // The parent is laid out with changed=true because showing or hiding a bar alters the
            // control's trim, and so the space it needs.
            scrollable.getParent().layout(true);
        }

        @Override
        public void handleEvent(Event event) {
            updateScrollbars();
        }

        @Override
        public void modifyText(ModifyEvent e) {
            updateScrollbars();
        }

        @Override
        public void textChanged(TextEvent event) {
            updateScrollbars();
        }

        private void updateScrollbars() {
            if (!isRunning) {
                isRunning = true;
                try {
                    doUpdateScrollbars();
                } finally {
                    // Cleared in finally so an exception during the update does not leave the
                    // listener permanently blocked.
                    isRunning = false;
                }
            }
        }
    }

    public static void installScrollbarListener(ITextViewer tv) {
        // Works on the viewer's underlying text widget.
        installScrollbarListener(tv.getTextWidget());
    }

    public static void installScrollbarListener(Scrollable scrollable) {
        ScrollbarListener listener = new ScrollbarListener(scrollable);
        if (scrollable.getVerticalBar() != null) {
            // Both bars start hidden and stay so until the first resize, modify or focus-in event
            // triggers a recomputation.
            scrollable.getVerticalBar().setVisible(false);
        }
        if (scrollable.getHorizontalBar() != null) {
            scrollable.getHorizontalBar().setVisible(false);
        }
        scrollable.addListener(SWT.Resize, listener);
        scrollable.addListener(SWT.Modify, listener);
        if (Boolean.TRUE.equals(scrollable.getData(NEEDS_FOCUS))) {
            scrollable.addListener(SWT.FocusIn, listener);
        }
    }
}
