/*
 * Switches the platform system menu between a before-login and an after-login state. preLogin
 * disables the items with ids -1 and -2, and enables the item with id -6 and attaches a listener
 * that exits the process. postLogin re-enables the first two and detaches that listener. Both do
 * nothing when the display has no system menu.
 */
package com.raldaro.toad.edge.common;

import java.util.Optional;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

class SystemMenuManager {
    
    private SystemMenuManager() {
        // no op: utility class, no instances
    }
    
    /**
     * Held as one shared instance so that postLogin can remove exactly the listener that preLogin
     * added; a fresh lambda would not match. System.exit(0) ends the process at once, skipping
     * workbench shutdown.
     */
    static final Listener exitListener = event -> System.exit(0);
    
    static void postLogin() {
        Optional<Menu> systemMenu = Optional.ofNullable(Display.getDefault().getSystemMenu());
        systemMenu.ifPresent(SystemMenuManager::postLogin);
    }
    
    // item ids compared below are SWT system menu item ids
    static void postLogin(Menu menu) {
        for (MenuItem sysMenuItem : menu.getItems()) {
            
            if (sysMenuItem.getID() == -1) {
                sysMenuItem.setEnabled(true);
            }
            
            if (sysMenuItem.getID() == -2) {
                sysMenuItem.setEnabled(true);
            }
            
            // The -6 item is left enabled here; only the exit listener is removed.
            if (sysMenuItem.getID() == -6) {
                sysMenuItem.removeListener(SWT.Selection, exitListener);
            }
        }
    }
    
    static void preLogin() {
        Optional<Menu> systemMenu = Optional.ofNullable(Display.getDefault().getSystemMenu());
        systemMenu.ifPresent(SystemMenuManager::preLogin);
    }
    
    static void preLogin(Menu menu) {
        for (MenuItem sysMenuItem : menu.getItems()) {
            
            if (sysMenuItem.getID() == -1) {
                sysMenuItem.setEnabled(false);
            }
            
            if (sysMenuItem.getID() == -2) {
                sysMenuItem.setEnabled(false);
            }
            
            if (sysMenuItem.getID() == -6) {
                sysMenuItem.setEnabled(true);
                sysMenuItem.addListener(SWT.Selection, exitListener);
            }
        }
    }
}
