/*
 * Removes the SQL history entries selected in the SQL recall view. The selected elements are
 * wrapped in an ItemFilter, and the history service removes each item that the filter matches. An
 * item matches if it was selected itself or if its UUID was selected, so selecting a UUID removes
 * every item under it. The command is enabled for any non-empty structured selection.
 */
package com.raldaro.toad.ui.view.history.handlers;

import com.raldaro.toad.ui.view.history.ISqlHistoryItem;
import com.raldaro.toad.ui.view.history.ISqlHistoryService;
import com.raldaro.toad.ui.views.PartConstant;
import com.raldaro.toad.util.filter.IFilter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.jface.viewers.IStructuredSelection;

public class RemoveRecallItemHandler{
    final class ItemFilter implements IFilter<ISqlHistoryItem>{
        private final List<?> selectedItems;

        private ItemFilter(List<?> selectedItems){
            this.selectedItems = selectedItems;
        }

        @Override
        public boolean matches(ISqlHistoryItem object){
            // Example: the selection [uuidA, item7] matches every item under uuidA plus item7,
            // whatever UUID item7 has.
            if(selectedItems.contains(object) || selectedItems.contains(object.getUUID())){
                return true;
            }
            return false;
        }
    }

    @Inject
    private ISqlHistoryService sqlHistoryService;

    @Execute
    private void execute(ESelectionService service){
        sqlHistoryService.removeItems(new ItemFilter(getSelection(service)));
    }

    @CanExecute
    private boolean canExecute(ESelectionService service){
        Object sel = service.getSelection(PartConstant.SQL_RECALL.getId());
        if(!(sel instanceof IStructuredSelection)){
            return false;
        }
        return !((IStructuredSelection)sel).isEmpty();
    }

    private List<?> getSelection(ESelectionService service){
        Object sel = service.getSelection(PartConstant.SQL_RECALL.getId());
        if(!(sel instanceof IStructuredSelection)){
            // An empty list makes the filter match nothing, so no entry is removed.
            return new ArrayList<>();
        }
        return ((IStructuredSelection)sel).toList();
    }
}
