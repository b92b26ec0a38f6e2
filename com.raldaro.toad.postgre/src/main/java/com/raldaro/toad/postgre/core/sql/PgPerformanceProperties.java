/*
 * Describes which PostgreSQL object kinds can be loaded, and how each kind is labelled and ranked.
 * getAllObjects exposes every PgObjectsToLoad constant. getRootObjects lists the 15 top-level
 * kinds, and the four container kinds (tables, foreign tables, views, materialized views) reach
 * their sub-kinds through getChildren. Each constant derives a display name, a numeric priority
 * and an upper-case type name. getTypeName is built from getDisplayName, so changing a label can
 * change the type name too.
 */
package com.raldaro.toad.postgre.core.sql;

import com.raldaro.toad.execution.IObjectsToLoad;
import com.raldaro.toad.execution.PerformanceProperties;
import com.raldaro.toad.util.string.Str;

public final class PgPerformanceProperties extends PerformanceProperties {

    private static final long serialVersionUID = 1L;

    public IObjectsToLoad[] getAllObjects() {
        // Includes child kinds such as TABLE_COLUMNS as well as the root kinds, because values()
        // returns every constant.
        return PgObjectsToLoad.values();
    }

    public IObjectsToLoad[] getRootObjects() {
        // A new array is built on each call, so a caller changing it does not affect later calls;
        // child kinds are left out here and reached through getChildren instead.
        return new PgObjectsToLoad[]{
                PgObjectsToLoad.TABLES,
                PgObjectsToLoad.FOREIGN_TABLES,
                PgObjectsToLoad.VIEWS,
                PgObjectsToLoad.MATERIALIZED_VIEWS,
                PgObjectsToLoad.PROCEDURES,
                PgObjectsToLoad.FUNCTIONS,
                PgObjectsToLoad.TRIGGER_FUNCTIONS,
                PgObjectsToLoad.TYPES,
                PgObjectsToLoad.TRIGGERS,
                PgObjectsToLoad.CONSTRAINTS,
                PgObjectsToLoad.INDEXES,
                PgObjectsToLoad.SEQUENCES,
                PgObjectsToLoad.AGGREGATES,
                PgObjectsToLoad.DOMAINS,
                PgObjectsToLoad.COLLATIONS
        };
    }

    /**
     * Constants are either root kinds or child kinds whose names carry the parent's prefix
     * (TABLE_, VIEW_, MATERIALIZED_VIEW_), and getDisplayName relies on that prefix.
     */
    public enum PgObjectsToLoad implements IObjectsToLoad {
        TABLES, TABLE_COLUMNS, TABLE_INDEXES, TABLE_TRIGGERS, TABLE_CONSTRAINTS, TABLE_RULES,
        FOREIGN_TABLES,
        VIEWS, VIEW_COLUMNS, VIEW_TRIGGERS, VIEW_RULES,
        MATERIALIZED_VIEWS, MATERIALIZED_VIEW_COLUMNS, MATERIALIZED_VIEW_INDEXES, MATERIALIZED_VIEW_RULES,
        FUNCTIONS, TRIGGER_FUNCTIONS,
        TYPES, TRIGGERS, CONSTRAINTS, INDEXES, SEQUENCES, AGGREGATES, DOMAINS, COLLATIONS,
        PROCEDURES;

        @Override
        public PgObjectsToLoad[] getChildren() {
            switch (this) {
                case TABLES:
                    return new PgObjectsToLoad[]{TABLE_COLUMNS, TABLE_TRIGGERS, TABLE_CONSTRAINTS, TABLE_INDEXES, TABLE_RULES};
                case FOREIGN_TABLES:
                    // Foreign tables reuse the TABLE_ child kinds but get no indexes or rules.
                    return new PgObjectsToLoad[]{TABLE_COLUMNS, TABLE_TRIGGERS, TABLE_CONSTRAINTS};
                case VIEWS:
                    return new PgObjectsToLoad[]{VIEW_COLUMNS, VIEW_TRIGGERS, VIEW_RULES};
                case MATERIALIZED_VIEWS:
                    return new PgObjectsToLoad[]{MATERIALIZED_VIEW_COLUMNS, MATERIALIZED_VIEW_INDEXES, MATERIALIZED_VIEW_RULES};
                default:
                    // Every other kind, including each child kind, has no children, so the
                    // hierarchy here is at most two levels deep.
                    return new PgObjectsToLoad[0];
            }
        }

        @Override
        public String getDisplayName() {
            // Example: MATERIALIZED_VIEW_INDEXES loses its prefix to give INDEXES and then becomes
            // "indexes" before initcap; FOREIGN_TABLES has nothing stripped and becomes "foreign
            // tables".
            String displayName = this.name();

            // Strip the parent object prefix from child entries
            switch (this) {
                case TABLE_COLUMNS:
                case TABLE_INDEXES:
                case TABLE_TRIGGERS:
                case TABLE_CONSTRAINTS:
                case TABLE_RULES:
                    displayName = displayName.replace("TABLE_", "");
                    break;
                case VIEW_COLUMNS:
                case VIEW_TRIGGERS:
                case VIEW_RULES:
                    displayName = displayName.replace("VIEW_", "");
                    break;
                // These need their own case: the VIEW_ branch would turn MATERIALIZED_VIEW_COLUMNS
                // into MATERIALIZED_COLUMNS.
                case MATERIALIZED_VIEW_COLUMNS:
                case MATERIALIZED_VIEW_INDEXES:
                case MATERIALIZED_VIEW_RULES:
                    displayName = displayName.replace("MATERIALIZED_VIEW_", "");
                    break;
                case PROCEDURES:
                    // Returned as is, skipping the lower-casing and initcap below.
                    return "Procedures (since PostgreSQL 11)";
                default:
                    break;
            }

            return Str.initcap(displayName.toLowerCase().replace("_", " "), true);
        }

        @Override
        public int getPriority() {
            // Five tiers: containers 5, routines 4, types, triggers and sequences 3, constraints
            // and indexes 2. Every other kind gets 1, including each child kind and foreign
            // tables, aggregates, domains and collations.
            switch (this) {
                case TABLES:
                case VIEWS:
                case MATERIALIZED_VIEWS:
                    return 5;
                case FUNCTIONS:
                case TRIGGER_FUNCTIONS:
                case PROCEDURES:
                    return 4;
                case TYPES:
                case TRIGGERS:
                case SEQUENCES:
                    return 3;
                case CONSTRAINTS:
                case INDEXES:
                    return 2;
                default:
                    return 1;
            }
        }

        @Override
        public String getTypeName() {
            switch (this) {
                // Index kinds are special-cased because cutting one character from "Indexes" would
                // give INDEXE.
                case INDEXES:
                case TABLE_INDEXES:
                case MATERIALIZED_VIEW_INDEXES:
                    return "INDEX";
                // Needs its own value because its display name ends in a parenthesized note, and
                // chopping would only remove the closing parenthesis.
                case PROCEDURES:
                    return "PROCEDURE";
                default:
                    // Drops the last character, the plural s, and upper-cases the rest: TABLES
                    // gives TABLE, FOREIGN_TABLES gives FOREIGN TABLE, VIEW_TRIGGERS gives
                    // TRIGGER.
                    return getDisplayName().substring(0, getDisplayName().length() - 1).toUpperCase();
            }
        }
    }
}
