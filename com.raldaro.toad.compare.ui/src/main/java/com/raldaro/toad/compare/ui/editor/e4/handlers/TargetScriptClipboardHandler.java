package com.raldaro.toad.compare.ui.editor.e4.handlers;

import com.raldaro.toad.compare.ui.editor.SchemaCompareEditorInput;
import com.raldaro.toad.compare.ui.editor.e4.predicates.NoDifferencesPredicate;
import com.raldaro.toad.compare.ui.editor.e4.progress.CompareProgressState;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.license.feature.FeatureSupport;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.ui.dialogs.SheetMessageDialog;

import java.util.function.Consumer;

import javax.inject.Named;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.di.UISynchronize;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Copies the change script generated for the target side to the system clipboard, available only
 * when no compare is running and differences exist.
 */
public class TargetScriptClipboardHandler extends AbstractGenerateScriptHandler {

    @CanExecute
    public boolean canExecute(SchemaCompareEditorInput schemaCompareEditorInput, FeatureSupport featureSupport) {
        return !new CompareProgressState(schemaCompareEditorInput).isCompareRunning()
                && !new NoDifferencesPredicate().test(schemaCompareEditorInput);
    }

    @Execute
    public void execute(SchemaCompareEditorInput schemaCompareEditorInput, UISynchronize sync, @Named(IServiceConstants.ACTIVE_SHELL) Shell shell,
            FeatureSupport featureSupport) {
        if (!checkLicense(featureSupport, schemaCompareEditorInput)) {
            return;
        }
        IContainer targetContainer = schemaCompareEditorInput.getTargetContainer();
        IConnector targetConnector = schemaCompareEditorInput.getTargetConnector();
        generateScript(getDifferences(schemaCompareEditorInput), targetContainer, false, targetConnector, getScriptConsumer(sync, schemaCompareEditorInput, shell));
    }

    private Consumer<String> getScriptConsumer(UISynchronize sync, SchemaCompareEditorInput schemaCompareEditorInput, Shell shell) {
        // The consumer may be called off the UI thread, so all clipboard and dialog work is posted
        // with asyncExec; Display.getCurrent() is only non-null on the UI thread.
        return changeScript -> sync.asyncExec(() -> {
            Clipboard clipboard = new Clipboard(Display.getCurrent());
            // An empty script leaves the clipboard unchanged, yet the event and the "Exported to
            // clipboard" dialog still follow.
            if (!changeScript.isEmpty()) {
                clipboard.setContents(new Object[] { changeScript }, new Transfer[] { TextTransfer.getInstance() });
            }
            // The clipboard holds native resources and is created per call, so it is disposed
            // right after use.
            clipboard.dispose();
            publishScriptGenerateEvent(schemaCompareEditorInput.getId(), "Clipboard", false);
            SheetMessageDialog.openInformation(shell, "Export Finished", "Exported to clipboard");
        });
    }
}
