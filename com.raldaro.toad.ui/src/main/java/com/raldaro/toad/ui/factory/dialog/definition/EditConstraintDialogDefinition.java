/*
 * Carries the constraint to edit and routes itself to an edit-constraint factory through accept.
 * It stores no shell; the parent shell is looked up when asked for.
 */
package com.raldaro.toad.ui.factory.dialog.definition;

import com.raldaro.toad.model.IConstraint;
import com.raldaro.toad.ui.factory.dialog.IDialogFactory;
import com.raldaro.toad.ui.factory.dialog.IEditConstraintDialogFactory;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class EditConstraintDialogDefinition implements IEditConstraintDialogDefinition {

    private final IConstraint constraint;

    public EditConstraintDialogDefinition(final IConstraint constraint) {
        this.constraint = constraint;
    }

    @Override
    public Shell getShell() {
        return Display.getDefault().getActiveShell();
    }

    @Override
    public void accept(final IDialogFactory factory) {
        if (factory instanceof IEditConstraintDialogFactory) {
            ((IEditConstraintDialogFactory) factory).visit(this);
        }
    }

    @Override
    public IConstraint getConstraint() {
        return this.constraint;
    }
}
