package com.raldaro.toad.core;

import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.string.Str;

import java.util.Arrays;
import java.util.Optional;
import java.util.StringTokenizer;
import java.util.concurrent.atomic.AtomicInteger;

/**
 *
 * Class for parsing version string
 *
 */
public class VersionParser {

    public static Version parse(String versionString) {
        // AtomicInteger is used only as a mutable holder, so the lambda below can set the values.
        AtomicInteger maj = new AtomicInteger(0); // major
        AtomicInteger min = new AtomicInteger(0); // minor
        AtomicInteger mic = new AtomicInteger(0); // micro

        // A null or empty string produces 0.0.0.
        if (!Str.isEmpty(versionString)) {
            // strip off characters and spaces
            Optional<String> v =
                    Arrays.stream(versionString.split("(_| |[A-Za-z]|-)")).filter(Str::notEmpty).findFirst();
            v.ifPresent(ver -> tokenize(maj, min, mic, ver));
        }

        Version version = new Version(maj.get(), min.get(), mic.get());
        version.setOriginalVersionString(versionString);
        version.setProductName(versionString);
        return version;
    }

    private static void tokenize(AtomicInteger maj, AtomicInteger min, AtomicInteger mic, String ver) {
        StringTokenizer st = new StringTokenizer(ver, ".", false);

        // major
        try {
            maj.set(Integer.parseInt(st.nextToken()));
        } catch (NumberFormatException numEx) {
            Logger.getLogger(VersionParser.class).debug(numEx);
            // When major is not a number, it stays 0 and nothing more is read. Parts parsed before
            // a failure are kept.
            return;
        }

        if (st.hasMoreTokens()) {
            // minor
            try {
                min.set(Integer.parseInt(st.nextToken()));
            } catch (NumberFormatException numEx) {
                Logger.getLogger(VersionParser.class).debug(numEx);
                return;
            }

            if (st.hasMoreTokens()) {
                // micro
                try {
                    // A bad micro keeps major and minor. For example, "1.2.3+" gives 1.2.0,
                    // because "+" is not one of the split characters.
                    mic.set(Integer.parseInt(st.nextToken()));
                } catch (NumberFormatException numEx) {
                    Logger.getLogger(VersionParser.class).debug(numEx);
                }
            }
        }
    }

    private VersionParser() {
        // no instantiation
    }
}
