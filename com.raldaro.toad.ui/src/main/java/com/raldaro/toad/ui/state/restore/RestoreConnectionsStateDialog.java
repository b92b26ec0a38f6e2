/*
 * Builds the restore progress dialog and, when more than one connection is restored, adds an
 * expandable Details section with one row per connection: a message label, a sub-task label and a
 * clickable cancel image. Each row's widgets are handed to that connection's monitor through
 * initialize, and this is how the per-connection callables show their progress. Clicking a row's
 * cancel image cancels only that connection's monitor. With zero or one monitor only the base
 * dialog area is built, and the monitors never receive labels.
 */
package com.raldaro.toad.ui.state.restore;

import com.raldaro.toad.ui.dialogs.SheetProgressMonitorDialog;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.util.widget.factory.LayoutFactory;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.widgets.ExpandableComposite;

public final class RestoreConnectionsStateDialog extends SheetProgressMonitorDialog {
    private final RestoreConnectinStateProgressMonitor[] monitors;
    
    RestoreConnectionsStateDialog(Shell parentShell, RestoreConnectinStateProgressMonitor... monitors) {
        super(parentShell);
        this.monitors = monitors;
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Control createDialogArea = super.createDialogArea(parent);

        // A single connection is already described by the dialog's own message, so detail rows
        // appear only from two connections up.
        if (monitors.length > 1) {

            ExpandableComposite exComposite = new ExpandableComposite(parent, SWT.NONE);
            exComposite.setText("Details"); //$NON-NLS-1$
            exComposite.setExpanded(true);
            exComposite.addExpansionListener(new ExpansionAdapter() {
                @Override
                public void expansionStateChanged(ExpansionEvent e) {
                    // Repacks the shell so the dialog grows or shrinks when the section is
                    // expanded or collapsed.
                    parent.getShell().pack();
                }
            });
            exComposite.setLayout(new GridLayout(1, false));
            GridData layoutData = LayoutFactory.getGridDataFillHorizontalVertical();
            // Spans two columns of the parent's grid so the section sits below the dialog's
            // existing content across its full width.
            layoutData.horizontalSpan = 2;
            exComposite.setLayoutData(layoutData);

            Composite composite = new Composite(exComposite, SWT.NONE);
            // Three columns match the three widgets created per monitor, so each connection fills
            // exactly one row.
            GridLayout layout = new GridLayout(3, false);
            layout.marginLeft = 20;
            composite.setLayout(layout);
            composite.setLayoutData(LayoutFactory.getGridDataFillHorizontalVertical());

            for (final RestoreConnectinStateProgressMonitor monitor : monitors) {
                Label messageLabel = new Label(composite, SWT.FLAT);
                messageLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
                // Starts with the dialog's inherited message text; the monitor replaces it once
                // its task begins.
                messageLabel.setText(message);

                Label subTaskLabel = new Label(composite, SWT.RIGHT | SWT.WRAP);
                subTaskLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
                subTaskLabel.setFont(parent.getFont());

                Label cancelButton = new Label(composite, SWT.NONE);
                MouseAdapter mouseListener = new MouseAdapter() {
                    @Override
                    public void mouseUp(final MouseEvent e) {
                        // Cancels only this row's connection; its callable notices at its next
                        // isCanceled check.
                        monitor.setCanceled(true);
                    }
                };

                cancelButton.setImage(ImageAdapter.CANCEL.getImage());
                // Removes the mouse listener when the label is disposed.
                cancelButton.addDisposeListener(e -> cancelButton.removeMouseListener(mouseListener));
                cancelButton.setToolTipText(JFaceResources.getString("ProgressMonitorPart.cancelToolTip")); //$NON-NLS-1$

                // The inherited cursor is created once and shared by every row's cancel image.
                if (null == arrowCursor) {
                    arrowCursor = new Cursor(composite.getDisplay(), SWT.CURSOR_ARROW);
                }
                cancelButton.setCursor(arrowCursor);
                cancelButton.addMouseListener(mouseListener);

                // initialize also disables the cancel image until that monitor's task begins.
                monitor.initialize(messageLabel, subTaskLabel, cancelButton);
            }
            exComposite.setClient(composite);
        }

        return createDialogArea;
    }
}
