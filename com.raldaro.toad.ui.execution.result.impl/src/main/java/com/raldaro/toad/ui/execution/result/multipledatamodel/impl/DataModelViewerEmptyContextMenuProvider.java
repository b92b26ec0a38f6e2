package com.raldaro.toad.ui.execution.result.multipledatamodel.impl;

import org.eclipse.swt.widgets.Control;

/**
 * Gives the viewer no context menu, for viewers such as the foreign key lookup table.
 */
public class DataModelViewerEmptyContextMenuProvider extends AbstractDataModelViewerContextMenuProvider {

    @Override
    public void provideMenu(Control control) {
        // Only removes the menu listeners and adds none, so the control shows no menu.
        removeMenuListeners(control);
    }
}
