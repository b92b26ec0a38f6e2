/*
 * Opens the drop-down menu of the triggering menu item through the shared handler utility. It is
 * enabled only when the snapshot part's selection holds exactly one element and that element is a
 * SnapshotPersistableData.
 */
package com.raldaro.toad.compare.ui.actions.delegates;

import com.raldaro.toad.compare.ui.view.SnapshotPersistableData;
import com.raldaro.toad.ui.util.handlers.E4HandlerUIUtil;
import com.raldaro.toad.ui.views.PartConstant;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.ui.menu.MItem;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.jface.viewers.StructuredSelection;

public class ExportScriptMenu {

    @Execute
    private void execute(final MItem item) {
        E4HandlerUIUtil.showMenu(item);
    }

    @CanExecute
    private boolean canExecute(ESelectionService selectionService) {
        Object selection = selectionService.getSelection(PartConstant.SNAPSHOT.getId());
        // A multi-element selection disables it even if every element is a snapshot.
        if (selection instanceof StructuredSelection && ((StructuredSelection) selection).size() == 1) {
            return ((StructuredSelection) selection).getFirstElement() instanceof SnapshotPersistableData;
        } else {
            return false;
        }
    }
}
