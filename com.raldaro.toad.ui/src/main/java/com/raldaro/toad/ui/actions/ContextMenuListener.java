/*
 * Shows a context menu, created once from the manager for the control, on each menu-detect event,
 * and refreshes the enabled state of its items first.
 */
package com.raldaro.toad.ui.actions;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.events.MenuDetectEvent;
import org.eclipse.swt.events.MenuDetectListener;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;

@Deprecated
public final class ContextMenuListener implements MenuDetectListener {
	private final MenuManager menuManager;
	private final Menu contextMenu;
	private int lastTime;

	public ContextMenuListener(Control control, MenuManager menuManager) {
		this.menuManager = menuManager;
		this.contextMenu = menuManager.createContextMenu(control);
	}

	public final void menuDetected(MenuDetectEvent e) {
		// An event with the same time stamp as the last one handled is dropped, so the menu opens
		// at most once per time stamp; lastTime starts at zero.
		if (e.time == lastTime) {
			return;
		}
		lastTime = e.time;
		menuManager.update("enabled");
		contextMenu.setVisible(true);
	}
}
