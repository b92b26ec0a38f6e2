/*
 * Shows a failed refactoring command with its error details and records whether the run should go
 * on. The constructor reads the command and description from the change and treats a
 * RenameModelChange as the first change: then only a Close button is offered and the text says the
 * refactoring has ended. For later changes the user gets Ignore and Continue, Cancel Refactoring
 * and an Ignore All Errors check box. After the dialog closes, the caller reads
 * getContinueRefactoring and getIgnoreAllErrors.
 */
package com.raldaro.toad.ui.refactoring.dialogs;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.ui.UIRegistry;
import com.raldaro.toad.ui.dialogs.TDialog;
import com.raldaro.toad.ui.refactoring.changes.RenameModelChange;
import com.raldaro.toad.ui.refactoring.interfaces.IRefactoringChangeable;
import com.raldaro.toad.ui.sourceviewer.api.ITeeSourceViewer;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 *
 * Asks whether to ignore the failed command and continue the refactoring.
 *
 *
 */
@Deprecated
public class RefactoringErrorDialog extends TDialog {
    private ITeeSourceViewer sourceViewer;
    private final IConnector con;
    private boolean continueRefactoring = false;
    /**
     * Static, so an Ignore All Errors choice outlives this dialog and pre-checks the box in every
     * later instance until some dialog stores a new value.
     */
    private static boolean ignoreAllErrors = false;
    private Button ignoreAllErrorsButton;
    private boolean isFirstChange = false;
    private final String failedCommand;
    private final String failedDesc;

    /**
     * Used both as the initial size and as the shell's minimum size, so the dialog opens at 550 by
     * 400 pixels and cannot shrink below that.
     */
    private final int MIN_WIDTH = 550;
    private final int MIN_HEIGHT = 400;

    private final String dialogTitle = "Refactoring";
    private final String mainTitle = "Error: Object cannot be modified.";
    private final String terminateLabel = "Refactoring terminated.";
    private final String possibilityLabel = "You can ignore the error and continue or terminate the refactoring.";
    private final String descLabel = "Executed Command:";
    private final String detailLabel = "Details:";
    private final String allButtonLabel = "Ignore All Errors";
    private final String okButtonLabel = "Ignore and Continue";
    private final String cancelButtonLabel = "Cancel Refactoring";

    public RefactoringErrorDialog(Shell parentShell, Change change, IConnector con) {
        super(parentShell);
        // Decides the whole button set and the wording: a RenameModelChange gets neither the check
        // box nor the continue button.
        isFirstChange = (change instanceof RenameModelChange);
        // Both casts assume the change implements IRefactoringChangeable; any other Change throws
        // ClassCastException here.
        failedCommand = ((IRefactoringChangeable) change).getFailedCommand();
        failedDesc = ((IRefactoringChangeable) change).getFailedDescription();
        this.con = con;
    }
    
    @Override
    protected Point getInitialSize() {
        return new Point(MIN_WIDTH, MIN_HEIGHT);
    }

    public final boolean getContinueRefactoring() {
        return continueRefactoring;
    }

    public final boolean getIgnoreAllErrors() {
        return ignoreAllErrors;
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        ((GridLayout) parent.getLayout()).marginWidth = 5;

        GridData gd = new GridData();
        gd.horizontalAlignment = GridData.FILL;
        gd.grabExcessHorizontalSpace = true;
        parent.setLayoutData(gd);

        ((GridLayout) parent.getLayout()).numColumns++;

        if (!isFirstChange) {
            // The check box comes first, at the left of the bar; on a first change it is never
            // created and ignoreAllErrorsButton stays null.
            ignoreAllErrorsButton = createButton(parent, allButtonLabel);
        }

        Composite c = new Composite(parent, SWT.NONE);
        GridLayout gl = new GridLayout();
        gl.marginWidth = 0;
        c.setLayout(gl);
        gd = new GridData();
        gd.horizontalAlignment = GridData.END;
        gd.grabExcessHorizontalSpace = true;
        gd.grabExcessVerticalSpace = true;
        c.setLayoutData(gd);

        Button button;
        gd = new GridData();
        // The 130-pixel width hint gives both push buttons the same width.
        gd.widthHint = 130;

        if (!isFirstChange) {
            button = createButton(c, IDialogConstants.OK_ID, okButtonLabel, false);
            button.setLayoutData(gd);
        }

        // A first change gets Close, which leaves the static flag as it was; later changes get
        // Cancel Refactoring, which also stores the check box state.
        int btnID = !isFirstChange ? IDialogConstants.CANCEL_ID : IDialogConstants.CLOSE_ID;
        String btnText = !isFirstChange ? cancelButtonLabel : IDialogConstants.CLOSE_LABEL;
        button = createButton(c, btnID, btnText, true);
        button.setLayoutData(gd);
    }

