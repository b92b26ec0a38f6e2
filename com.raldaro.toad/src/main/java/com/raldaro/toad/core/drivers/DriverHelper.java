/*
 * Finds a directory named "drivers" inside the parent of the JVM's working directory ("user.dir")
 * and returns it, or null when the working directory, its parent, or a "drivers" directory there
 * is missing.
 */
package com.raldaro.toad.core.drivers;

import java.io.File;

/**
 * Looks for a "drivers" directory next to the working directory.
 */
public class DriverHelper {

    public static File getDriversDir() {
        File result = null;
        File macosDir = new File(System.getProperty("user.dir"));
        // Each level is checked for existence, so any missing step leaves the result null and
        // callers must handle that.
        if (macosDir.exists()) {
            File contentsDir = macosDir.getParentFile();
            if (contentsDir != null && contentsDir.exists()) {
                File driversDir = new File(contentsDir, "drivers");
                if (driversDir.exists() && driversDir.isDirectory()) {
                    result = driversDir;
                }
            }
        }
        return result;
    }
}
