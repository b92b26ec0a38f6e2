/*
 * Static helper that attaches a menu manager's menu to a control by registering a
 * ContextMenuListener for menu-detect events.
 */
package com.raldaro.toad.ui.support;

import com.raldaro.toad.ui.actions.ContextMenuListener;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.widgets.Control;

public class ContextMenuUtil {
    private ContextMenuUtil() {}

    public static void addContextMenu(Control control, MenuManager menuManager) {
        control.addMenuDetectListener(new ContextMenuListener(control, menuManager));
    }
}
