/*
 * Switches the result layout to the direction named in the command parameter, and is enabled only
 * while results are visible.
 */
package com.raldaro.toad.ui.worksheet.handler;

import com.raldaro.toad.ui.execution.result.api.IResultController;

import javax.inject.Named;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.ui.menu.MToolItem;

public class ToggleResultLayoutHandler {

    @Execute
    public void execute(@Named(value = "com.raldaro.toad.commandparameter.resultlayoutdirection") String parameter, IResultController controller, MToolItem item) {
        // Acts only when the item is selected, so a call on a deselected item changes nothing.
        if (item.isSelected()) {
            // valueOf throws IllegalArgumentException unless the parameter exactly matches an
            // EResultLayout constant name.
            controller.switchResultLayout(IResultController.EResultLayout.valueOf(parameter));
        }
    }

    @CanExecute
    public boolean canExecute(IResultController controller) {
        return controller.isResultVisible();
    }
}
