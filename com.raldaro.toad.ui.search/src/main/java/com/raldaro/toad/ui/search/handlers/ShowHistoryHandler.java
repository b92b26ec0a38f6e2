/*
 * Always-enabled e4 handler that opens the menu of the menu item that triggered it.
 */
package com.raldaro.toad.ui.search.handlers;

import com.raldaro.toad.ui.util.handlers.E4HandlerUIUtil;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.ui.menu.MItem;

public class ShowHistoryHandler {

    @CanExecute
    protected boolean canExecute() {
        return true;
    }
    
    @Execute 
    private void execute(MItem item) {
        E4HandlerUIUtil.showMenu(item);
    }
}
