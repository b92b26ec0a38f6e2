/*
 * Answers questions about editing a result: whether cells and rows can be changed, whether changes
 * can be applied, discarded, committed or rolled back, and whether rows can be added or dropped.
 * It also turns editing on or off, shows the editing state, and reports whether analysis is
 * running.
 */
package com.raldaro.toad.ui.execution.result.multiplestatement;

import com.raldaro.toad.execution.result.datamodel.api.IDataModelCell;
import com.raldaro.toad.ui.execution.result.editing.api.EditingState;

import java.util.List;

public interface IEditStateInfoProvider {

    void showEditingState();

    void enableEditing();

    boolean canShowEditingState();

    String getEditingStateInfo();

    boolean canEdit();

    boolean hasChanges();

    boolean canSwitchEditState();

    boolean isAnalysisInProgress();

    boolean supportModifications();

    boolean isCreatingNewRow();

    boolean isCellModifiable(IDataModelCell cell);

    boolean isEditingActive();

    /**
     * Takes the cells together with the index of the row they are judged against.
     */
    boolean isCellModifiableByPopup(List<IDataModelCell> cells, int rowIndex);

    boolean canCommit();

    boolean canRollback();

    boolean canApplyChanges();

    boolean canDiscardChanges();

    boolean canAddNewRow();

    boolean canDropRow();

    boolean isModifiedRow(int rowIndex);

    EditingState getEditingState();

    void disableEditing();

}
