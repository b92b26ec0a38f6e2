/*
 * Collects a license number and a site message in two single-line fields. Pressing OK, or
 * releasing Enter in either field, copies both texts into plain fields before the dialog closes,
 * so a caller reads them through the getters after open() returns OK. Closing disposes the text
 * widgets, which is why the values are copied first.
 */
package com.raldaro.toad.ui.dialog.entitlement;

import com.raldaro.toad.ui.dialogs.TDialog;
import com.raldaro.toad.ui.quest.colors.QuestColors;
import com.raldaro.toad.ui.quest.widgets.QuestButton;
import com.raldaro.toad.ui.quest.widgets.QuestText;
import com.raldaro.toad.ui.util.swt.KeyListenerBuilder;
import com.raldaro.toad.ui.util.widget.factory.LabelFactory;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class AddLicenseDialog extends TDialog {

    /**
     * These widgets exist only while the dialog is open, so callers never read them directly.
     */
    private QuestText licenseNumberText;
    private QuestText siteMessageText;
    /**
     * Stays null unless okPressed ran, so after a cancel both getters return null.
     */
    private String licenseNumber;
    private String siteMessage;

    public AddLicenseDialog(final Shell parent) {
        super(parent);
        setShellStyle(SWT.SHEET);
    }

    @Override
    public String getWindowTitle() {
        return "Add License";
    }

    @Override
    protected Control createContents(final Composite parent) {
        final Composite comp = new Composite(parent, SWT.NONE);
        comp.setLayout(
                GridLayoutFactory.swtDefaults().numColumns(2).margins(20, 10).spacing(5, 10).create());
        comp.setLayoutData(new GridData(GridData.FILL_BOTH));
        applyDialogFont(comp);
        initializeDialogUnits(comp);
        comp.setBackground(QuestColors.WHITE.getColor());

        // minimumWidth keeps the input fields at least 300 pixels wide when the grid shrinks.
        final GridData data = new GridData(GridData.FILL_HORIZONTAL);
        data.minimumWidth = 300;

        createLabel(comp, "License Number:");
        licenseNumberText = new QuestText(comp, SWT.SINGLE | SWT.BORDER);
        licenseNumberText.setLayoutData(data);
        // One listener is built here and attached to both fields, so releasing Enter in either
        // field calls okPressed just as the OK button does.
        final KeyListener keyListener =
                KeyListenerBuilder.enterReleased(AddLicenseDialog.this::okPressed).build();
        licenseNumberText.getTextWidget().addKeyListener(keyListener);

        createLabel(comp, "Site Message");
        siteMessageText = new QuestText(comp, SWT.SINGLE | SWT.BORDER);
        siteMessageText.setLayoutData(data);
        siteMessageText.getTextWidget().addKeyListener(keyListener);

        // This composite spans both grid columns (span 2, 1), so the separator and the buttons sit
        // below the label and field pairs instead of in one cell.
        final Composite btnComposite = new Composite(comp, SWT.NONE);
        LabelFactory.createHorizontalSeparator(btnComposite, 1);
        btnComposite.setLayout(GridLayoutFactory.fillDefaults().numColumns(1).equalWidth(true).create());
        btnComposite.setLayoutData(
                GridDataFactory.fillDefaults().span(2, 1).grab(true, false).align(SWT.FILL, SWT.CENTER)
                        .create());
        btnComposite.setBackground(QuestColors.WHITE.getColor());

        // The inner two-column, equal-width composite is aligned right so OK and Cancel appear
        // side by side at the right edge.
        final Composite btnComposite2 = new Composite(btnComposite, SWT.NONE);
        btnComposite2.setLayout(GridLayoutFactory.fillDefaults().numColumns(2).equalWidth(true).create());
        btnComposite2.setLayoutData(
                GridDataFactory.fillDefaults().span(2, 1).grab(true, false).align(SWT.RIGHT, SWT.CENTER)
                        .create());
        btnComposite2.setBackground(QuestColors.WHITE.getColor());

        // JFace's Dialog.buttonPressed sends OK_ID to okPressed and CANCEL_ID to cancelPressed, so
        // these ids decide which path each button takes.
        addFancyButtonToButtonBar(btnComposite2, IDialogConstants.OK_LABEL, IDialogConstants.OK_ID);
        addFancyButtonToButtonBar(btnComposite2, IDialogConstants.CANCEL_LABEL,
                IDialogConstants.CANCEL_ID);

        return comp;
    }

    /**
     * The white background matches the surrounding composite.
     */
    private Label createLabel(final Composite parent, final String label) {
        final Label lb = new Label(parent, SWT.LEFT);
        lb.setText(label);
        lb.setBackground(QuestColors.WHITE.getColor());
        return lb;
    }

    /**
     * Both texts must be read before super.okPressed, because that call sets OK and closes the
     * dialog, which disposes the text widgets.
     */
    @Override
    protected void okPressed() {
        licenseNumber = licenseNumberText.getText();
        siteMessage = siteMessageText.getText();
        super.okPressed();
    }

    /**
     * QuestButton runs the callback on click and passes the id to buttonPressed, the same route
     * JFace uses for standard buttons.
     */
    private void addFancyButtonToButtonBar(final Composite parent, final String text,
                                           final int buttonId) {
        new QuestButton(parent, text, () -> buttonPressed(buttonId))
                .setLayoutData(GridDataFactory.fillDefaults().align(SWT.RIGHT, SWT.CENTER).create());
    }

    /**
     * Valid only after the dialog was confirmed with OK.
     */
    public String getLicenseNumber() {
        return licenseNumber;
    }

    public String getSiteMessage() {
        return siteMessage;
    }
}
