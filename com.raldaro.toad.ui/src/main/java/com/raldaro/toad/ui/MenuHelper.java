package com.raldaro.toad.ui;

import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/**
 * The helper class for retrieving menu items from underlying SWT
 */
public class MenuHelper {

	private static MenuHelper menuHelper;

	public static MenuHelper getMenuHelper() {

		if (menuHelper == null) {
			menuHelper = new MenuHelper();
		}
		return menuHelper;
	}

	private MenuHelper() {
	}

	/**
	 * MenuItem retrieved by the specified name this menu items are searched by
	 * complete string comparison, ignoring mnemonic '&' characters
	 * 
	 * @param menu
	 *            - menu from which the menu item is retrieved
	 * @param menuItemText
	 *            - menu item name
	 * @return - MenuItem specified, or null if none matches
	 */
	public MenuItem getMenuItem(Menu menu, String menuItemText) {

		// Mnemonic ampersands are stripped from both sides, so "&File" and "File" match.
		String mit = menuItemText.replace("&", "");
		String currentItemText = "";

		// Searching from the end means that when several items have the same text, the last one
		// wins.
		for (int i = menu.getItems().length - 1; i >= 0; i--) {
			currentItemText = menu.getItems()[i].getText().replace("&", "");
			if (currentItemText.equals(mit)) {
				return menu.getItems()[i];
			}
		}
		return null;
	}
}
