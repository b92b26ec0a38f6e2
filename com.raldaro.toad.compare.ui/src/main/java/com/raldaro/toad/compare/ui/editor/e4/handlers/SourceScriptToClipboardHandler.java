/*
 * Copies the change script built from the compare's differences for the source side to the system
 * clipboard. A run checks the license, then passes the source container and connector to
 * generateScript together with a consumer. That consumer moves to the UI thread, fills the
 * clipboard, posts a statistics event and confirms to the user. The command is enabled only when
 * no compare is running and differences exist.
 */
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

public class SourceScriptToClipboardHandler extends AbstractGenerateScriptHandler {

	
	@Execute
	public void execute(UISynchronize uiSync, SchemaCompareEditorInput input, @Named(IServiceConstants.ACTIVE_SHELL) Shell shell, FeatureSupport featureSupport) {
		if (!checkLicense(featureSupport, input)) {
			return;
		}

		IContainer container = input.getSourceContainer();
		IConnector sourceConnector = input.getSourceConnector();
		// Script generation is handed off here; the consumer built below receives the finished
		// text.
		generateScript(getDifferences(input), container, true, sourceConnector, getProcessScriptConsumer(uiSync, input, shell));
	}

	@CanExecute
	public boolean canExecute(SchemaCompareEditorInput input, FeatureSupport featureSupport) {
		if (new CompareProgressState(input).isCompareRunning() || new NoDifferencesPredicate().test(input)) {
			return false;
		} else {
			return true;
		}
	}

	private Consumer<String> getProcessScriptConsumer(UISynchronize uiSync, SchemaCompareEditorInput input, Shell shell) {
		return changeScript -> {
			// The clipboard and the dialogs need the UI thread, and Display.getCurrent() returns a
			// display only on that thread, so all of the work is queued with asyncExec.
			uiSync.asyncExec(() -> {
				final Clipboard clipboard = new Clipboard(Display.getCurrent());
				// An empty script leaves the clipboard contents as they were; the event and the
				// message still follow.
				if (!changeScript.isEmpty()) {
					clipboard.setContents(
							new Object[] { changeScript },
							new Transfer[] { TextTransfer.getInstance() });
				}

				// An SWT Clipboard holds native resources, so it is disposed as soon as the
				// contents are set.
				clipboard.dispose();
				
				publishScriptGenerateEvent(input.getId(), "Clipboard", true);
				
				SheetMessageDialog.openInformation(shell, "Export Finished", "Exported to clipboard");
			});
		};
	}
}
