/*
 * A resizable JFace dialog that shows a message in a read-only, wrapping, vertically scrolling
 * text field, under the given title, with OK as its one and default button. JFace calls
 * configureShell, createDialogArea and createButtonsForButtonBar while the dialog is being opened,
 * so the title and message they read must already be set by the constructor.
 */
package toad.edge.feedback;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Shows a longer text, such as a stack trace, read-only under the given title with an OK button.
 */
public class InformationDialog extends Dialog
{
    /**
     * Size hints in pixels for the text field; the field fills and grabs space both ways, so these
     * give the first size and the user can still resize.
     */
    private static final int TEXT_WIDTH = 650;
    private static final int TEXT_HEIGHT = 250;

    private final String title;
    private final String message;

    public InformationDialog(final Shell parentShell, final String title, final String message)
    {
        super(parentShell);
        this.title = title;
        this.message = message;
    }

    @Override
    protected void configureShell(final Shell shell)
    {
        super.configureShell(shell);
        shell.setText(this.title);
    }

    @Override
    protected boolean isResizable()
    {
        return true;
    }

    @Override
    protected Control createDialogArea(final Composite parent)
    {
        final Composite area = (Composite)super.createDialogArea(parent);
        final Text text = new Text(area, SWT.BORDER | SWT.MULTI | SWT.WRAP | SWT.V_SCROLL | SWT.READ_ONLY);
        final GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        gridData.widthHint = TEXT_WIDTH;
        gridData.heightHint = TEXT_HEIGHT;
        text.setLayoutData(gridData);
        // A null message shows as an empty field, since SWT's Text.setText does not accept null.
        text.setText(this.message == null ? "" : this.message);
        return area;
    }

    @Override
    protected void createButtonsForButtonBar(final Composite parent)
    {
        // OK is the default button, and the base Dialog closes the dialog when it is pressed.
        createButton(parent, IDialogConstants.OK_ID, "&OK", true);
    }
}
