/*
 * Describes which kinds of database objects can be loaded for this platform and how they nest. The
 * nested enum lists every kind and gives tables, foreign tables, views and materialized views
 * their child kinds. It derives a display name and a type name from each constant's name and ranks
 * kinds by priority. The outer class exposes all kinds and the root kinds that head the object
 * tree.
 */
package com.raldaro.toad.edb.core.sql;

import com.raldaro.toad.execution.IObjectsToLoad;
import com.raldaro.toad.execution.PerformanceProperties;
import com.raldaro.toad.util.string.Str;

public class EdbPerformanceProperties extends PerformanceProperties{

    private static final long serialVersionUID = 1L;

    public enum EdbObjectsToLoad implements IObjectsToLoad {
        TABLES,
        TABLE_COLUMNS,
        TABLE_INDEXES,
        TABLE_TRIGGERS,
        TABLE_CONSTRAINTS,
        TABLE_RULES,
        FOREIGN_TABLES,
        VIEWS,
        VIEW_COLUMNS,
        VIEW_TRIGGERS,
        VIEW_RULES,
        MATERIALIZED_VIEWS,
        MATERIALIZED_VIEW_COLUMNS,
        MATERIALIZED_VIEW_INDEXES,
        MATERIALIZED_VIEW_RULES,
        FUNCTIONS,
        TRIGGER_FUNCTIONS,
        TYPES,
        TRIGGERS,
        CONSTRAINTS,
        INDEXES,
        SEQUENCES,
        AGGREGATES,
        DOMAINS,
        COLLATIONS,
        PROCEDURES,
        PACKAGES,
        SYNONYMS,
        ;

        @Override
        public EdbObjectsToLoad[] getChildren() {
            switch (this) {
                case TABLES:
                    return new EdbObjectsToLoad[]{TABLE_COLUMNS, TABLE_TRIGGERS, TABLE_CONSTRAINTS, TABLE_INDEXES, TABLE_RULES};
                case FOREIGN_TABLES:
                    return new EdbObjectsToLoad[]{TABLE_COLUMNS, TABLE_TRIGGERS, TABLE_CONSTRAINTS};
                case VIEWS:
                    return new EdbObjectsToLoad[]{VIEW_COLUMNS, VIEW_TRIGGERS, VIEW_RULES};
                case MATERIALIZED_VIEWS:
                    return new EdbObjectsToLoad[]{MATERIALIZED_VIEW_COLUMNS, MATERIALIZED_VIEW_INDEXES, MATERIALIZED_VIEW_RULES};
                default:
                    return new EdbObjectsToLoad[]{};
            }
        }

        @Override
        public String getDisplayName() {
            String name = this.name();
            // Child kinds first drop their parent prefix. For example, TABLE_COLUMNS becomes
            // COLUMNS and MATERIALIZED_VIEW_INDEXES becomes INDEXES. Because of this, children of
            // different parents format alike.
            switch (this) {
                case TABLE_COLUMNS:
                case TABLE_INDEXES:
                case TABLE_TRIGGERS:
                case TABLE_CONSTRAINTS:
                case TABLE_RULES:
                    name = name.replace("TABLE_", "");
                    break;
                case VIEW_COLUMNS:
                case VIEW_TRIGGERS:
                case VIEW_RULES:
                    name = name.replace("VIEW_", "");
                    break;
                case MATERIALIZED_VIEW_COLUMNS:
                case MATERIALIZED_VIEW_INDEXES:
                case MATERIALIZED_VIEW_RULES:
                    name = name.replace("MATERIALIZED_VIEW_", "");
                    break;
            }

            // The remaining name is lowercased and underscores become spaces before Str.initcap is
            // applied. For example, FOREIGN_TABLES arrives as "foreign tables".
            return Str.initcap(name.toLowerCase().replace("_", " "), true);
        }

        @Override
        public int getPriority() {
            // Every child kind, along with FOREIGN_TABLES, AGGREGATES, DOMAINS, COLLATIONS and
            // SYNONYMS, falls to the default of 1.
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
                case PACKAGES:
                    return 3;
                case CONSTRAINTS:
                case INDEXES:
                    return 2;
                default:
                    return 1;
            }
        }

        @Override
        public String getTypeName()
        {
            // Because prefixes are stripped in getDisplayName, TABLE_COLUMNS, VIEW_COLUMNS and
            // MATERIALIZED_VIEW_COLUMNS all yield the same type name, as do the three RULES kinds.
            // The default relies on every display name ending in a single plural letter.
            switch (this) {
                case INDEXES:
                case TABLE_INDEXES:
                case MATERIALIZED_VIEW_INDEXES:
                    return "INDEX";
                default:
                    // Removes the trailing plural "s", e.g. "Tables" becomes "TABLE"; the index kinds
                    // are handled on their own because this would give "INDEXE".
                    return getDisplayName().substring(0, getDisplayName().length()-1).toUpperCase();//TABLES TO TABLE
            }
        }
    }

    @Override
    public IObjectsToLoad[] getAllObjects() {
        return EdbObjectsToLoad.values();
    }

    @Override
    public IObjectsToLoad[] getRootObjects() {
        return new EdbObjectsToLoad[]{
                EdbObjectsToLoad.TABLES, EdbObjectsToLoad.FOREIGN_TABLES, EdbObjectsToLoad.VIEWS, EdbObjectsToLoad.MATERIALIZED_VIEWS,
                EdbObjectsToLoad.PROCEDURES, EdbObjectsToLoad.FUNCTIONS, EdbObjectsToLoad.TRIGGER_FUNCTIONS, EdbObjectsToLoad.PACKAGES,
                EdbObjectsToLoad.TYPES, EdbObjectsToLoad.TRIGGERS, EdbObjectsToLoad.CONSTRAINTS, EdbObjectsToLoad.INDEXES,
                EdbObjectsToLoad.SEQUENCES, EdbObjectsToLoad.AGGREGATES, EdbObjectsToLoad.DOMAINS, EdbObjectsToLoad.COLLATIONS,
                EdbObjectsToLoad.SYNONYMS
        }; //has to map the root nodes from the DB tree

    }
}
