/*
 * E4 handler that asks the edit state provider to show the editing state. It is enabled only when
 * no editor is active and nothing is pending or being created.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.impl.handlers.e4;

import com.raldaro.toad.ui.execution.result.multiplestatement.IE4ResultEditorPart;
import com.raldaro.toad.ui.execution.result.multiplestatement.IEditStateInfoProvider;
import com.raldaro.toad.ui.execution.result.multiplestatement.IRowIndexInfoProvider;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;

public class EditableStateHandler {

    @Execute
    public void execute(IE4ResultEditorPart editor) {
        IEditStateInfoProvider infoProvider = editor.getEditStateInfoProvider();
        infoProvider.showEditingState();
    }

    @CanExecute
    public boolean canExecute(IE4ResultEditorPart editor) {
        IEditStateInfoProvider editStateProvider = editor.getEditStateInfoProvider();   
        IRowIndexInfoProvider rowIndexInfoProvider = editor.getRowIndexInfoProvider();
        // Combines two providers. The edit state provider must allow showing the state and have no
        // active editor. The row index provider must report neither pending changes nor a new row
        // under creation. If any one of these fails, the command is disabled.
        if(!editStateProvider.isEditingActive() && editStateProvider.canShowEditingState() && !rowIndexInfoProvider.hasChanges() && !rowIndexInfoProvider.isCreatingNewRow()){
            return true;
        }
        return false;
    }

}
