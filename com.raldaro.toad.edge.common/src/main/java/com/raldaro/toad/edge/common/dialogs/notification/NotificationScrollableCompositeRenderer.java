/*
 * Creates the scrollable area of the notification shell: a scrolled composite with a 450 px height
 * hint that holds a zero-margin content composite. The content composite is only created here.
 * setExpandScrollableContent later makes it the scrolled composite's content and turns on
 * expansion, so createGui must run first.
 */
package com.raldaro.toad.edge.common.dialogs.notification;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.widgets.Composite;

class NotificationScrollableCompositeRenderer {

    private static final int MARGIN = 0;
    private static final int SPACING = 0;

    public ScrolledComposite createGui(Composite parent, boolean noScroll) {
        ScrolledComposite scrolledComposite = new ScrolledComposite(parent, noScroll ? SWT.NONE : SWT.V_SCROLL);
        GridLayoutFactory.fillDefaults().margins(MARGIN, MARGIN).spacing(SPACING, SPACING).applyTo(scrolledComposite);
        GridDataFactory.fillDefaults().hint(SWT.DEFAULT, 450).applyTo(scrolledComposite);
        Composite scrollableContentComposite = new Composite(scrolledComposite, SWT.NONE);
        GridLayoutFactory.fillDefaults().margins(MARGIN, MARGIN).spacing(SPACING, SPACING).applyTo(scrollableContentComposite);
        GridDataFactory.fillDefaults().align(SWT.FILL, SWT.FILL).grab(true, false).applyTo(scrollableContentComposite);
        return scrolledComposite;
    }

    public void setExpandScrollableContent(ScrolledComposite scrolledComposite, Composite scrollableContentComposite) {
        scrolledComposite.setContent(scrollableContentComposite);
        // Expanding both ways stretches the content to fill the viewport whenever it is smaller
        // than the visible area.
        scrolledComposite.setExpandVertical(true);
        scrolledComposite.setExpandHorizontal(true);
    }
}
