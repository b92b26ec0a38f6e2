/*
 * Fixed lists of SqlScriptOption entries, one list per enum constant. Each entry pairs a
 * SqlScriptOptionType with a boolean flag. Each constant builds its array once, when the enum is
 * initialised, and getOptions hands that array out.
 */
package com.raldaro.toad.mysql.core.sql;

import com.raldaro.toad.execution.sql.SqlScriptOption;
import com.raldaro.toad.execution.sql.SqlScriptOption.SqlScriptOptionType;

public enum EMySqlScriptOptions {

    /**
     * DEFAULT and CONSTRAINT_OPTIONS hold the same single entry (SCHEMA, true), but each has its
     * own array, so changing one array leaves the other as it is.
     */
    DEFAULT(new SqlScriptOption[] { new SqlScriptOption(SqlScriptOptionType.SCHEMA, true) }),
    /**
     * getOptions returns the entries in the order they are written here.
     */
    TABLE_OPTIONS(new SqlScriptOption[] { new SqlScriptOption(SqlScriptOptionType.SCHEMA, true),
            new SqlScriptOption(SqlScriptOptionType.TABLE_OPTIONS, true),
            new SqlScriptOption(SqlScriptOptionType.COMMENT, true),
            new SqlScriptOption(SqlScriptOptionType.INDEX, false),
            new SqlScriptOption(SqlScriptOptionType.CONSTRAINTS, true),
            new SqlScriptOption(SqlScriptOptionType.TRIGGERS, false) }),
    VIEW_OPTIONS(
            new SqlScriptOption[] { new SqlScriptOption(SqlScriptOptionType.SCHEMA, true),
                    new SqlScriptOption(SqlScriptOptionType.COLUMNS, true),
                    new SqlScriptOption(SqlScriptOptionType.DEFINER, true) }),
    ROUTINE_EVENT_OPTIONS(new SqlScriptOption[] { new SqlScriptOption(SqlScriptOptionType.SCHEMA, true),
            new SqlScriptOption(SqlScriptOptionType.DROP_IF_EXISTS, true),
            new SqlScriptOption(SqlScriptOptionType.DEFINER, true),
            new SqlScriptOption(SqlScriptOptionType.COMMENT, true) }),

    TRIGGER_OPTIONS(
            new SqlScriptOption[] { new SqlScriptOption(SqlScriptOptionType.SCHEMA, true),
                    new SqlScriptOption(SqlScriptOptionType.DROP_IF_EXISTS, true),
                    new SqlScriptOption(SqlScriptOptionType.DEFINER, true) }),

    CONSTRAINT_OPTIONS(new SqlScriptOption[] { new SqlScriptOption(SqlScriptOptionType.SCHEMA, true) }),
    /**
     * USER_OPTIONS is the only set in which SCHEMA carries false. The three privilege sets that
     * lack SCHEMA do not carry it at all.
     */
    USER_OPTIONS(
            new SqlScriptOption[] { new SqlScriptOption(SqlScriptOptionType.GRANTS, true),
                    new SqlScriptOption(SqlScriptOptionType.SCHEMA, false) }),

    USER_PRIVILEGES_OPTIONS(
            new SqlScriptOption[] { new SqlScriptOption(SqlScriptOptionType.SCHEMA, true),
                    new SqlScriptOption(SqlScriptOptionType.INCLUDE_INHERITED_PRIVILEGES, true) }),
    DATABASE_PRIVILEGES_OPTIONS(
            new SqlScriptOption[] {
                    new SqlScriptOption(SqlScriptOptionType.INCLUDE_INHERITED_PRIVILEGES, true) }),
    /**
     * QUERYABLE_PRIVILEGES_OPTIONS and ROUTINE_PRIVILEGES_OPTIONS have identical contents, held in
     * separate arrays.
     */
    QUERYABLE_PRIVILEGES_OPTIONS(new SqlScriptOption[] { new SqlScriptOption(SqlScriptOptionType.SHOW_OWNER, false),
            new SqlScriptOption(SqlScriptOptionType.INCLUDE_INHERITED_PRIVILEGES, false) }),
    ROUTINE_PRIVILEGES_OPTIONS(new SqlScriptOption[] { new SqlScriptOption(SqlScriptOptionType.SHOW_OWNER, false),
            new SqlScriptOption(SqlScriptOptionType.INCLUDE_INHERITED_PRIVILEGES, false) }),
    INDEX_OPTIONS(
            new SqlScriptOption[] { new SqlScriptOption(SqlScriptOptionType.SCHEMA, true),
                    new SqlScriptOption(SqlScriptOptionType.COMMENT, true) });

    /**
     * The field is not final, but only the constructor assigns it.
     */
    private SqlScriptOption[] options;

    private EMySqlScriptOptions(SqlScriptOption[] options) {
        this.options = options;
    }

    /**
     * Returns the stored array itself, not a copy. Writing to it changes the constant for every
     * later caller, so callers must treat it as read-only.
     */
    public SqlScriptOption[] getOptions() {
        return this.options;
    }
}
