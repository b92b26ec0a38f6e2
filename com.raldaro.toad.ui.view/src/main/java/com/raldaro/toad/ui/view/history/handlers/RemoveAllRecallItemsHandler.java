/*
 * Clears the SQL history by giving the history service a filter that matches every item. The
 * command is enabled only when the active part is a SqlRecallPart whose grid has at least one
 * item.
 */
package com.raldaro.toad.ui.view.history.handlers;

import com.raldaro.toad.ui.view.history.ISqlHistoryItem;
import com.raldaro.toad.ui.view.history.ISqlHistoryService;
import com.raldaro.toad.ui.view.history.SqlRecallPart;
import com.raldaro.toad.util.filter.IFilter;

import javax.inject.Inject;

import org.eclipse.e4.core.contexts.Active;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;

public class RemoveAllRecallItemsHandler {
    final class ItemFilter implements IFilter<ISqlHistoryItem>{
        @Override
        public boolean matches(ISqlHistoryItem object){
            // Matching everything makes removeItems drop all entries, whatever is currently
            // selected.
            return true;
        }
    }

    @Inject
    private ISqlHistoryService historyService;

    @Execute
    private void execute(){
        historyService.removeItems(new ItemFilter());
    }

    @CanExecute
    private boolean canExecute(@Active MPart part){
        if(part.getObject() instanceof SqlRecallPart){
            SqlRecallPart view = (SqlRecallPart)part.getObject();
            // An empty grid disables the command, because there is nothing to remove.
            if(view.getViewer().getGrid().getItemCount()!=0){
                return true;
            }
            return false;
        }
        return false;
    }
}
