/*
 * Table wizard model for MySQL that adds the table type, storage engine, character set and
 * collation to WDbTable's columns. The connector given at construction is used only to look up
 * defaults: when the table has no character set or collation of its own, the container for the
 * table's scope supplies it. Only the table type setter fires a property change.
 */
package com.raldaro.toad.mysql.ui.wizards.model;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.ICharsetSupport;
import com.raldaro.toad.model.ICollateSupport;
import com.raldaro.toad.mysql.model.MySqlEngineType;
import com.raldaro.toad.ui.wizards.model.WDbTable;
import com.raldaro.toad.util.string.Str;

public final class WMySqlTable extends WDbTable<MySqlWDbColumn> implements ICollateSupport {

    public enum TableType {
        STANDARD,
        GLOBAL_TEMPORARY_SESSION
    }

    private TableType tableType = TableType.STANDARD;
    private MySqlEngineType engineType = MySqlEngineType.UNKNOWN;
    private String collation = null;
    private String characterSet = null;
    private IConnector connector = null;

    public WMySqlTable(IConnector connector) {
        this.connector = connector;
    }

    public TableType getTableType() {
        return tableType;
    }

    /**
     * True only for GLOBAL_TEMPORARY_SESSION; STANDARD gives false.
     */
    public boolean isTemporaryTable() {
        return isTemporaryTableType(tableType);
    }

    /**
     * Any argument other than GLOBAL_TEMPORARY_SESSION, including null or an object that is not a
     * TableType, gives false.
     */
    public boolean isTemporaryTableType(Object tableType) {
        if (tableType == TableType.GLOBAL_TEMPORARY_SESSION)
            return true;
        return false;
    }

    public void setTableType(TableType value) {
        TableType oldTableType = this.tableType;
        this.tableType = value;
        firePropertyChange("tableType", oldTableType, value);
    }

    public MySqlEngineType getEngineType() {
        return engineType;
    }

    public void setEngineType(MySqlEngineType engineType) {
        this.engineType = engineType;
    }

    @Override
    public String getCollation() {
        return collation;
    }

    public void setCollation(String collation) {
        this.collation = collation;
    }

    @Override
    public String getCharacterSet() {
        return characterSet;
    }

    public void setCharacterSet(String characterSet) {
        this.characterSet = characterSet;
    }

    @Override
    public String getDefaultCollation() {
        // Falls back to the container only when Str.isEmpty holds; the container must implement
        // ICollateSupport or the cast fails, and a null connector throws NullPointerException
        // here.
        return Str.isEmpty(collation) ? ((ICollateSupport)connector.getContainer(getScopeName())).getDefaultCollation()
                                      : collation;
    }

    @Override
    public String getDefaultCharacterSet() {
        // Same fallback for the character set, with the container cast to ICharsetSupport.
        return Str.isEmpty(characterSet) ? ((ICharsetSupport)connector.getContainer(getScopeName())).getDefaultCharacterSet()
                                         : characterSet;
    }
}
