/*
 * Handles the count-rows command. It is enabled when the selection yields exactly one queryable
 * object. Running it posts a click-stream event and opens a CountRowsDialog for each selected
 * queryable, fixed at 500 by 250 pixels.
 */
package com.raldaro.toad.ui.objectexplorer.handlers.e4;

import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.event.specific.reactive.ReactiveClickStreamEvent;
import com.raldaro.toad.event.specific.reactive.builder.ClickStreamEventBuilder;
import com.raldaro.toad.model.IQueryable;
import com.raldaro.toad.ui.objectexplorer.dialogs.CountRowsDialog;

import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.swt.widgets.Shell;

public class CountRowsHandler {        
    
    private String rowCount;
    /**
     * Keeps only IQueryable elements of the explorer selection, and is used by both canExecute and
     * doRun.
     */
    private final ExplorerSelectionProvider<IQueryable> selectionProvider = new ExplorerSelectionProvider<>(IQueryable.class, true);
    
    @Inject
    public CountRowsHandler() {}
    
    @CanExecute
    private boolean canExecute(ESelectionService selectionService) {
        // Enabled only for exactly one queryable object.
        if (selectionProvider.getList(selectionService).size() == 1) {
            return true;
        }
        return false;
    }
    
    public String countRows() {
        return rowCount;
    }
    
    @Execute
    private void doRun(@Named(IServiceConstants.ACTIVE_SHELL) Shell shell, ESelectionService selectionService) {
        EventBroker.getInstance().post(new ClickStreamEventBuilder(ReactiveClickStreamEvent.OBJECT_EXPLORER_MENU_COUNT_ROWS).build());
        selectionProvider.getList(selectionService).forEach(queryable -> execute(shell, queryable));
    }

    private void execute(Shell shell, IQueryable queryable) {        
        CountRowsDialog dlg = new CountRowsDialog(shell, queryable);
        // create builds the dialog's shell, so getShell is non-null for the sizing calls before
        // open.
        dlg.create();
        // The minimum size stops the user shrinking the dialog below 500 by 250, and setSize
        // starts it at exactly that size.
        dlg.getShell().setMinimumSize(500, 250);
        dlg.getShell().setSize(500, 250);
        dlg.open();
    }
}
