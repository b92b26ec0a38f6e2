/*
 * Refactoring wizard dialog that puts a horizontal separator above the button bar. Once its
 * contents exist, it fixes the shell's minimum size to the size those contents need.
 */
package com.raldaro.toad.ui.refactoring;

import com.raldaro.toad.ui.util.widget.factory.LabelFactory;

import org.eclipse.ltk.internal.ui.refactoring.RefactoringWizardDialog2;
import org.eclipse.ltk.ui.refactoring.RefactoringWizard;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

class CustomRefactoringWizardDialog extends RefactoringWizardDialog2 {
    CustomRefactoringWizardDialog(Shell parent, RefactoringWizard wizard) {
        super(parent, wizard);
    }

    @Override
    protected Control createButtonBar(Composite parent) {
        LabelFactory.createHorizontalSeparator(parent);
        return super.createButtonBar(parent);
    }

    @Override
    protected Control createContents(Composite parent) {
        Control dialogArea = super.createContents(parent);
        Shell shell = parent.getShell();
        // Computed after super.createContents so the pages and buttons are included; the user
        // cannot shrink the dialog below that size.
        shell.setMinimumSize(parent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        return dialogArea;
    }
}
