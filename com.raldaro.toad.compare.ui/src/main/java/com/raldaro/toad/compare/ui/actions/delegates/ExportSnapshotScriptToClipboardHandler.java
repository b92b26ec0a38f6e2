/*
 * Exports a snapshot script by putting it on the system clipboard as plain text, then confirming
 * with an information dialog. The @Execute and @CanExecute methods only forward to the inherited
 * implementations, so the dependency injection annotations sit on this handler. The
 * clipboard-specific behaviour lives in publishScript and getExportDestinationName.
 */
package com.raldaro.toad.compare.ui.actions.delegates;

import com.raldaro.toad.core.license.feature.FeatureSupport;
import com.raldaro.toad.ui.dialogs.SheetMessageDialog;

import javax.inject.Named;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class ExportSnapshotScriptToClipboardHandler extends ExportSnapshotScript {

    @Override
    @Execute
    protected final void execute(ESelectionService service, @Named(IServiceConstants.ACTIVE_SHELL) Shell shell, FeatureSupport featureSupport) {
        super.execute(service, shell, featureSupport);
    }

    @Override
    protected void publishScript(String script, String name, String snapshotConnectionUuid) {
        // The clipboard work runs later on the UI thread, so publishScript returns before the text
        // is copied. Inside the runnable, Display.getCurrent() gives the UI thread's display.
        uiSynchronize.asyncExec(() -> {
            Clipboard clipboard = new Clipboard(Display.getCurrent());
            clipboard.setContents(new Object[] { script }, new Transfer[] { TextTransfer.getInstance() });
            // The Clipboard holds a native resource, so it is disposed as soon as the contents are
            // set.
            clipboard.dispose();
            SheetMessageDialog.openInformation(Display.getDefault().getActiveShell(), "Export Finished", "Exported to clipboard");
        });
    }

    @Override
    protected String getExportDestinationName() {
        return "Clipboard";
    }

    @Override
    @CanExecute
    protected boolean canExecute(ESelectionService service) {
        return super.canExecute(service);
    }

}
