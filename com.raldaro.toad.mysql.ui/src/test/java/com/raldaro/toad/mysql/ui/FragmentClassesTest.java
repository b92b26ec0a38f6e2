package com.raldaro.toad.mysql.ui;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** The parts and handlers this bundle's model fragment names are classes of the bundle (the event's Source tab was not). */
class FragmentClassesTest {

    @Test
    void everyClassTheFragmentNamesExists() throws Exception {
        // Reads fragment.e4xmi relative to the working directory, so the test has to run from the
        // bundle's folder.
        Matcher m = Pattern.compile("bundleclass://com\\.raldaro\\.toad\\.mysql\\.ui/([\\w.]+)")
                .matcher(Files.readString(Path.of("fragment.e4xmi")));
        while (m.find()) {
            String name = m.group(1);
            // Passing false loads the class without running its static initializers.
            assertDoesNotThrow(() -> Class.forName(name, false, getClass().getClassLoader()), name);
        }
    }
}
