/*
 * Registers an e4 context menu on a control, choosing the menu id by statement count, and keeps
 * the latest menu-detect event for callers.
 */
package com.raldaro.toad.ui.execution.result.multiplestatement.e4;

import com.raldaro.toad.ui.execution.result.multipledatamodel.IDataModelViewerContextMenuProvider;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.eclipse.e4.ui.services.EMenuService;
import org.eclipse.swt.events.MenuDetectEvent;
import org.eclipse.swt.widgets.Control;

class DataModelViewerContextMenu implements IDataModelViewerContextMenuProvider {

    @Inject
    private EMenuService menuService;
    private final int statementsSize;
    private final Control control;
    private MenuDetectEvent detectMenuEvent;

    public DataModelViewerContextMenu(int statementsSize, Control control) {
        this.statementsSize = statementsSize;
        this.control = control;
        // Each menu-detect event overwrites the previous one, so getMenuDetectEvent returns null
        // until the first event arrives.
        this.control.addMenuDetectListener(event -> detectMenuEvent = event);
    }

    /**
     * Runs after injection, so menuService is set by the time the menu is registered.
     */
    @PostConstruct
    public void setMenu() {
        menuService.registerContextMenu(control, getMenuId());
    }

    private String getMenuId() {
        // Only a count of exactly one selects the single-result menu. Any other count, including
        // zero, gets the multiple-result menu.
        if (statementsSize == 1) {
            return "com.raldaro.toad.datagrid.singleresult.popupmenu";
        } else {
            return "com.raldaro.toad.datagrid.multipleresult.popupmenu";
        }
    }

    /**
     * The menu is already registered in setMenu, so nothing is added here.
     */
    @Override
    public void provideMenu(Control control) {
        //do nothing
    }

    @Override
    public MenuDetectEvent getMenuDetectEvent() {
        return detectMenuEvent;
    }
}
