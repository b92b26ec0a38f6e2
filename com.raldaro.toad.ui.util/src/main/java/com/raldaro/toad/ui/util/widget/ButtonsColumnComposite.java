/*
 * Lays out buttons in a grid that is either a single column or a single row. In vertical mode it
 * can also hold a filler label and fixed-height spacer labels. In horizontal mode the grid starts
 * with zero columns, and each control added through the add methods raises the column count by
 * one, so the controls share one row. In vertical mode the count stays at one and controls stack.
 * Each add method gives the control its layout data and then calls addColumn.
 */
package com.raldaro.toad.ui.util.widget;

import com.raldaro.toad.ui.util.widget.factory.ButtonFactory;
import com.raldaro.toad.util.functions.Action;

import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class ButtonsColumnComposite extends Composite {

    /**
     * Kept as a field so addColumn can change numColumns after the layout has been set.
     */
    private final GridLayout colLayout;

    public static ButtonsColumnComposite horizontal(final Composite parent) {
        return new ButtonsColumnComposite(parent, false);
    }

    public static ButtonsColumnComposite vertical(final Composite parent) {
        return new ButtonsColumnComposite(parent, true);
    }

    /**
     * The constructor always overwrites this initializer with its argument.
     */
    private boolean vertical = true;

    public ButtonsColumnComposite(final Composite parent) {
        this(parent, true);
    }

    public ButtonsColumnComposite(final Composite parent, final boolean vertical) {
        super(parent, SWT.NONE);

        this.vertical = vertical;

        // Horizontal mode starts at zero columns because addColumn adds one per button. With three
        // buttons numColumns ends at 3, keeping them in one row. Margins are zero apart from one
        // pixel at the bottom, with spacing of 5 horizontally and 6 vertically.
        colLayout = GridLayoutFactory.fillDefaults().numColumns(vertical ? 1 : 0).extendedMargins(0, 0, 0, 1)
                .spacing(5, 6).create();
        setLayout(colLayout);
        // A vertical column fills its cell horizontally and grabs vertical space. A horizontal row
        // is right-aligned and grabs horizontal space.
        GridDataFactory.fillDefaults().align(vertical ? SWT.FILL : SWT.RIGHT, SWT.FILL).grab(!vertical, vertical)
                .applyTo(this);
    }

    public Button addButton(final Button btn) {
        // The button must already have this composite as its parent, because a widget cannot be
        // moved into it here; otherwise Assert throws.
        Assert.isTrue(btn.getParent() == this);
        layoutButton(btn);
        addColumn();
        return btn;
    }

    public Button addButton(final String text) {
        Button btn = ButtonFactory.createButton(this, text);
        layoutButton(btn);
        addColumn();
        return btn;
    }

    public Button addButton(final String text, final Action action) {
        Button btn = ButtonFactory.createButton(this, text, action);
        layoutButton(btn);
        addColumn();
        return btn;
    }

    /**
     * In vertical mode the grid stays at one column, so nothing changes.
     */
    private void addColumn() {
        if (!vertical) {
            colLayout.numColumns++;
        }
    }

    /**
     * Adds an invisible item filling the space.
     */
    public void addFillingSpace() {
        // Filling space is only added in vertical mode. Horizontally the call does nothing and the
        // column count is not touched.
        if (!vertical) {
            return;
        }
        // Grabbing in both directions makes this empty label absorb the leftover height, pushing
        // controls added after it to the bottom.
        new Label(this, SWT.FLAT).setLayoutData(GridDataFactory.fillDefaults().grab(true, true).create());
        addColumn();
    }

    /**
     * Adds a fixed space between previously added controls.
     */
    public void addSpace() {
        if (!vertical) {
            return;
        }
        GridData layoutData = new GridData();
        // A 10-pixel-high empty label gives the gap, with no grabbing.
        layoutData.heightHint = 10;
        new Label(this, SWT.FLAT).setLayoutData(layoutData);
        addColumn();
    }

    private void layoutButton(final Button btn) {
        // Every button fills its cell, grabs horizontal space and is at least 110 pixels wide. The
        // -1 leaves the minimum height at its default.
        GridDataFactory.fillDefaults().grab(true, false).minSize(110, -1).applyTo(btn);
    }

}
