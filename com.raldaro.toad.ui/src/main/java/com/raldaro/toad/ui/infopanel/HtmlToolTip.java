/*
 * Shows HTML in an HtmlViewer inside a resizable tooltip on a control. shouldCreate records the
 * triggering event and asks the condition supplier whether to open. The content area then pulls
 * the HTML from the message supplier, so the text reflects the state at the moment it opens.
 * getLocation uses the given event, else the recorded one, else a point below the control.
 */
package com.raldaro.toad.ui.infopanel;

import com.raldaro.toad.ui.html.HtmlViewer;
import com.raldaro.toad.ui.tooltips.ResizableToolTip;
import com.raldaro.toad.ui.util.widget.factory.LayoutFactory;

import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;

public class HtmlToolTip extends ResizableToolTip {

    /**
     * Last event seen by shouldCreate; null until the first check, and used by getLocation when it
     * is called without an event.
     */
    private Event                    event;

    private final BooleanSupplier    createCondition;
    private final Supplier<String>   htmlMessageProvider;

    public HtmlToolTip(Control control, BooleanSupplier createCondition, Supplier<String> htmlMessageProvider) {
        super(control);
        this.createCondition = createCondition;
        this.htmlMessageProvider = htmlMessageProvider;
    }

    @Override
    protected Composite createToolTipContentArea(Event event, Composite parent) {
        GridLayout gridLayout = LayoutFactory.createGridLayout(1, 0, 0, 0, 0);
        gridLayout.marginRight = 5;
        parent.setLayout(gridLayout);
        parent.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_WHITE));
        GridData layoutData = LayoutFactory.getGridDataFillHorizontalVertical();
        parent.setLayoutData(layoutData);
        // The same GridData object is handed to the browser below, so both parent and browser get
        // a 300 by 200 minimum.
        layoutData.minimumWidth = 300;
        layoutData.minimumHeight = 200;

        HtmlViewer browser = new HtmlViewer(parent, SWT.NONE, true);
        browser.getBrowser().setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
        browser.getBrowser().setForeground(parent.getDisplay().getSystemColor(SWT.COLOR_INFO_FOREGROUND));
        browser.getBrowser().setData("scrollbars-needs-focus", Boolean.TRUE); //$NON-NLS-1$
        browser.getBrowser().setLayoutData(layoutData);
        // Fetched anew each time the content is built, not when the tooltip is constructed.
        browser.setInput(htmlMessageProvider.get());
        browser.getBrowser().layout();
        return parent;
    }

    /**
     * Provide a default location if we'r making decisions based upon the proximity of this event to the rest of the
     * Shell
     */
    @Override
    public Point getLocation(Point tipSize, Event event) {

        Event tipEvent = event == null ? this.event : event;

        if (tipEvent == null) {
            // Fallback point is the control's left edge and bottom edge in its parent's
            // coordinates: bounds (10, 20, 100, 15) give x 10, y 35.
            tipEvent = new Event();
            tipEvent.x = control.getBounds().x;
            tipEvent.y = control.getBounds().y + control.getBounds().height;
        }

        return super.getLocation(tipSize, tipEvent);
    }

    @Override
    protected boolean shouldCreate(Event event) {
        // Recorded even when the condition refuses creation.
        this.event = event;
        return createCondition.getAsBoolean();
    }
}
