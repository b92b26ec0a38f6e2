/*
 * String keys that name the Redshift-specific queries for functions, tables and procedures.
 * Callers pass them to RedshiftQueryLibrary.query, which looks them up in the Redshift query maps
 * and falls back to the PostgreSQL library for other keys.
 */
package com.raldaro.toad.redshift.core.ql;

public class RedshiftQueryIds {

    public static final String REDSHIFT_FUNCTION_LIST_QID = "REDSHIFT_FUNCTION_LIST";
    public static final String REDSHIFT_FUNCTION_DEF_QID = "REDSHIFT_FUNCTION_DEFINITION";
    public static final String REDSHIFT_FUNCTION_ARGUMENTS_QID = "REDSHIFT_FUNCTION_ARGUMENTS";

    public static final String REDSHIFT_TABLE_LIST_QID = "REDSHIFT_TABLE_LIST";

    public static final String REDSHIFT_PROCEDURE_LIST_QID = "REDSHIFT_PROCEDURE_LIST";
    public static final String REDSHIFT_PROCEDURE_DEF_QID = "REDSHIFT_PROCEDURE_DEFINITION";
    public static final String REDSHIFT_PROCEDURE_ARGUMENTS_QID = "REDSHIFT_PROCEDURE_ARGUMENTS";
    /**
     * Private so the class serves only as a holder of constants and is never instantiated.
     */
    private RedshiftQueryIds() {
        // no-op
    }

}
