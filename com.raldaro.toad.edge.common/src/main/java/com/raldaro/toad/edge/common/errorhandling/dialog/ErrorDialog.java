/*
 * First dialog of the error flow. It shows an icon and a custom message taken from the input
 * object, with buttons to see details, open the send-report dialog, or close. The window title,
 * default title and default message are also read from that input.
 */
package com.raldaro.toad.edge.common.errorhandling.dialog;

import com.raldaro.toad.edge.common.errorhandling.input.ErrorDialogInput;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class ErrorDialog extends AbstractErrorHandlingDialog {
    private static final int MINIMUM_HEIGHT = 125;
    private static final int MINIMUM_WIDTH = 310;
    private final ErrorDialogInput input;

    public ErrorDialog(Shell parentShell, ErrorDialogInput input) {
        super(parentShell);
        this.input = input;
    }

    /**
     * The size is given in dialog units so that it scales with the font. For example, with an
     * average character width of 8 px and a height of 16 px, JFace gives (8*310+2)/4 = 620 px wide
     * and (16*125+4)/8 = 250 px high.
     */
    @Override
    protected Point getInitialSize() {
        return new Point(convertHorizontalDLUsToPixels(MINIMUM_WIDTH), convertVerticalDLUsToPixels(MINIMUM_HEIGHT));
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        // See Details is the default button, but it is disabled when the input says details are
        // not available.
        Button btnSeeDetails = createButton(parent, OPEN_DETAIL_DIALOG, "See Details...", true);
        btnSeeDetails.setEnabled(input.isEnableDetailButton());
        createButton(parent, OPEN_SEND_REPORT_DIALOG, "Send Report...", false);
        createButton(parent, CLOSE_DIALOG, IDialogConstants.CLOSE_LABEL, false);
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        final Composite composite = (Composite)super.createDialogArea(parent);

        // Two-column grid: the icon goes in the first cell and the message in the second, and the
        // message is top-aligned.
        Composite labelComposite = new Composite(composite, SWT.NONE);
        labelComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        GridLayout glComposite = new GridLayout(2, false);
        glComposite.marginWidth = 10;
        glComposite.marginHeight = 10;
        labelComposite.setLayout(glComposite);

        Label lblIcon = new Label(labelComposite, SWT.NONE);
        lblIcon.setImage(this.getCustomMessageIcon());

        Label lblMessage = new Label(labelComposite, SWT.NONE);
        lblMessage.setText(getCustomErrorMessage());
        lblMessage.setLayoutData(new GridData(SWT.TOP, SWT.TOP, false, false));

        return composite;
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

    private String getCustomErrorMessage() {
        return input.getCustomErrorMessage();
    }

    private Image getCustomMessageIcon() {
        return input.getCustomMessageIcon();
    }
}
