/*
 * Toggles the SHOW_COMMENT flag kept in the part's persisted state, matches the menu item's
 * checked state to it, and asks the comments part to adjust its sash.
 */
package com.raldaro.toad.ui.detailbrowser.e4.handlers;

import com.raldaro.toad.ui.detailbrowser.e4.parts.ICommentsPart;

import java.util.Map;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.menu.MItem;

public class ShowCommentHandler {

	@Execute
	private void execute(MPart part,
						 ICommentsPart commentsPart,
						 MItem item) {

		Map<String, String> persistedState = part.getPersistedState(); 

		// A missing key counts as false, so the first toggle stores true.
		String oldValue = persistedState.getOrDefault("SHOW_COMMENT", "false");
		String newValue = "true".equals(oldValue) ? "false" : "true";
		persistedState.put("SHOW_COMMENT", newValue);
		
		updateItem(part,item);

		commentsPart.adjustSash();
	}

	/**
	 * Also refreshes the item's checked state each time enablement is evaluated; the command
	 * itself is always enabled.
	 */
	@CanExecute
	private boolean canExecute(MPart part, MItem item) {

		updateItem(part, item);
		
		return true;
	}

	private void updateItem(MPart part, MItem item) {
		
		item.setSelected(Boolean.parseBoolean(part.getPersistedState().getOrDefault("SHOW_COMMENT", "false")));
	}
}
