/*
 * Builds a popup menu for a control from the menu contributions registered under an identifier. It
 * also remembers the most recent menu-detect event so the event can be read later through
 * getMenuDetectEvent. removeMenuListeners clears a control's existing menu-detect handlers, so
 * calling it before createMenu leaves only the listener added here.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.impl;

import com.raldaro.toad.ui.execution.result.multipledatamodel.IDataModelViewerContextMenuProvider;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MenuDetectEvent;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.menus.IMenuService;

public abstract class AbstractDataModelViewerContextMenuProvider implements IDataModelViewerContextMenuProvider {

    /**
     * Last event seen by any listener added in createMenu; null until the first menu request.
     */
    private MenuDetectEvent detectMenuEvent;

    protected void removeMenuListeners(Control control) {
        for (Listener l : control.getListeners(SWT.MenuDetect)) {
            control.removeListener(SWT.MenuDetect, l);
        }
    }

    protected void createMenu(Control control, final IMenuService menuService, String popupMenuIdentifier) {
        final MenuManager mm = new MenuManager();
        menuService.populateContributionManager(mm, popupMenuIdentifier);
        final Menu menu = mm.createContextMenu(control);
        control.setMenu(menu);
        // The event is stored before the menu is shown, so getMenuDetectEvent already returns it
        // while the menu is visible.
        control.addMenuDetectListener(event -> {
            this.detectMenuEvent = event;
            menu.setVisible(true);
        });
    }

    @Override
    public MenuDetectEvent getMenuDetectEvent() {
        return this.detectMenuEvent;
    }

}
