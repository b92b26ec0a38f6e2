/*
 * Lets the user add columns to, or remove one from, the observable list inherited from the sorting
 * list interaction, and tells the viewer to refresh after each change.
 */
package com.raldaro.toad.ui.dialogs;

import com.raldaro.toad.model.ISqlQueryable;
import com.raldaro.toad.ui.wizards.ManualSortingListUserInteraction;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.TableItem;

public class ColumnsUserInteraction extends ManualSortingListUserInteraction {

	public void addColumns(TableItem[] tableItems, ISqlQueryable table) {
		// Hands the shared list to the unique column dialog; Display.getCurrent() is null off the
		// UI thread, so this must run on it.
		SelectUniqueColumnsDialog.open(Display.getCurrent().getActiveShell(), table, observableList);
		// Notify the viewer that its input list changed
		viewInputChangeListener.handleListChange(null);
	}

	private boolean isRemoveConfirmed() {
		return SheetMessageDialog.openConfirm(Display.getCurrent().getActiveShell(), "Remove Column", "Do you really want to remove selected column?");
	}

	public void removeColumn(Object item) {
		// On a declined confirmation the list and viewer are left untouched.
		if (isRemoveConfirmed()) {
			observableList.remove(item);
			// Notify the viewer that its input list changed
			viewInputChangeListener.handleListChange(null);
		}
	}
}
