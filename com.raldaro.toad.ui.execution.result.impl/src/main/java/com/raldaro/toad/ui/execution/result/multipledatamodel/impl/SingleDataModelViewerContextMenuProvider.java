/*
 * Attaches the single-model viewer's registered popup menu to a control through the workbench menu
 * service, after the inherited helper clears the control's existing menu listeners.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.impl;

import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.menus.IMenuService;

public class SingleDataModelViewerContextMenuProvider extends AbstractDataModelViewerContextMenuProvider {
    private static final String POPUP_MULTIPLE_DATA_MODEL_VIEWER_SINGLE_ID = "popup:toad.ui.execution.result.multipledatamodelviewer.single";
    private final IMenuService menuService;

    public SingleDataModelViewerContextMenuProvider(IMenuService menuService) {
        this.menuService = menuService;
    }

    @Override
    public void provideMenu(Control control) {
        // Listeners are cleared first, so calling provideMenu again on the same control sets up
        // the menu the same way.
        removeMenuListeners(control);
        createMenu(control, menuService, POPUP_MULTIPLE_DATA_MODEL_VIEWER_SINGLE_ID);
    }

}
