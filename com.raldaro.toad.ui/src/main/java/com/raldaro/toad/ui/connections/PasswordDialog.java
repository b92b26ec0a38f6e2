/*
 * Asks for a connection's password in a title-area dialog. It shows the connection name and user
 * name read-only, a masked password field and a save-password checkbox. The two editable controls
 * are data-bound to a PasswordDialogBean, so the bean holds the current input. On OK the bean's
 * values are copied to the connector, which then fires an update event. An optional initial error
 * is shown once the dialog has been created.
 */
package com.raldaro.toad.ui.connections;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.ui.databinding.DataBindingFactory;
import com.raldaro.toad.ui.dialogs.StatusTitleAreaDialog;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog for entering password for a connection.
 *
 *
 * @see StatusTitleAreaDialog
 */
public class PasswordDialog extends StatusTitleAreaDialog {

    private final IConnector cn;
    private final PasswordDialogBean data;
    private final String initialError;

    /**
     * A fixed starting size in pixels, returned by getInitialSize.
     */
    private static final Point SHELL_INITIAL_SIZE = new Point(450, 350);

    public PasswordDialog(Shell parent, IConnector cn, PasswordDialogBean data) {
        // An empty error string means no error is shown when the dialog is created.
        this(parent, cn, data, "");
    }

    /**
     * initialError must not be null, because create calls isEmpty on it.
     */
    public PasswordDialog(final Shell parent, IConnector cn, PasswordDialogBean data, String initialError) {
        super(parent);
        this.cn = cn;
        this.data = data;
        this.initialError = initialError;
    }

    @Override
    public String getWindowTitle() {
        return "Enter Password";
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        final Composite parentArea = (Composite) super.createDialogArea(parent);
        // The binding context comes from StatusTitleAreaDialog, and both bindings below are
        // registered in it.
        final DataBindingContext context = getBindingContext();

        final Composite comp = new Composite(parentArea, SWT.NONE);
        // Two columns, with each label in the first and its control in the second.
        comp.setLayout(GridLayoutFactory.fillDefaults().numColumns(2).margins(10, 5).create());
        comp.setLayoutData(GridDataFactory.fillDefaults().align(SWT.FILL, SWT.FILL).grab(true, true).create());

        createLabel(comp, "Connection name: ");
        createText(comp, cn.getDisplayName(), SWT.READ_ONLY);

        createLabel(comp, "User name: ");
        createText(comp, cn.getUserName(), SWT.READ_ONLY);

        createLabel(comp, "Pass&word:");
        // The field starts out empty and masked; the binding copies whatever is typed
        // into data.
        Text passwordTxt = createText(comp, "", SWT.PASSWORD);
        DataBindingFactory.bindTextModify(context, passwordTxt, data, PasswordDialogBean.PASSWORD_PROPERTY_NAME);

        createLabel(comp, "Save password:");
        Button savePswBtn = new Button(comp, SWT.CHECK);
        // The checkbox selection is bound to the bean's savePsw property, which starts as false.
        DataBindingFactory.bindSelection(context, savePswBtn, data, PasswordDialogBean.SAVE_PASSWORD_PROPERTY_NAME);

        // Focus goes to the password field because the other two text fields are read-only.
        passwordTxt.setFocus();
        return comp;
    }

    private Text createText(Composite parent, String text, int style) {
        // BORDER and SINGLE are always applied, and the caller's style adds READ_ONLY or PASSWORD.
        Text lb = new Text(parent, SWT.BORDER | SWT.SINGLE | style);
        lb.setText(text);
        lb.setLayoutData(GridDataFactory.fillDefaults().align(SWT.FILL, SWT.CENTER).grab(true, false).create());
        return lb;
    }

    private Label createLabel(Composite parent, String label) {
        Label lb = new Label(parent, SWT.LEFT);
        lb.setText(label);
        lb.setLayoutData(GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.CENTER).create());
        return lb;
    }

    @Override
    protected void okPressed() {
        // Reads from the bean rather than the widget, since the bindings have already copied the
        // typed values there. Both values are set before fireUpdateEvent, so listeners see the new
        // password and flag.
        cn.setPassword(data.getPassword());
        cn.setSavePassword(data.getSavePsw());
        cn.fireUpdateEvent();
        super.okPressed();
    }

    @Override
    public String getDefaultTitle() {
        return "Enter Password";
    }

    @Override
    public String getDefaultMessage() {
        return NLS.bind("Enter password for connection {0}.", cn.getDisplayName());
    }

    @Override
    protected Point getInitialSize() {
        return SHELL_INITIAL_SIZE;
    }

    @Override
    public void create() {
        super.create();
        // Runs after super.create so the title area exists when the error is set.
        if (!initialError.isEmpty())
            setError(initialError);
    }
}
