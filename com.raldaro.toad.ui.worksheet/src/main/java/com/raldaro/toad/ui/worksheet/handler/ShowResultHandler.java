/*
 * Shows or hides execution results from a toolbar toggle, which is allowed only while at least one
 * result is selected.
 */
package com.raldaro.toad.ui.worksheet.handler;

import com.raldaro.toad.ui.execution.result.api.IResultController;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.ui.menu.MToolItem;

public class ShowResultHandler{

    @Execute
    public void execute(MToolItem item,IResultController controller) {
        // The item's selected state is used as the requested visibility, not flipped here.
        controller.toggleResult(item.isSelected());
    }

    @CanExecute
    public boolean canExecute(MToolItem item, IResultController controller) {
        return !controller.getSelectedResults().isEmpty();
    }

}
