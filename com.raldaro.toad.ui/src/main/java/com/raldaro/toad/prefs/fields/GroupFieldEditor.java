package com.raldaro.toad.prefs.fields;

import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

/**
 * Titled group that other field editors are placed in through {@link #getParent()}. The group holds
 * no value of its own: loading and storing are left to the editors inside it.
 */
public class GroupFieldEditor extends FieldEditor {

    /**
     * Null until doFillIntoGrid has run; the editors inside are created on it, so they must come
     * after this editor.
     */
    private Group group;

    public GroupFieldEditor(final String name, final String labelText, final Composite parent) {
        super(name, labelText, parent);
    }

    /**
     * @return the group, the parent for the editors shown inside it
     */
    public Composite getParent() {
        return group;
    }

    /**
     * The cast holds because doFillIntoGrid always gives the group a GridData.
     */
    @Override
    protected void adjustForNumColumns(final int numColumns) {
        ((GridData) group.getLayoutData()).horizontalSpan = numColumns;
    }

    @Override
    protected void doFillIntoGrid(final Composite parent, final int numColumns) {
        group = new Group(parent, SWT.NONE);
        group.setText(getLabelText());
        // Spans every column of the page and grows only horizontally; adjustForNumColumns keeps
        // the span equal to the column count.
        group.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, numColumns, 1));
    }

    @Override
    protected void doLoad() {
        // the editors inside the group load their own values
    }

    @Override
    protected void doLoadDefault() {
        // the editors inside the group load their own defaults
    }

    @Override
    protected void doStore() {
        // the editors inside the group store their own values
    }

    @Override
    public int getNumberOfControls() {
        // The group is the single control this editor adds to the page grid.
        return 1;
    }
}
