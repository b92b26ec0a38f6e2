/*
 * Picks the platform UI helper: the Mac one on macOS, the Windows 10 one only when os.name equals
 * "Windows 10" ignoring case, and the Windows 7 one for every other system.
 */
package com.raldaro.toad.ui.nebula.platform;

import org.eclipse.jface.util.Util;

public class PlatformDependentUIFactory {

    private PlatformDependentUIFactory() {
    }

    public static IPlatformDependentUI getUI() {
        if (Util.isMac()) {
            return MacUI.getInstance();
        } else if ("Windows 10".equalsIgnoreCase(System.getProperty("os.name"))) {
            return Win10UI.getInstance();
        } else {
            return Win7UI.getInstance();
        }
    }
}
