package com.raldaro.toad.dbmodel.edb.impl.edb.loader.ql;

/**
 * Query IDs for version-specific EDB function and procedure queries; each value equals its
 * constant name.
 */
public final class EdbQueryIds {
    public static final String EDB_FUNCTION_10 = "EDB_FUNCTION_10";
    public static final String EDB_FUNCTION_11 = "EDB_FUNCTION_11";
    public static final String EDB_FUNCTION_96 = "EDB_FUNCTION_96";
    public static final String EDB_PROCEDURE_11 = "EDB_PROCEDURE_11";
    public static final String EDB_PROCEDURE_10 = "EDB_PROCEDURE_10";
    public static final String EDB_PROCEDURE_96 = "EDB_PROCEDURE_96";

    private EdbQueryIds() {
    }
}
