/*
 * Runs the statement behind a result tab again. If the editor has unsaved changes, the user must
 * first confirm that those changes will be lost.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.impl.handlers.e4;

import com.raldaro.toad.ui.execution.result.multiplestatement.IE4ResultEditorPart;

import javax.inject.Named;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

/** ReExecutes the statement associated with a result tab. 
*/
@SuppressWarnings("unused")
public class ReExecuteStatementHandler {
	@Execute
	public void execute(@Named(IServiceConstants.ACTIVE_SHELL) Shell shell, IE4ResultEditorPart editorPart) {
		// The confirmation is shown only for a dirty editor. A clean editor re-executes straight
		// away.
		if (editorPart.isDirty()) {
			String dialogText = "The unsaved changes in the result set will be lost. Do you want to continue?";
			boolean confirm = MessageDialog.openConfirm(shell, "Unsaved changes", dialogText);
			
			// If the user cancels, the method returns before reExecuteStatement, so the unsaved
			// changes stay.
			if(!confirm)
				return;
		}
		
		editorPart.reExecuteStatement();
	}	
	
	@CanExecute
	public boolean canExecute() {
		//TODO remove this tile from resultEditor if it can't be activted
		return true;
	}
	
}
