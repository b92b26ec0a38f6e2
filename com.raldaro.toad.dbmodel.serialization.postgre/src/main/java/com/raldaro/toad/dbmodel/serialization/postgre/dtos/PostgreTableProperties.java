/*
 * Extends the shared table properties with PostgreSQL storage options: the unlogged and OIDS
 * flags, tablespace, on-commit action, storage parameters, inherited tables and the table's type.
 * Values are stored and returned exactly as passed, with no copying or validation, so callers
 * share the map and array they hand in.
 */
package com.raldaro.toad.dbmodel.serialization.postgre.dtos;

import com.raldaro.toad.dbmodel.serialization.dtos.TableProperties;

import java.util.Map;

public class PostgreTableProperties extends TableProperties {

    private Boolean isUnlogged;
    private Boolean hasOIDS;
    private String tablespace;
    private String onCommit;
    /**
     * Unlike inheritedTables it has no default, so it stays null until set.
     */
    private Map<String, String> storageParameters;
    /**
     * Starts as an empty array, so a new object reports no inherited tables with length 0 instead
     * of null; a call to the setter replaces it with whatever array is given.
     */
    private PostgreReferencedObject[] inheritedTables = new PostgreReferencedObject[0];
    private PostgreReferencedObject tableType;

    public String getOnCommit() {
        return onCommit;
    }

    public void setOnCommit(final String onCommit) {
        this.onCommit = onCommit;
    }

    public Map<String, String> getStorageParameters() {
        return storageParameters;
    }

    public void setStorageParameters(final Map<String, String> storageParameters) {
        this.storageParameters = storageParameters;
    }

    public void setUnlogged(final Boolean isUnlogged) {
        this.isUnlogged = isUnlogged;
    }

    public PostgreReferencedObject[] getInheritedTables() {
        return inheritedTables;
    }

    public void setInheritedTables(final PostgreReferencedObject[] inheritedTables) {
        this.inheritedTables = inheritedTables;
    }

    public PostgreReferencedObject getTableType() {
        return tableType;
    }

    public void setTableType(final PostgreReferencedObject tableType) {
        this.tableType = tableType;
    }

    public Boolean getIsUnlogged() {
        return isUnlogged;
    }

    public Boolean getHasOIDS() {
        return hasOIDS;
    }

    public void setHasOIDS(final Boolean hasOIDS) {
        this.hasOIDS = hasOIDS;
    }

    public String getTablespace() {
        return tablespace;
    }

    public void setTablespace(final String tablespace) {
        this.tablespace = tablespace;
    }
}
