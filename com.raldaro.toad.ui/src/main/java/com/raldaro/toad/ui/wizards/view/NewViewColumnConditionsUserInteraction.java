/*
 * Lets the user edit the condition of one selected view column in a modal ConditionDialog. The
 * dialog works on a copy, so the column keeps its condition unless the dialog ends with OK.
 * Subclasses supply the parent shell.
 */
package com.raldaro.toad.ui.wizards.view;

import com.raldaro.toad.ui.wizards.model.view.QueryColumnCondition;
import com.raldaro.toad.ui.wizards.model.view.WQueryColumn;
import com.raldaro.toad.ui.wizards.view.dialogs.ConditionDialog;

import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

/**
 * A user interaction for view column condition type and value specification for 'New view' and 'Edit View' dialog.
 */
public abstract class NewViewColumnConditionsUserInteraction {

    /**
     * Edits condition of selected column
     */
    public void editCondition(ISelection selection, IObservableList conditionObservableList) {
        IStructuredSelection structuredSelection = (IStructuredSelection) selection;
        // An empty selection or one with several elements does nothing; the single element must be
        // a WQueryColumn.
        if(!structuredSelection.isEmpty() && structuredSelection.size() == 1) {
            WQueryColumn selectedColumn = (WQueryColumn) structuredSelection.getFirstElement();
            QueryColumnCondition condition = selectedColumn.getCondition().createCopy(); 
            condition.setColumn(selectedColumn);
            ConditionDialog conditionDialog = new ConditionDialog(getParentShell());
            conditionDialog.setCurrentCondition(condition);
            // A copy with the no-condition flag set and no single value is switched to
            // single-condition mode before the dialog opens.
            if (condition.getIsNoCondition() && condition.getSingleCondition().getValue() == null) {
                condition.setIsNoCondition(false);
                condition.setIsSingleCondition(true);
            }
            // Only OK stores the edited copy on the column; cancelling leaves the original
            // condition in place.
            if(conditionDialog.open() == Window.OK) {
                selectedColumn.setCondition(condition);
            }
        }
    }

    protected abstract Shell getParentShell();

}
