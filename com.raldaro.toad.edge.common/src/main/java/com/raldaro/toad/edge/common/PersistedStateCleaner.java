package com.raldaro.toad.edge.common;

import com.raldaro.toad.util.logging.Logger;

import java.text.MessageFormat;
import java.util.Optional;
import java.util.Properties;

import org.eclipse.jface.dialogs.IDialogSettings;

/**
 * This class checks Toad Edge version change and decides if persisted state
 * should be cleared.
 * 
 */

public class PersistedStateCleaner {

    private PersistedStateCleaner() { /* utility class, no instances */
    }

    /**
     * Check if version changed and clear persisted state if so. This is done
     * by setting a system property of key {@code "clearPersistedState"} to
     * {@code Boolean.TRUE.toString()}. The version is considered changed if
     * the current version differs from the last used version stored in the
     * dialog settings.
     * 
     * @param dialogSettingsStore
     *            dialog settings to read version info from
     * @param systemProperties
     *            properties to set clear flag
     * @param currentVersion
     *            version number for current version of Toad Edge
     */
    public static void clearAfterUpdate(final IDialogSettings dialogSettingsStore, final Properties systemProperties,
            final String currentVersion) {
        // A missing LAST_USED_VERSION counts as changed, so a first run also sets the clear flag;
        // the log then shows "unknown" as the old version.
        if (VersionChecker.versionChanged(dialogSettingsStore, currentVersion)) {
            // Only sets the flag; the actual clearing is done by whoever reads
            // "clearPersistedState" from these properties, so this must run before that read.
            systemProperties.put("clearPersistedState", Boolean.TRUE.toString());
            Logger.getLogger(PersistedStateCleaner.class).debug(MessageFormat.format(
                    "Persisted state cleared after version change from {0} to {1}",
                    Optional.ofNullable(dialogSettingsStore.get("LAST_USED_VERSION")).orElse("unknown"),
                    currentVersion));
        }
    }

}
