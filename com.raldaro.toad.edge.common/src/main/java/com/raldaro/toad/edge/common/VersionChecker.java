/*
 * Any mismatch with the stored LAST_USED_VERSION counts as a change, including when no version is
 * stored.
 */
package com.raldaro.toad.edge.common;

import org.eclipse.jface.dialogs.IDialogSettings;

public class VersionChecker {

    public static boolean versionChanged(IDialogSettings dialogSettings, String currentVersion) {
        String lastUsedVersion = dialogSettings.get("LAST_USED_VERSION");   
        return !currentVersion.equals(lastUsedVersion);
    }
    
}
