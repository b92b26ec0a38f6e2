/*
 * Licensing platforms with display names, plus mappings into them from database systems and from
 * free-form license text. MYSQL and POSTGRESQL are the database platforms, and UNDEFINED marks
 * empty or unrecognized text.
 */
package com.raldaro.toad.core.license;

import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.util.string.Str;

import java.util.Arrays;
import java.util.stream.Stream;

public enum EntitlementPlatform {
    MYSQL("MySQL"), POSTGRESQL("Postgres"), COMMON("Common"), UNDEFINED("Unknown");

    private static final String TOAD_EDGE_POSTGRESQL = "postgres";
    private static final String TOAD_EDGE_MYSQL = "mysql";
    private static final String TOAD_EDGE_TRIAL = "toad edge trial";
    private final String name;

    private EntitlementPlatform(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public static EntitlementPlatform getPlatform(DatabaseSystem system) {

        // MARIADB shares the MYSQL entitlement and EDB the POSTGRESQL one; every other system maps
        // to COMMON.
        switch (system) {
            case MYSQL:
            case MARIADB:
                return MYSQL;

            case POSTGRESQL:
            case EDB:
                return POSTGRESQL;

            default:
                return COMMON;
        }
    }

    public static EntitlementPlatform getPlatform(String text) {

        if (Str.isEmpty(text)) {
            return UNDEFINED;
        }

        // Matching uses the lower-cased text. The two substring markers are tested before the two
        // exact strings, so text containing both markers maps to MYSQL.
        String platform = text.toLowerCase();
        if (platform.contains(TOAD_EDGE_MYSQL)) {
            return MYSQL;
        }

        if (platform.contains(TOAD_EDGE_POSTGRESQL)) {
            return POSTGRESQL;
        }

        if (platform.equals("toad edge")) {
            return MYSQL;
        }

        if (platform.equals(TOAD_EDGE_TRIAL)) {
            return COMMON;
        }

        return UNDEFINED;

    }

    public boolean isDatabasePlatform() {
        if (this == UNDEFINED || this == COMMON) {
            return false;
        }
        return true;
    }

    public static Stream<EntitlementPlatform> databasePlatforms() {
        // Declaration order is kept, yielding MYSQL then POSTGRESQL.
        return Arrays.asList(EntitlementPlatform.values()).stream().filter(p -> p.isDatabasePlatform());
    }

}
