package com.raldaro.toad.dbmodel.serialization.mysql.dtos;

import com.raldaro.toad.dbmodel.serialization.dtos.ColumnProperties;

/**
 * Class represents MySql specific column properties
 */
public class MySqlColumnProperties extends ColumnProperties {
    /**
     * This is a Boolean rather than a boolean, so null means the value was not specified, which is
     * distinct from false.
     */
    private Boolean autoincrement;
    private String columnFormat;
    private String storage;
    /**
     * Holds the on-update value as a string.
     */
    private String onUpdate;

    /**
     * Holds the column's expression; persistence below is kept alongside it as a string.
     */
    private String expression;
    private String persistence;

    /**
     * Holds the column's storage type as a string, separate from the storage field above.
     */
    private String storageType;

    /**
     * @return true if autoincrement is set
     */
    public Boolean isAutoincrement() {
        return autoincrement;
    }

    /**
     * @param autoincrement is set autoincrement for column
     */
    public void setAutoincrement(Boolean autoincrement) {
        this.autoincrement = autoincrement;
    }

    /**
     * @return {@link ColumnFormat} value
     */
    public String getColumnFormat() {
        return columnFormat;
    }

    /**
     * @param columnFormat {@link ColumnFormat} value to set
     */
    public void setColumnFormat(String columnFormat) {
        this.columnFormat = columnFormat;
    }


    /**
     * @return {@link Storage} value
     */
    public String getStorage() {
        return storage;
    }

    /**
     * @param storage {@link Storage} value to set
     */
    public void setStorage(String storage) {
        this.storage = storage;
    }

    /**
     * @return expression
     */
    public String getExpression() {
        return expression;
    }

    /**
     * @param expression expression to set
     */
    public void setExpression(String expression) {
        this.expression = expression;
    }

    /**
     * @return 'persistence' value
     */
    public String getPersistence() {
        return persistence;
    }

    /**
     * @param persistance value to set for 'persistence'
     */
    public void setPersistence(String persistance) {
        this.persistence = persistance;
    }

    /**
     * @return 'storage type' value
     */
    public String getStorageType() {
        return storageType;
    }

    /**
     * @param storageType 'storage type' value to set
     */
    public void setStorageType(String storageType) {
        this.storageType = storageType;
    }

    /**
     * @return 'on update' value
     */
    public String getOnUpdate() {
        return onUpdate;
    }

    /**
     * @param onUpdate value of 'on update' to set
     */
    public void setOnUpdate(String onUpdate) {
        this.onUpdate = onUpdate;
    }

}
