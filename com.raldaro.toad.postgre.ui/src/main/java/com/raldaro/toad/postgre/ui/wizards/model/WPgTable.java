/*
 * Wizard model of a PostgreSQL table whose only addition is a table type, either standard or one
 * of two temporary kinds.
 */
package com.raldaro.toad.postgre.ui.wizards.model;

import com.raldaro.toad.ui.wizards.model.WDbTable;

public final class WPgTable extends WDbTable<PgWDbColumn> {

    public static enum TableType{STANDARD, GLOBAL_TEMPORARY_TRANSACTION, GLOBAL_TEMPORARY_SESSION};

    /**
     * Starts as STANDARD, so a new table is not temporary.
     */
    private TableType tableType = TableType.STANDARD;
    
    public TableType getTableType() {
        return tableType;
    }

    public boolean isTemporaryTable() {
        return isTemporaryTableType(tableType);
    }
    
    /**
     * Compares by reference, so it is true only for the two GLOBAL_TEMPORARY constants; a String
     * such as "GLOBAL_TEMPORARY_SESSION" yields false.
     */
    public boolean isTemporaryTableType(final Object tableType) {
        return tableType == TableType.GLOBAL_TEMPORARY_SESSION || tableType == TableType.GLOBAL_TEMPORARY_TRANSACTION;
    }

    public void setTableType(final TableType tableType) {
        this.tableType = tableType;
    }

}
