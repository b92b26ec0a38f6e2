/*
 * Detail step of the error flow: a resizable dialog that shows the input's detail message in a
 * read-only, scrolling text box. Its buttons copy that text, open the send-report dialog, or
 * close. The copy button works through its own selection listener rather than through a return
 * code.
 */
package com.raldaro.toad.edge.common.errorhandling.dialog;

import com.raldaro.toad.edge.common.errorhandling.input.ErrorDialogWithDetailsInput;
import com.raldaro.toad.ui.util.FunctionalSelectionAdapter;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class ErrorDialogWithDetail extends AbstractErrorHandlingDialog {
    private static final int STACK_TRACE_HEIGHT = 250;
    private static final int STACK_TRACE_WIDTH = 650;
    private final ErrorDialogWithDetailsInput input;

    public ErrorDialogWithDetail(Shell parentShell, ErrorDialogWithDetailsInput input) {
        super(parentShell);
        this.input = input;
    }


    @Override
    protected boolean isResizable() {
        return true;
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        // The button bar is stretched across the dialog and its columns are made unequal. This
        // lets the copy button take the spare width and sit at the left, leaving Send Report and
        // Close on the right. The casts expect the grid layout and grid data that JFace sets up
        // for the button bar and its buttons.
        parent.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        ((GridLayout)parent.getLayout()).makeColumnsEqualWidth = false;

        Button btnCopy = createButton(parent, BTN_COPY_ID, "Copy to Clipboard", false);
        btnCopy.addSelectionListener(new FunctionalSelectionAdapter(this::copyToClipboard));
        GridData layoutData = (GridData) btnCopy.getLayoutData();
        layoutData.grabExcessHorizontalSpace = true;
        layoutData.horizontalAlignment = SWT.LEFT;

        createButton(parent, OPEN_SEND_REPORT_DIALOG, "Send Report...", true);
        createButton(parent, CLOSE_DIALOG, IDialogConstants.CLOSE_LABEL, false);
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        final Composite dialogArea = (Composite)super.createDialogArea(parent);

        Composite composite = new Composite(dialogArea, SWT.NONE);
        GridData layoutData = new GridData(SWT.FILL, SWT.FILL, true, true);
        composite.setLayoutData(layoutData);

        GridLayout glComposite = new GridLayout(1, false);
        glComposite.marginWidth = 10;
        glComposite.marginHeight = 10;
        composite.setLayout(glComposite);

        // Wrapping and read-only. The hints ask for about 650 by 250 pixels, and because the cell
        // fills and grabs space, the box grows with the resizable dialog.
        Text txtStackTrace = new Text(composite, SWT.V_SCROLL | SWT.BORDER | SWT.MULTI| SWT.WRAP | SWT.READ_ONLY);
        txtStackTrace.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_WHITE));
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
        gridData.widthHint = STACK_TRACE_WIDTH;
        gridData.heightHint = STACK_TRACE_HEIGHT;
        txtStackTrace.setLayoutData(gridData);
        txtStackTrace.setText(input.getDetailMessage());

        return dialogArea;
    }

    @Override
    public String getWindowTitle() {
        return input.getWindowTitle();
    }

    @Override
    public String getDefaultTitle() {
        return input.getDefaultTitle();
    }

    @Override
    public String getDefaultMessage() {
        return input.getDefaultMessage();
    }

    /**
     * Puts the same detail message that the text box shows on the system clipboard as plain text.
     */
    private void copyToClipboard() {
        Clipboard clipboard = new Clipboard(getShell().getDisplay());
        clipboard.setContents(new Object[] {input.getDetailMessage()},
                new Transfer[] {TextTransfer.getInstance()});
    }
}
