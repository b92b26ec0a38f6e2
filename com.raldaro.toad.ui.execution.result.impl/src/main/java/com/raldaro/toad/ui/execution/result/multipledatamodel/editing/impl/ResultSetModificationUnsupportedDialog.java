/*
 * A title-area dialog telling the user that a query result cannot be modified. Under the standard
 * title area it places an info icon beside the given message, and it offers a single Close button.
 * The title, the message and the window title are fixed texts.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.editing.impl;

import com.raldaro.toad.ui.dialogs.TTitleAreaDialog;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.util.widget.factory.LayoutFactory;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class ResultSetModificationUnsupportedDialog extends TTitleAreaDialog {
    private final String dialogMessage;

    public ResultSetModificationUnsupportedDialog(Shell parentShell, String dialogMessage) {
        super(parentShell);
        this.dialogMessage = dialogMessage;
    }

    @Override
    protected Control createDialogArea(Composite parent) {
		// The base class builds the dialog area; this composite is added inside it, and the same
		// control is returned so the base layout is kept.
		final Composite control = (Composite) super.createDialogArea(parent);
		
        Composite composite = new Composite(control, SWT.NONE);
        composite.setLayout(LayoutFactory.createGridLayout(2,1,5,10,10));
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1,1));

        Label infoImageLabel = new Label(composite, SWT.NONE);
        infoImageLabel.setImage(ImageAdapter.INFO.getImage());
        infoImageLabel.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
        
        Label text = new Label(composite, SWT.NONE);
        // SWT's Label.setText rejects null, so dialogMessage must be non-null by this point.
        text.setText(this.dialogMessage);
        text.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, true, true));
        return control;
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        // The only button uses OK_ID, so closing through it returns the OK code; there is no
        // cancel button.
        createButton(parent, IDialogConstants.OK_ID, "Close", true);
    }


    @Override
    public String getDefaultTitle() {
        return "Query Result is Read-Only";
    }

    @Override
    public String getDefaultMessage() {
        return "The query does not meet the criteria to be modifiable.";
    }

    @Override
    public String getWindowTitle() {
        return "Enable Modification";
    }
}
