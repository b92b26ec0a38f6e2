/*
 * String keys for looking up individual queries, shared as constants so the query maps and their
 * callers use the same identifiers.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.ql;

public class PostgreQueryIds {
    /**
     * Private so the class is only a holder of constants and is never instantiated.
     */
    private PostgreQueryIds() {
    }

    public static final String FUNCTION_ALL_QUERY_94 = "FUNCTION_ALL_QUERY_94";
    public static final String FUNCTION_ALL_QUERY_96 = "FUNCTION_ALL_QUERY_96";
    public static final String FUNCTION_ALL_QUERY_10 = "FUNCTION_ALL_QUERY_10";
    public static final String FUNCTION_ALL_QUERY_11 = "FUNCTION_ALL_QUERY_11";
    public static final String PROCEDURE_ALL_QUERY_11 = "PROCEDURE_ALL_QUERY_11";

    public static final String TRIGGER_FUNCTION_ALL_QUERY_94 = "TRIGGER_FUNCTION_ALL_QUERY_94";
    public static final String TRIGGER_FUNCTION_ALL_QUERY_96 = "TRIGGER_FUNCTION_ALL_QUERY_96";
    public static final String TRIGGER_FUNCTION_ALL_QUERY_10 = "TRIGGER_FUNCTION_ALL_QUERY_10";
    public static final String TRIGGER_FUNCTION_ALL_QUERY_11 = "TRIGGER_FUNCTION_ALL_QUERY_11";

    public static final String INDEXES_94 = "INDEXES_94";
    public static final String INDEXES_96 = "INDEXES_96";

    public static final String VIEW_ALL_QUERY_94 = "VIEW_ALL_QUERY_94";

    public static final String SEQUENCES_94_A = "SEQUENCES_94_A";
    public static final String SEQUENCES_94_B = "SEQUENCES_94_B";
    /**
     * Unlike the other constants, this value differs from the constant's own name and carries a
     * PG_ prefix, so lookups must use the value, not the field name.
     */
    public static final String SEQUENCE_OWNED_BY = "PG_SEQUENCE_OWNED_BY";
    public static final String SEQUENCES_10 = "SEQUENCES_10";

    public static final String COMPOSITE_TYPES_LIST = "COMPOSITE_TYPES_LIST";
    public static final String COMPOSITE_TYPES_ATTRIBUTES = "COMPOSITE_TYPES_ATTRIBUTES";

}
