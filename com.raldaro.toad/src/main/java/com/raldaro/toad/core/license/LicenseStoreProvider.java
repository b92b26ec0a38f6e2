/*
 * Finds the license configuration file and builds the matching license store. The file lists
 * offline license paths, one or more per line separated by semicolons. An empty list means online
 * licensing, where entitlements are kept encrypted in the license file named by preferences.
 */
package com.raldaro.toad.core.license;

import com.raldaro.toad.configuration.ConfigurationRegistry;
import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.sql.internal.Cryptograph;
import com.raldaro.toad.util.AppUtil;
import com.raldaro.toad.util.OsType;
import com.raldaro.toad.util.file.StringFile;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.string.Str;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

class LicenseStoreProvider {
    private static final String WIN_PROGRAM_DATA_FILE_CONFIG = "C:\\ProgramData\\Quest Software\\Toad Edge\\license.cfg";
    private static final String CONFIGURATION_LICENSE_TXT = "configuration/license.cfg";

    ILicenseStore createOnlineStore() {
        StringFile file = new StringFile(EdgePreferences.getInstance().getLicenseFile());
        return new OnlineLicenseStore(file, new Cryptograph());
    }

    ILicenseStore createOfflineStore() {
        // getLicensePaths reads the configuration file again here, so the list matches the one the
        // initializer saw only if the file has not changed in between.
        return new OfflineLicenseStore(ConfigurationRegistry.getConfiguration(), getLicensePaths());
    }
    
    public List<String> getLicensePaths(){
        File licenseStoreFile = getLicenseStoreFile();
        return readLicensePaths(licenseStoreFile);
    }
    
    /**
     * On Windows, a machine-wide file under ProgramData wins when it is a regular file. Otherwise,
     * and on every other system, the file under the runtime configuration folder is returned even
     * if it is absent, because readLicensePaths checks that it exists.
     */
    private File getLicenseStoreFile() {
        if (OsType.isWindows()) {
            File file = new File(WIN_PROGRAM_DATA_FILE_CONFIG);
            if (file.isFile()) {
                return file;
            }
        }
        final String file = AppUtil.convertToRuntimeAbsolutePath(CONFIGURATION_LICENSE_TXT);
        File licenseStoreFile = new File(file);
        return licenseStoreFile;
    }

    /**
     * Blank lines are dropped before splitting: the lines "a;b", "" and "c" yield [a, b, c]. Empty
     * segments inside a line, as in "a;;b", remain as empty strings. A missing file or a read
     * error gives an empty list, which callers take to mean there is no offline license.
     */
    List<String> readLicensePaths(File licenseStroreFile) {
        try {
            if (licenseStroreFile.exists()) {
                return Files.lines(licenseStroreFile.toPath()).
                               filter(path -> !Str.isBlank(path)).
                               flatMap(s -> Arrays.stream(s.split(";"))).
                               collect(Collectors.toList());
            }
        } catch (final IOException e) {
            Logger.getLogger(getClass()).error(e);
        }
        return Collections.emptyList();
    }
}
