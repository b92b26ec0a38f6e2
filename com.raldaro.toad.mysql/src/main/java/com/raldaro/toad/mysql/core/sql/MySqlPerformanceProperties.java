/*
 * Describes which MySQL object kinds can be loaded lazily and how they nest. The eight root kinds
 * are each loadable on their own, and TABLES and VIEWS expand into child kinds through
 * getChildren. Each kind gets a display name, a type name and a priority, all worked out from its
 * enum constant name. getTypeName is built on top of getDisplayName, so renaming a constant
 * changes both strings.
 */
package com.raldaro.toad.mysql.core.sql;

import com.raldaro.toad.execution.IObjectsToLoad;
import com.raldaro.toad.execution.PerformanceProperties;
import com.raldaro.toad.util.string.Str;

/**
 * Encapsulates MySQL specific performance properties object.
 *
 */
public final class MySqlPerformanceProperties extends PerformanceProperties {

    private static final long serialVersionUID = 1L;

    @Override
    public IObjectsToLoad[] getAllObjects() {
        // values() gives a fresh array of all thirteen constants in declaration order, so it also
        // includes the five TABLE_ and VIEW_ child kinds.
        return MySqlObjectsToLoad.values();
    }

    @Override
    public IObjectsToLoad[] getRootObjects() {
        // Only the eight kinds without a TABLE_ or VIEW_ prefix are roots. The child kinds are
        // reached only through getChildren of TABLES or VIEWS.
        return new MySqlObjectsToLoad[] { MySqlObjectsToLoad.TABLES, MySqlObjectsToLoad.VIEWS,
                MySqlObjectsToLoad.PROCEDURES, MySqlObjectsToLoad.FUNCTIONS, MySqlObjectsToLoad.TRIGGERS,
                MySqlObjectsToLoad.CONSTRAINTS, MySqlObjectsToLoad.INDEXES, MySqlObjectsToLoad.EVENTS
        };
    }

    /**
     * Defines available objects to be loaded lazily.
     *
     */
    public enum MySqlObjectsToLoad implements IObjectsToLoad {
        TABLES, TABLE_COLUMNS, TABLE_INDEXES, TABLE_TRIGGERS, TABLE_CONSTRAINTS, VIEWS, VIEW_COLUMNS, PROCEDURES, FUNCTIONS, TRIGGERS, CONSTRAINTS, INDEXES, EVENTS;

        @Override
        public Object[] getChildren() {
            // Kinds other than TABLES and VIEWS return an empty array, never null, so callers can
            // iterate the children without a check. The TABLES children are listed in a different
            // order from their declaration.
            switch (this) {
                case TABLES:
                    return new MySqlObjectsToLoad[] { TABLE_COLUMNS, TABLE_TRIGGERS, TABLE_CONSTRAINTS, TABLE_INDEXES };
                case VIEWS:
                    return new MySqlObjectsToLoad[] { VIEW_COLUMNS };
                default:
                    return new MySqlObjectsToLoad[] {};
            }
        }

        @Override
        public String getDisplayName() {
            // Example: TABLE_CONSTRAINTS loses its prefix to become CONSTRAINTS, then reaches
            // Str.initcap as "constraints".
            String s = name();
            switch (this) {
                case TABLE_COLUMNS:
                case TABLE_INDEXES:
                case TABLE_TRIGGERS:
                case TABLE_CONSTRAINTS:
                    // Removing the prefix makes a child's text the same as the matching root's:
                    // TABLE_INDEXES becomes INDEXES.
                    s = s.replace("TABLE_", "");
                    break;
                case VIEW_COLUMNS:
                    s = s.replace("VIEW_", "");
                    break;
                default:
                    break;
            }
            // Only underscores inside a name become spaces; for example, TABLE_COLUMNS has already
            // lost its only underscore by this point.
            return Str.initcap(s.toLowerCase().replace("_", " "), true);
        }

        @Override
        public int getPriority() {
            // Priorities run from 1 to 5. Every child kind falls to the default of 1, and so does
            // EVENTS, which has no case of its own.
            switch (this) {
                case TABLES:
                case VIEWS:
                    return 5;
                case PROCEDURES:
                case FUNCTIONS:
                    return 4;
                case TRIGGERS:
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
                // INDEXES and TABLE_INDEXES need their own case because dropping the last letter would give "INDEXE".
                case INDEXES:
                case TABLE_INDEXES:
                    return "INDEX";
                default:
                    // Drops the final character of the display name, the plural s, and upper-cases
                    // the rest, whatever case initcap produced. For example, TABLE_COLUMNS yields
                    // COLUMN, because its display text is built from "columns". The display name
                    // is computed twice here.
                    return getDisplayName().substring(0, getDisplayName().length() - 1).toUpperCase();
            }
        }
    }
}
