/*
 * Shows a sheet-style confirmation for deleting a license, with a warning message and OK and
 * Cancel choices. createButtonBar returns the parent, so the superclass's standard buttons are not
 * built. createContents then appends a separator and a right-aligned row of two custom
 * QuestButtons to the composite the superclass creates. Each button press is routed to
 * buttonPressed with the standard OK or Cancel id, so the result matches what the standard buttons
 * would give.
 */
package com.raldaro.toad.ui.dialog.entitlement;

import com.raldaro.toad.ui.dialogs.SheetMessageDialog;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.quest.colors.QuestColors;
import com.raldaro.toad.ui.quest.widgets.QuestButton;
import com.raldaro.toad.ui.util.widget.factory.LabelFactory;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class RemoveLicenseDialog extends SheetMessageDialog {
    public RemoveLicenseDialog(Shell parent, String message) {
        // The label array and default index 0 are passed through to SheetMessageDialog, while the
        // visible buttons are built in createContents.
        super(parent, "Delete License", ImageAdapter.TOAD.getImage(), message, 
                SheetMessageDialog.WARNING, new String[]{IDialogConstants.OK_LABEL, IDialogConstants.CANCEL_LABEL},
                0);
        // SWT.SHEET replaces the shell style set by the superclass. It is only a style hint, which
        // some platforms may ignore.
        setShellStyle(SWT.SHEET);
    }
    
    protected Control createButtonBar(Composite parent) {
        return parent;
    }
    
    @Override
    protected Control createContents(Composite parent) {
        // The cast requires the superclass to return a Composite from createContents.
        Control comp = super.createContents(parent);
        comp.setBackground(QuestColors.WHITE.getColor());
        ((Composite)comp).setBackgroundMode(SWT.INHERIT_FORCE);
        // The separator and the button row both span two columns, so they sit on full rows below
        // the message.
        LabelFactory.createHorizontalSeparator((Composite) comp, 2);
        Composite btnComposite = new Composite((Composite)comp, SWT.NONE);
        // equalWidth gives OK and Cancel the same width, and END alignment keeps the pair at the
        // right edge.
        btnComposite.setLayout(GridLayoutFactory.fillDefaults().numColumns(2).equalWidth(true).create());
        btnComposite.setLayoutData(GridDataFactory.fillDefaults().span(2, 1)
                .grab(true, false)
                .align(SWT.END, SWT.CENTER).create());
        btnComposite.setBackground(QuestColors.WHITE.getColor());
        addFancyButtonToButtonBar(btnComposite, IDialogConstants.OK_LABEL, IDialogConstants.OK_ID);
        addFancyButtonToButtonBar(btnComposite, IDialogConstants.CANCEL_LABEL, IDialogConstants.CANCEL_ID);
        return comp;
    }
    
    /**
     * The click handler calls buttonPressed with the given id, the same path a standard dialog
     * button takes.
     */
    private void addFancyButtonToButtonBar(Composite parent, String text, int buttonId) {
        new QuestButton(parent, text, ()-> buttonPressed(buttonId))
            .setLayoutData(GridDataFactory.fillDefaults().align(SWT.END, SWT.CENTER).create());
    }
}
