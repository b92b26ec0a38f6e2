/*
 * Last step of the error flow: collects a free-text description and two checkbox choices, then
 * returns them with the code of the closing button. Widget listeners write each change into the
 * output object passed to the constructor, and openDialog stamps the return code onto that same
 * object, so the caller reads everything from one place. One link shows the last error's details
 * in an information dialog, and another opens the FEEDBACK preference page.
 */
package com.raldaro.toad.edge.common.errorhandling.dialog;

import com.raldaro.toad.edge.common.errorhandling.input.SendReportDialogInput;
import com.raldaro.toad.edge.common.errorhandling.output.SendReportDialogOutput;
import com.raldaro.toad.edge.common.preferences.ToadPreferencePage;
import com.raldaro.toad.ui.util.FunctionalSelectionAdapter;
import com.raldaro.toad.ui.util.widget.factory.ButtonFactory;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import toad.edge.feedback.InformationDialog;

public class SendReportDialog extends AbstractErrorHandlingDialog implements ISendReportDialog {

    private static final int DESCRIPTION_HEIGHT = 125;
    private static final int DESCRIPTION_WIDTH = 620;
    /**
     * Created in createDialogArea. These widget fields stay null until then, so no listener or
     * helper may run earlier.
     */
    private Composite dialogComposite;
    private Text txtDescription;
    private Button sendEnvChk;
    private Button sendExceptionChk;
    private Link lastExceptionLink;
    private Link settingsLink;
    private final SendReportDialogInput input;
    /**
     * Shared with the caller and filled in while the dialog is open. It is the object that
     * openDialog returns.
     */
    private final SendReportDialogOutput output;

    public SendReportDialog(Shell parentShell, SendReportDialogInput input, SendReportDialogOutput output) {
        super(parentShell);
        this.input = input;
        this.output = output;
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        // Send and Close each map to a code that closes the dialog, and the ampersand marks the
        // mnemonic letter.
        createButton(parent, SEND_REPORT, "&Send", false);
        createButton(parent, CLOSE_DIALOG, IDialogConstants.CLOSE_LABEL, false);
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        super.createDialogArea(parent);

        // Order matters: the composite must exist before the widgets placed in it, and
        // initListeners needs every widget field already set.
        createDialogComposite(parent);
        createDescriptionWidget();
        createBottomBar();
        initListeners();

        return dialogComposite;
    }

    private void createDialogComposite(Composite parent) {
        dialogComposite = new Composite(parent, SWT.NONE);
        dialogComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        GridLayout glComposite = new GridLayout(1, false);
        glComposite.marginWidth = 10;
        glComposite.marginHeight = 10;
        dialogComposite.setLayout(glComposite);
    }

    private void createDescriptionWidget() {
        Label lblCaption = new Label(dialogComposite, SWT.NONE);
        lblCaption.setText("Short description of your last actions:");

        txtDescription = new Text(dialogComposite, SWT.BORDER | SWT.MULTI| SWT.WRAP | SWT.V_SCROLL);

        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
        gridData.widthHint = DESCRIPTION_WIDTH;
        gridData.heightHint = DESCRIPTION_HEIGHT;

        txtDescription.setLayoutData(gridData);
    }

    private void createBottomBar() {
        Composite composite = new Composite(dialogComposite, SWT.NONE);
        // Six columns in one row: environment checkbox, fixed spacer, error checkbox, its link, a
        // stretching spacer, and the preferences link, which the stretching spacer pushes to the
        // right edge.
        GridLayout gridLayout = new GridLayout(6, false);
        gridLayout.marginWidth = 0;
        gridLayout.marginHeight = 5;
        gridLayout.verticalSpacing = 0;
        gridLayout.horizontalSpacing = 0;
        composite.setLayout(gridLayout);
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

        sendEnvChk = ButtonFactory.createCheckBox(composite, String.format("Send %s", "Environment &Information"));
        // Both checkboxes start selected.
        sendEnvChk.setSelection(true);

        Label spacingLabel1 = new Label(composite, SWT.NONE);
        GridData gridData = new GridData(SWT.LEFT, SWT.FILL, false, false);
        // A fixed 15-pixel gap with zero height, so it adds nothing to the row's height.
        gridData.widthHint = 15;
        gridData.heightHint = 0;
        spacingLabel1.setLayoutData(gridData);

        // The checkbox text reads Send, and the link next to it carries the error-info title from
        // the input, so the pair reads as one label.
        sendExceptionChk = ButtonFactory.createCheckBox(composite, "Sen&d");
        sendExceptionChk.setSelection(true);

        lastExceptionLink = new Link(composite, SWT.NONE);
        lastExceptionLink.setText(addAnchorTag(input.getSendErrorInfoTitle()));

        Label spacingLabel2 = new Label(composite, SWT.NONE);
        spacingLabel2.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false));

        settingsLink = new Link(composite, SWT.NONE);
        settingsLink.setText(addAnchorTag("Preferences..."));
    }

    private String addAnchorTag(String label) {
        // A Link widget makes only text inside an anchor tag clickable, so the whole label is
        // wrapped; for example, "Preferences..." becomes "<a>Preferences...</a>".
        return String.format("<a>%s</a>", label);
    }

    private void initListeners() {
        // Each listener copies the widget's current state into output as soon as it changes.
        txtDescription.addModifyListener(e -> output.setDescription(txtDescription.getText()));
        sendEnvChk.addSelectionListener(new FunctionalSelectionAdapter(() -> output.setSendEnvInfo(sendEnvChk.getSelection())));
        sendExceptionChk.addSelectionListener(new FunctionalSelectionAdapter(() -> output.setSendLastErrorInfo(sendExceptionChk.getSelection())));
        lastExceptionLink.addSelectionListener(new FunctionalSelectionAdapter(this::openInformationDialog));
        settingsLink.addSelectionListener(new FunctionalSelectionAdapter( () -> ToadPreferencePage.FEEDBACK.open()));
    }

    private void openInformationDialog() {
        // Parented on whichever shell is active, and shows the input's last-error text.
        InformationDialog informationDialog =
                new InformationDialog(Display.getDefault().getActiveShell(), "Last Exception Information", input.getLastErrorInfo());
        informationDialog.open();
    }

    @Override
    public SendReportDialogOutput openDialog() {
        // The code from open() is the button id set by buttonPressed in the base class; for
        // example, it is SEND_REPORT when Send is pressed.
        int result = open();
        output.setReturnCode(result);

        return output;
    }

    @Override
    public String getWindowTitle() {
        return "Send Report";
    }

    @Override
    public String getDefaultTitle() {
        return "Send Report";
    }

    @Override
    public String getDefaultMessage() {
        return "Problem in Toad Edge has been detected. To help us diagnose and fix problem, you can send us a report.";
    }
}
