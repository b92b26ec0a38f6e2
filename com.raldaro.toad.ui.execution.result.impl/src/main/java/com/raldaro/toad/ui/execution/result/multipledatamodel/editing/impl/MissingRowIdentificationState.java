/*
 * Represents a result that the analyzer found lacking row identification in its query.
 * showEditingState opens a ResultSetModificationDialog for the connector of the analyzed source,
 * and hands the dialog, the DTO and the EditingSupport to a controller whose deploy() drives it.
 * enableEditing goes back to an InProgressState built with the EditingSupport's analyzer, so the
 * statement can be analyzed again. While in this state, grid edits are refused through the
 * non-editable factory and the empty modifier controller.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.editing.impl;

import com.raldaro.toad.execution.result.modifier.api.IModifierController;
import com.raldaro.toad.execution.result.statementanalysis.api.MissingRowIdentificationDTO;
import com.raldaro.toad.model.IQueryable;
import com.raldaro.toad.ui.execution.result.editing.api.IEditingState;
import com.raldaro.toad.ui.execution.result.editing.api.IEditingStateVisitor;
import com.raldaro.toad.ui.execution.result.editing.api.IViewerEditingSupportFactory;
import com.raldaro.toad.ui.execution.result.missingrowidentification.ResultSetModificationDialog;
import com.raldaro.toad.ui.execution.result.missingrowidentification.ResultSetModificationDialogController;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.util.images.api.IImageAdapter;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

class MissingRowIdentificationState implements IEditingState {
    private final EditingSupport editingSupport;
    private final MissingRowIdentificationDTO missingRowIdentificationDTO;

    MissingRowIdentificationState(EditingSupport editingSupport, MissingRowIdentificationDTO missingRowIdentificationDTO) {
        this.editingSupport = editingSupport;
        this.missingRowIdentificationDTO = missingRowIdentificationDTO;
    }

    @Override
    public void enableEditing() {
        // The new state starts the analyzer only when performAction is called on it; constructing
        // it runs nothing.
        InProgressState state = new InProgressState(editingSupport, editingSupport.getAnalyzer());
        editingSupport.changeState(state);
    }

    @Override
    public void disableEditing() {
    }

    @Override
    public void performAction() {
    }

    @Override
    public String toString(){
        return "Editing State - Missing Key";
    }

    @Override
    public IViewerEditingSupportFactory getEditingSupportFactory() {
        return ViewerNonEditableEditingSupportFactory.INSTANCE;
    }

    @Override
    public IModifierController getModifierController() {
        return IModifierController.EMPTY_INSTANCE;
    }

    /**
     * The edit toggle is not offered here; the way forward is the dialog opened by
     * showEditingState.
     */
    @Override
    public boolean canSwitchEditState() {
        return false;
    }

    @Override
    public String getEditingStateInfo() {
        return "The row identification is missing in query. The row identification can be automatically added to the query.";
    }

    @Override
    public String getEditingStateInfoSimple() {
        return getEditingStateInfo();
    }

    @Override
    public boolean isInProgress() {
        return false;
    }

    @Override
    public void showEditingState() {
        // Display.getCurrent() returns null off the SWT UI thread, so this must run on that
        // thread.
        Shell shell = Display.getCurrent().getActiveShell();
        // The connector comes from the source held by the analysis result inside the DTO.
        IQueryable queryable = missingRowIdentificationDTO.getStatementAnalyzerResult().getSource();
        ResultSetModificationDialog dialog = new ResultSetModificationDialog(shell, queryable.getConnector());
        ResultSetModificationDialogController controller = new ResultSetModificationDialogController(dialog, missingRowIdentificationDTO, editingSupport);
        controller.deploy();
    }

    @Override
    public boolean canShowEditingState() {
        return true;
    }

    @Override
    public IImageAdapter getIcon() {
        return ImageAdapter.MISSING_KEY_STATE;
    }

    @Override
    public void accept(IEditingStateVisitor visitor) {
        visitor.visit(this);
    }
}
