/*
 * Holds script option sets for object kinds found only on this platform. Its single constant,
 * PACKAGE, sets both the SCHEMA and COMMENT options to false.
 */
package com.raldaro.toad.edb.core.sql;

import com.raldaro.toad.execution.sql.SqlScriptOption;

    public enum EEdbSqlScriptOptions {

        PACKAGE(new SqlScriptOption[]{
                new SqlScriptOption(SqlScriptOption.SqlScriptOptionType.SCHEMA, false),
                new SqlScriptOption(SqlScriptOption.SqlScriptOptionType.COMMENT, false)
        })
        ;

        private SqlScriptOption[] options;

        private EEdbSqlScriptOptions(SqlScriptOption[] options) {
            this.options = options;
        }

        /**
         * Returns the constant's own array, so changing an element changes it for every later
         * caller.
         */
        public SqlScriptOption[] getOptions() {
            return options;
        }
    }
