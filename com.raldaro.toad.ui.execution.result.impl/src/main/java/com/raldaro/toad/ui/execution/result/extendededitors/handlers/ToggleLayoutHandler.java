/*
 * Sets the extended editors' layout direction from a command parameter, acting only for the tool
 * item that ends up selected.
 */
package com.raldaro.toad.ui.execution.result.extendededitors.handlers;

import com.raldaro.toad.ui.execution.result.extendededitors.IExtendedEditorsController;

import javax.inject.Named;

import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.ui.menu.MToolItem;

public class ToggleLayoutHandler {
	@Execute
	public void execute(
		@Named(value = "com.raldaro.toad.commandparameter.resultlayoutdirection") final String layout,
		final IExtendedEditorsController controller, final MToolItem item) {
		// A call while this item is unchecked leaves the layout unchanged.
		if (item.isSelected()) {
			// valueOf throws IllegalArgumentException unless the parameter exactly matches a
			// layout constant name.
			controller.setLayoutDirection(IExtendedEditorsController.EExtendedEditorsLayout.valueOf(layout));
		}
	}
}
