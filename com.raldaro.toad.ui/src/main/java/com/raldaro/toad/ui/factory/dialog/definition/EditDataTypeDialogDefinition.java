/*
 * Carries the column whose data type is edited plus a focus flag, and routes itself to an
 * edit-data-type factory through accept. It stores no shell; the currently active one is looked up
 * on each call.
 */
package com.raldaro.toad.ui.factory.dialog.definition;

import com.raldaro.toad.model.IColumn;
import com.raldaro.toad.ui.factory.dialog.IDialogFactory;
import com.raldaro.toad.ui.factory.dialog.IEditDataTypeDialogFactory;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class EditDataTypeDialogDefinition implements IEditDataTypeDialogDefinition {

    private final IColumn dbColumn;

    /**
     * Only stored and returned by isFocusSizeAndScale; this class does not act on it.
     */
    private final boolean focusSizeAndScale;

    public EditDataTypeDialogDefinition(final IColumn dbColumn, final boolean focusSizeAndScale) {
        this.dbColumn = dbColumn;
        this.focusSizeAndScale = focusSizeAndScale;
    }

    @Override
    public Shell getShell() {
        return Display.getDefault().getActiveShell();
    }

    @Override
    public void accept(final IDialogFactory factory) {
        if (factory instanceof IEditDataTypeDialogFactory) {
            ((IEditDataTypeDialogFactory) factory).visit(this);
        }
    }

    @Override
    public IColumn getColumn() {
        return this.dbColumn;
    }

    @Override
    public boolean isFocusSizeAndScale() {
        return this.focusSizeAndScale;
    }
}
