/*
 * Checks whether the UI runs on GTK and whether the org.eclipse.platform bundle has major version
 * 4 with a particular minor. isGtkMars accepts only minor 5, while isGtkMarsNeon accepts minor 5
 * or 6.
 */
package com.raldaro.toad.ui.dialogs;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.util.Util;
import org.osgi.framework.Bundle;
import org.osgi.framework.Version;

public class UiHelper {

    public static boolean isGtkMars() {
        if (!Util.isGtk()) {
            return false;
        }
        Bundle bundle = Platform.getBundle("org.eclipse.platform");
        Version version = bundle.getVersion();
        // Any major other than 4 returns false whatever the minor, so version 3.5 fails.
        if (version.getMajor() != 4) {
            return false;
        }
        if (isMars(version.getMinor())) {
            return true;
        }
        return false;
    }

    public static boolean isGtkMarsNeon() {
        if (!Util.isGtk()) {
            return false;
        }
        Bundle bundle = Platform.getBundle("org.eclipse.platform");
        // The version is that of the org.eclipse.platform bundle. For example, 4.6.3 fails
        // isGtkMars but passes isGtkMarsNeon, and 4.7 fails both.
        Version version = bundle.getVersion();
        if (version.getMajor() != 4) {
            return false;
        }
        if (isMars(version.getMinor()) || isNeon(version.getMinor())) {
            return true;
        }
        return false;
    }
    
    private static boolean isNeon(int minor) {
        // Only the minor number is compared; micro and qualifier are ignored.
        if (minor == 6) {
            return true;
        }
        return false;
    }

    private static boolean isMars(int minor) {
        if (minor == 5) {
            return true;
        }
        return false;
    }

}
