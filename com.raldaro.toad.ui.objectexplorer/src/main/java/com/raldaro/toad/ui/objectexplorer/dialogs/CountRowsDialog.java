/*
 * Shows a dialog that counts the rows of a database object. The dialog area shows the SQL of the
 * object's count-rows command. Once the shell is created, that command runs with progress through
 * a CountRowRunnable. The count then appears as an info message, or an error appears when no value
 * comes back. A checkbox in the button bar is remembered in the plugin's dialog settings and
 * decides whether closing the dialog copies the count to the clipboard.
 */
package com.raldaro.toad.ui.objectexplorer.dialogs;

import com.raldaro.toad.model.IQueryable;
import com.raldaro.toad.model.visitor.DboNameFactory;
import com.raldaro.toad.ui.UIRegistry;
import com.raldaro.toad.ui.dialogs.StatusTitleAreaDialogWithProgress;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.objectexplorer.ToadextSchemaBrowserPlugin;
import com.raldaro.toad.ui.sourceviewer.api.ITeeSourceViewer;
import com.raldaro.toad.ui.util.widget.factory.LayoutFactory;
import com.raldaro.toad.util.logging.Logger;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class CountRowsDialog extends StatusTitleAreaDialogWithProgress {
    /**
     * This key stores the checkbox choice in the plugin's dialog settings, so the choice carries
     * over to the next dialog.
     */
    private static final String COPY_TO_CLIPBOARD = "COPY_TO_CLIPBOARD";
    private boolean copyToClipBoard;
    private final IQueryable dbo;
    private final IDialogSettings settings;
    private final CountRowRunnable cmdRunner;
    private Button btnCheckButton;

    public CountRowsDialog(Shell parentShell, IQueryable dbo) {
        super(parentShell);
        setShellStyle(getShellStyle() | SWT.RESIZE);
        this.dbo = dbo;
        settings = ToadextSchemaBrowserPlugin.getDefault().getDialogSettings();
        // A key that was never stored reads as null, so the first use defaults to copying, and
        // getBoolean is reached only for a stored value.
        if (settings.get(COPY_TO_CLIPBOARD) != null) {
            copyToClipBoard = settings.getBoolean(COPY_TO_CLIPBOARD);
        } else {
            copyToClipBoard = true;
        }
        // The runnable is built once, so create, showErrorMessage and addToClipboard all read the
        // same result.
        this.cmdRunner = CountRowRunnable.create(dbo.getConnector().getExecutorPool(), dbo);
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        // The button bar gets two columns: the checkbox on the left takes the spare width, which
        // pushes the Close button to the right.
        parent.setLayout(new GridLayout(2, false));
        parent.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        btnCheckButton = new Button(parent, SWT.CHECK);
        btnCheckButton.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, true, 1, 1));
        btnCheckButton.setText("Copy value to Clipboard");
        btnCheckButton.setSelection(copyToClipBoard);
        btnCheckButton.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(final SelectionEvent e) {
                // Mirrors the checkbox into the field and saves it at once, so the choice persists
                // however the dialog is closed.
                if (btnCheckButton.getSelection()) {
                    copyToClipBoard = true;
                } else {
                    copyToClipBoard = false;
                }
                settings.put(COPY_TO_CLIPBOARD, copyToClipBoard);
            }
        });
        // The only button is a Close button with the cancel id, so the dialog has no OK action and
        // the count is delivered through the message and the clipboard.
        createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CLOSE_LABEL, true);

    }

    @Override
    protected Control createDialogArea(Composite parent) {
        final Composite createDialogArea = (Composite) super.createDialogArea(parent);
        final Composite composite = new Composite(createDialogArea, SWT.NONE);
        final GridData gd_composite = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
        composite.setLayoutData(gd_composite);
        composite.setLayout(new GridLayout(1, false));
        final Label lbl = new Label(composite, SWT.NONE);
        lbl.setText("Executed SQL Script:");

        final ITeeSourceViewer sourceViewer = UIRegistry.createSourceViewer(composite, dbo.getConnector(), true, false,
                false);

        // Shows the same command that cmdRunner executes.
        sourceViewer.setText(dbo.getCountRowsCommand().getSource());
        sourceViewer.getTextWidget().setLayoutData(LayoutFactory.getGridDataFillHorizontalVertical());
        sourceViewer.getTextWidget().setSize(800, 800);

        return parent;
    }
    @Override
    public String getDefaultTitle() {
        return "Record Count";
    }

    @Override
    public String getDefaultMessage() {
        return "Record count";
    }

    @Override
    public String getWindowTitle() {
        return "Record count";
    }

    @Override
    public Image getWindowImage() {
        return ImageAdapter.SUM.getImage();
    }

    @Override
    protected Control createContents(Composite parent) {
        return super.createContents(parent);
    }


    @Override
    public void create() {
         // super.create has to run first, because it builds the button bar and btnCheckButton,
         // which showErrorMessage disables.
         super.create();
         try {
            // The count runs forked and cancelable; a failure leaves rowCount empty, so the line
            // below also takes its empty branch.
            this.run(true, true, cmdRunner);
        } catch (InvocationTargetException | InterruptedException e) {
            Logger.getLogger(this.getClass()).debug(e);
            showErrorMessage();
        }
        // A present count such as "42" becomes the info message "Record count: 42 "; an empty one
        // shows the error.
        cmdRunner.getRowCount().ifPresentOrElse(val -> setInfo(NLS.bind("Record count: {0} ",cmdRunner.getRowCount().get())), () -> showErrorMessage());
    }

    private void showErrorMessage() {
        // There is no count to copy, so the checkbox is disabled; the stored setting keeps its
        // value, and addToClipboard copies nothing when the count is empty.
        btnCheckButton.setEnabled(false);
        // Builds text such as "Cannot count rows for table X." from the lower-cased type display
        // name and the object's display name.
        setError(NLS.bind("Cannot count rows for {0} {1}.", dbo.getType().getDisplayName().toLowerCase(),
                DboNameFactory.createDisplayName(dbo)));
    }
    @Override
    public boolean close() {
        // Copying applies to every way of closing the dialog, as long as the checkbox is on.
        if(copyToClipBoard){
            addToClipboard();
        }

        return super.close();
    }
    private void addToClipboard() {
        // The count goes to the clipboard as plain text, and nothing happens when no count was
        // read.
        this.cmdRunner.getRowCount().ifPresent(val -> {
                Clipboard cb = new Clipboard(this.getShell().getDisplay());
                TextTransfer textTransfer = TextTransfer.getInstance();
                cb.setContents(new Object[]{val}, new TextTransfer[]{textTransfer});
        });
    }
}
