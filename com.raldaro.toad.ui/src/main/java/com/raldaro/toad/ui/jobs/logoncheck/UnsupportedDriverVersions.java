/*
 * Holds the single, eagerly built registry of known problem pairings of database version and JDBC
 * driver, exposed read-only to the check factory.
 */
package com.raldaro.toad.ui.jobs.logoncheck;

import com.raldaro.toad.core.Version;
import com.raldaro.toad.model.DatabaseSystem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Database versions which has the certain version of JDBC driver with unexpected behaviour or lack of some features.
 */
class UnsupportedDriverVersions {

    /**
     * Initialized before the constructor body runs, so createRules always adds to an existing
     * list.
     */
    private final List<UnsupportedDriverVersionRule> rules = new ArrayList<>();

    private static final UnsupportedDriverVersions INSTANCE = new UnsupportedDriverVersions();

    private UnsupportedDriverVersions() {
        createRules();
    }

    private void createRules() {
        // A MySQL 8.0.0 server paired with a driver whose version starts with "5.1".
        rules.add(new UnsupportedDriverVersionRule(DatabaseSystem.MYSQL, //
                new Version(8, 0, 0), //
                "5.1", //
                "MySQL 8 database should be used along with MySQL 8 JDBC driver.\n"
                + "Please use appropriate driver to avoid unexpected behavior."));
    }

    static UnsupportedDriverVersions getInstance() {
        return INSTANCE;
    }

    List<UnsupportedDriverVersionRule> getRules() {
        // Read-only view, so callers cannot add or remove rules.
        return Collections.unmodifiableList(rules);
    }

}
