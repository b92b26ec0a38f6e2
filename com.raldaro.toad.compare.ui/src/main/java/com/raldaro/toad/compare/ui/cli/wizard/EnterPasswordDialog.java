/*
 * Modal sheet dialog that asks for the password of a connection that has no saved password,
 * showing the connection's name and user name read-only. On OK with a non-empty entry, it writes
 * the password into the connector and turns on password saving. That lets the connection file
 * written afterwards carry the password. The caller reads the Window return code from open().
 */
package com.raldaro.toad.compare.ui.cli.wizard;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.ui.dialogs.TDialog;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

class EnterPasswordDialog extends TDialog {

    /**
     * The connector that is displayed and, on OK, updated in place.
     */
    private final IConnector cn;
    private Text pwdText;

    EnterPasswordDialog(Shell parentShell, IConnector cn) {
        super(parentShell);
        this.cn = cn;
    }

    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        // Adds SWT.SHEET to the shell's existing style bits.
        setShellStyle(newShell.getStyle() | SWT.SHEET);
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite composite = (Composite) super.createDialogArea(parent);
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
        // Two columns, label on the left and value on the right. The explanation label spans both
        // columns.
        GridLayoutFactory.swtDefaults().numColumns(2).margins(10, 5).applyTo(composite);

        Label lblHeCommandLine = new Label(composite, SWT.WRAP);
        GridDataFactory.fillDefaults().grab(true, true).hint(400, SWT.DEFAULT).span(2, 1).applyTo(lblHeCommandLine);
        lblHeCommandLine
                .setText("The command line tool requires a defined connection with encrypted password. It won't be possible to define it later. If your database is protected with a password, please enter it here.");

        Label lblConnectionName = new Label(composite, SWT.NONE);
        lblConnectionName.setText("Connection Name:");

        Label lblCnConnectionName = new Label(composite, SWT.NONE);
        lblCnConnectionName.setText(cn.getName());

        Label lblUserName = new Label(composite, SWT.NONE);
        lblUserName.setText("User Name:");

        Label lblCnUserName = new Label(composite, SWT.NONE);
        lblCnUserName.setText(cn.getUserName());

        Label lblPassword = new Label(composite, SWT.NONE);
        lblPassword.setText("Pass&word:");

        pwdText = new Text(composite, SWT.BORDER | SWT.PASSWORD);
        pwdText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

        return composite;
    }

    /**
     * An empty field leaves the connector untouched, so isSavePassword stays false, yet the dialog
     * still closes with OK and the caller continues.
     */
    @Override
    protected void okPressed() {
        if (!"".equals(pwdText.getText())) {
            cn.setPassword(pwdText.getText());
            cn.setSavePassword(true);
        }
        super.okPressed();
    }
    
    public String getWindowTitle() {
        return "Enter Password";
    }
}
