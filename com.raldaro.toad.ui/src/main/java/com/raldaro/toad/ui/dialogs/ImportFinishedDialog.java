/*
 * Shows the outcome of a data import, listing the log file path when there were errors and a log
 * path is known, and offers two check boxes: refresh tables, and open the log. The open-log box is
 * shown only in that error-with-log case. When OK is pressed, okPressed stores the check box
 * results, and the caller reads them through isOpenLog and isRefresh. The containsErrors field is
 * reused for this: after OK it holds whether the log should be opened rather than whether errors
 * occurred.
 */
package com.raldaro.toad.ui.dialogs;

import com.raldaro.toad.ui.util.fonts.Fonts;
import com.raldaro.toad.util.string.Str;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * UI for result of data import
 * 
 */
public class ImportFinishedDialog extends TDialog {

    private boolean containsErrors;
    private boolean refresh;
    private Button btnRefresh;
    private Button btnOpenLog;
    private final String logFilePath;

    public ImportFinishedDialog(Shell parentShell, boolean containsErrors, String logFilePath) {
        super(parentShell);
        this.containsErrors = containsErrors;
        this.logFilePath = logFilePath;
    }

    @Override
    public String getWindowTitle() {
        return "Data Import Result";
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite composite = (Composite) super.createDialogArea(parent);

        GridData gd = new GridData(SWT.BEGINNING);
        composite.setLayoutData(gd);
        Label lb = new Label(composite, SWT.NONE);
        lb.setFont(Fonts.DIALOG_LABEL.getFont());

        if (containsErrors) {
            lb.setText("Data import finished with errors or warnings.\t\n"); //$NON-NLS-1$
            if (containsErrors && !Str.isEmpty(logFilePath)) {
                final Text lbDetails = new Text(composite, SWT.MULTI | SWT.READ_ONLY);
                // A read-only Text with the composite's background looks like a label but still
                // lets the user select and copy the path.
                lbDetails.setBackground(composite.getBackground());
                lbDetails.setText("Details were written to log file:\n" + logFilePath + "\n"); //$NON-NLS-1$
            }
        } else {
            lb.setText("Data import finished successfully.\t\n"); //$NON-NLS-1$
        }

        btnRefresh = createCheckButton(composite, "Refresh data in table(s)");
        btnOpenLog = createCheckButton(composite, "Open log file");

        // Must run after both buttons exist, because it reads the layout data that
        // createCheckButton set on btnOpenLog.
        handleVisibility();

        return composite;
    }

    private void handleVisibility() {
        Object gridData = btnOpenLog.getLayoutData();
        if (gridData instanceof GridData) {
            // True when the open-log box must be hidden: there were no errors, or there is no log
            // path. Setting exclude as well as hiding keeps the hidden box from leaving an empty
            // row in the grid.
            boolean visibleCheckLog = !containsErrors || Str.isEmpty(logFilePath);
            ((GridData) gridData).exclude = visibleCheckLog;
            btnOpenLog.setVisible(!visibleCheckLog);
        }
    }

    private Button createCheckButton(Composite composite, String label) {
        Button btn = new Button(composite, SWT.CHECK);
        btn.setText(label);
        btn.setLayoutData(new GridData());
        // Both boxes start checked, so refresh defaults to on, and open-log defaults to on
        // whenever it is visible.
        btn.setSelection(true);
        return btn;
    }

    @Override
    protected void okPressed() {
        // The hidden box is still checked, so the AND with containsErrors is what yields false
        // when there were no errors. For example, errors with the box left checked give true, and
        // no errors give false. If the dialog closes without OK, this method does not run.
        containsErrors = btnOpenLog.getSelection() && containsErrors;
        refresh = btnRefresh.getSelection();
        super.okPressed();
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.CLOSE_LABEL, true);
    }

    public boolean isOpenLog() {
        return containsErrors;
    }

    public boolean isRefresh() {
        return refresh;
    }

}
