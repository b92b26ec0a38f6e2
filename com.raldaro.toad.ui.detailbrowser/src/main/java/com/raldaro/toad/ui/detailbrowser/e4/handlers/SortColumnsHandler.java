/*
 * Toggles the SORT_ALPHABETICALLY flag in the part's persisted state and refreshes the table
 * subpart so it is shown again with the new setting; canExecute keeps the menu item's checked
 * state matched to the stored flag.
 */
package com.raldaro.toad.ui.detailbrowser.e4.handlers;

import com.raldaro.toad.ui.detailbrowser.e4.parts.AbstractTableViewerSubpart;

import java.util.Map;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.menu.MItem;

public class SortColumnsHandler {

	@Execute
	private void execute(MPart part,
						 AbstractTableViewerSubpart tablePart) {

		Map<String, String> persistedState = part.getPersistedState(); 

		// Values are stored as the strings true and false, and a missing key means false.
		String oldValue = persistedState.getOrDefault("SORT_ALPHABETICALLY", "false");
		String newValue = "true".equals(oldValue) ? "false" : "true";
		persistedState.put("SORT_ALPHABETICALLY", newValue);

		tablePart.refreshViewer();
	}

	@CanExecute
	private boolean canExecute(MPart part, MItem item) {

		item.setSelected(Boolean.parseBoolean(part.getPersistedState()
				.getOrDefault("SORT_ALPHABETICALLY", "false")));
		
		return true;
	}
}
