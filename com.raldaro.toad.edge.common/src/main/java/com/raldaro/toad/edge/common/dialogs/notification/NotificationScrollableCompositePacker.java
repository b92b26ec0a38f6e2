package com.raldaro.toad.edge.common.dialogs.notification;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * Sizes the notification scroller so that short content shrinks the shell while tall content keeps
 * the fixed height and scrolls.
 */
class NotificationScrollableCompositePacker {
    public void pack(ScrolledComposite scrolledComposite, int notificationWidth) {
        // The content must already be set as a Composite, otherwise this cast fails.
        Composite scrollableContentComposite = (Composite) scrolledComposite.getContent();

        Shell shell = scrolledComposite.getShell();

        //resets the shell to its original size
        shell.pack();

        //compute the size of the content
        Point contentCompositeSize = scrollableContentComposite.computeSize(notificationWidth, SWT.DEFAULT);

        // The minimum size lets the scroller show a scrollbar once its viewport is smaller than
        // the content.
        scrolledComposite.setMinSize(contentCompositeSize);

        // 450 matches the height hint given in the renderer; below it, the fixed hint is replaced
        // so the shell fits the content.
        if (contentCompositeSize.y < 450) {
            //when limit is not reached the scrolled composite should be resized to fit the content
            GridDataFactory.fillDefaults().hint(notificationWidth, SWT.DEFAULT).applyTo(scrolledComposite);
            shell.pack();
        }
    }
}
