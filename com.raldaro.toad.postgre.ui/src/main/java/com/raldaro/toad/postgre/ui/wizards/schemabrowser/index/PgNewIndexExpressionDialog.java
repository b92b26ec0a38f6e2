/*
 * Asks for a free-text index expression and adds it to the index's selected columns as an
 * expression entry. createDialogArea builds a label and a multi-line text box.
 * createButtonsForButtonBar starts with OK disabled, and the text's modify listener enables OK
 * only while the text is non-empty, so OK only ever adds an expression that has some text. Unlike
 * the column dialog, this dialog removes nothing from the available columns.
 */
package com.raldaro.toad.postgre.ui.wizards.schemabrowser.index;

import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.util.widget.factory.LayoutFactory;
import com.raldaro.toad.ui.wizards.NewDbObjectWizardPageDialog;
import com.raldaro.toad.ui.wizards.model.WDbCommentedObject;
import com.raldaro.toad.util.string.Str;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class PgNewIndexExpressionDialog extends NewDbObjectWizardPageDialog {

    /**
     * The index that okPressed adds the expression to.
     */
    private final WPgIndex index;
    protected Text expressionText;

    public PgNewIndexExpressionDialog(Shell parentShell, WPgIndex index) {
        super(parentShell);
        this.index = index;
    }

    @Override
    public void loadCurrentObject(WDbCommentedObject originalObject) {
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite composite = (Composite) super.createDialogArea(parent);

        Composite subComposite = new Composite(composite, SWT.NONE);
        subComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
        subComposite.setLayout(LayoutFactory.createGridLayout(2, 0, 20, 8, 8));

        Label label = new Label(subComposite, SWT.NONE);
        label.setText("Expression:");
        label.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1));

        this.expressionText = new Text(subComposite, SWT.BORDER | SWT.WRAP | SWT.MULTI | SWT.V_SCROLL);
        GridData gridData = new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1);
        gridData.heightHint = 150;
        this.expressionText.setLayoutData(gridData);
        // The listener looks up the OK button on every edit. It only fires once the dialog is
        // open, when the button bar already exists.
        this.expressionText.addModifyListener(e -> getButton(IDialogConstants.OK_ID).setEnabled(!Str.isEmpty(expressionText.getText())));

        return composite;
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        super.createButtonsForButtonBar(parent);
        // JFace builds the button bar after the dialog area, so OK can be disabled here before any
        // text is typed.
        getButton(IDialogConstants.OK_ID).setEnabled(false);
    }

    @Override
    protected void okPressed() {
        // The text is stored as typed. A WPgIndexColumn built from a string has no table column
        // and ascending order.
        index.getSelectedColumnsObservable().add(new WPgIndexColumn(expressionText.getText()));
        super.okPressed();
    }

    @Override
    public Image getWindowImage() {
        return ImageAdapter.FUNCTION.getImage();
    }

    @Override
    public String getDefaultTitle() {
        return "Index Column";
    }

    @Override
    public String getDefaultMessage() {
        return "Define expression";
    }

    @Override
    public String getWindowTitle() {
        return "Index Column";
    }
}
