/*
 * Attaches the popup menu registered for the multiple-model viewer to a control through the
 * workbench menu service, after the inherited helper clears the control's existing menu listeners.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.impl;

import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.menus.IMenuService;

public class MultipleDataModelViewerContextMenuProvider extends AbstractDataModelViewerContextMenuProvider{
    private static final String POPUP_MULTIPLE_DATA_MODEL_VIEWER_MULTIPLE_ID = "popup:toad.ui.execution.result.multipledatamodelviewer.multiple";
    private final IMenuService menuService;

    public MultipleDataModelViewerContextMenuProvider(IMenuService menuService) {
        this.menuService = menuService;
    }

    @Override
    public void provideMenu(Control control) {
        // Listeners are removed before the menu is created, so the control is set up the same way
        // on every call.
        removeMenuListeners(control);
        createMenu(control, menuService, POPUP_MULTIPLE_DATA_MODEL_VIEWER_MULTIPLE_ID);
    }
}