    /**
     * Adds a check box rather than a push button, initialised from the static flag; unlike the
     * inherited createButton it takes no id, so clicking it never reaches buttonPressed.
     */
    private Button createButton(Composite parent, String label) {
        ((GridLayout) parent.getLayout()).makeColumnsEqualWidth = false;
        ((GridLayout) parent.getLayout()).numColumns++;

        Button button = new Button(parent, SWT.CHECK);
        button.setText(label);
        button.setSelection(ignoreAllErrors);
        setButtonLayoutData(button);

        return button;
    }

    @Override
    protected void buttonPressed(int buttonId) {
        switch (buttonId) {
            case IDialogConstants.OK_ID:
                continueRefactoring = true;
                ignoreAllErrors = ignoreAllErrorsButton.getSelection();
                break;
            case IDialogConstants.CANCEL_ID:
                continueRefactoring = false;
                ignoreAllErrors = ignoreAllErrorsButton.getSelection();
                break;
            case IDialogConstants.CLOSE_ID:
                continueRefactoring = false;
                break;
            default:
                super.buttonPressed(buttonId);
                break;
        }
        // Every press closes the dialog through okPressed, so the choice has to be read from
        // getContinueRefactoring rather than from which button closed it.
        okPressed();
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        // The same minimum the initial size uses, so resizing, which setShellStyle allows, cannot
        // shrink the layout below it.
        getShell().setMinimumSize(MIN_WIDTH, MIN_HEIGHT);
        Composite composite = (Composite) super.createDialogArea(parent);
        ((GridLayout) parent.getLayout()).marginWidth = 10;
        composite.setLayout(new GridLayout(1, false));
        ((GridLayout) parent.getLayout()).marginTop = 10;

        createLabel(composite, SWT.NONE, mainTitle, true);
        createLabel(composite, SWT.NONE, (isFirstChange) ? terminateLabel : possibilityLabel, false);
        createLabel(composite, SWT.NONE, null, false); // blank line
        createLabel(composite, SWT.NONE, descLabel, true);
        createTextArea(composite);
        // createTextArea has to run first, since it creates the viewer this line fills.
        sourceViewer.setText(failedCommand, false);

        createLabel(composite, SWT.NONE, detailLabel, true);
        Text oraText = new Text(parent, SWT.READ_ONLY | SWT.WRAP);
        GridData gd2 = new GridData(GridData.FILL_HORIZONTAL);

        gd2.widthHint = MIN_WIDTH;

        gd2.horizontalIndent = 2;
        oraText.setLayoutData(gd2);
        oraText.setText(failedDesc);
        createLabel(parent, SWT.NONE, null, false); // blank line with implicit grid.

        return composite;
    }

    private void createLabel(Composite parent, int style, String text, boolean bold) {
        Label lbl = new Label(parent, style);
        if (text != null) {
            lbl.setText(text);
            if (bold) {
                setBoldFont(lbl);
            }
        }
    }

    private void createTextArea(Composite parent) {
        if (sourceViewer == null) {
            sourceViewer = UIRegistry.createSourceViewer(parent, con, true, false, false);
            sourceViewer.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        }
    }

    @Override
    public String getWindowTitle() {
        return dialogTitle;
    }

    @Override
    protected void setShellStyle(int newShellStyle) {
        super.setShellStyle(newShellStyle | SWT.RESIZE);
    }

    private void setBoldFont(Label lb) {
        FontData fontData = lb.getFont().getFontData()[0];
        // A new Font is built from the label's first font data, keeping its name and height but
        // making it bold.
        Font boldFont = new Font(lb.getDisplay(), new FontData(fontData.getName(), fontData.getHeight(), SWT.BOLD));
        lb.setFont(boldFont);
        // the label keeps using the font, so release it together with the label
        lb.addDisposeListener(event -> boldFont.dispose());
    }
}
