/*
 * Wizard model of a PostgreSQL sequence that keeps each option as a string or flag and fires a
 * property change whenever one is set. Numeric options are held as text, and the owned flag sits
 * alongside the table and column names.
 */
package com.raldaro.toad.postgre.ui.wizards.model;

import com.raldaro.toad.ui.wizards.model.IWSequenceObject;
import com.raldaro.toad.ui.wizards.model.WDbStoredObject;

public class WPgSequence extends WDbStoredObject implements IWSequenceObject {

    /**
     * Defaults: start 1, minimum 1, increment 1, empty maximum, cycle off, cache "NOCACHE" with
     * size "20".
     */
    private String startWith = "1";
    private String minValue = "1";
    private String maxValue = "";
    private String incrementBy = "1";
    /**
     * The no-minimum and no-maximum flags are kept apart from minValue and maxValue; setting
     * either one does not change the other.
     */
    private boolean noMinValue = false;
    private boolean noMaxValue = false;
    private boolean cycle = false;
    private String cache = "NOCACHE";
    private String cacheSize = "20";
    /**
     * Table and column names start as null.
     */
    private String tableName;
    private String columnName;

    private boolean owned = false;

    public WPgSequence() {

        super(DbObjectTypes.SEQUENCE);
    }

    public String getCache() {
        return cache;
    }

    public String getCacheSize() {
        return cacheSize;
    }

    public String getColumnName() {
        return columnName;
    }

    public boolean getCycle() {
        return cycle;
    }

    public String getIncrementBy() {
        return incrementBy;
    }

    public String getMaxValue() {
        return maxValue;
    }

    public String getMinValue() {
        return minValue;
    }

    public boolean getNoMaxValue() {
        return noMaxValue;
    }

    public boolean getNoMinValue() {
        return noMinValue;
    }

    public boolean getOwned() {
        return owned;
    }

    public String getStartWith() {
        return startWith;
    }

    public String getTableName() {
        return tableName;
    }

    /**
     * Fires "cache" with the old and new text; cacheSize is a separate property and does not
     * change here.
     */
    public void setCache(String cache) {
        final String oldValue = this.cache;
        this.cache = cache;
        firePropertyChange("cache", oldValue, cache);
    }

    public void setCacheSize(String cacheSize) {
        final String oldValue = this.cacheSize;
        this.cacheSize = cacheSize;
        firePropertyChange("cacheSize", oldValue, cacheSize);
    }

    public void setColumnName(String columnName) {
        final String oldValue = this.columnName;
        this.columnName = columnName;
        firePropertyChange("columnName", oldValue, columnName);
    }

    public void setCycle(boolean cycle) {
        // Boxes the old value so the change event carries Boolean objects.
        final Boolean oldValue = this.cycle;
        this.cycle = cycle;
        firePropertyChange("cycle", oldValue, cycle);
    }

    public void setIncrementBy(String incrementBy) {
        final String oldValue = this.incrementBy;
        this.incrementBy = incrementBy;
        firePropertyChange("incrementBy", oldValue, incrementBy);
    }

    public void setMaxValue(String maxValue) {
        final String oldValue = this.maxValue;
        this.maxValue = maxValue;
        firePropertyChange("maxValue", oldValue, maxValue);
    }

    public void setMinValue(String minValue) {
        final String oldValue = this.minValue;
        this.minValue = minValue;
        firePropertyChange("minValue", oldValue, minValue);
    }

    public void setNoMaxValue(boolean noMaxValue) {
        final Boolean oldValue = this.noMaxValue;
        this.noMaxValue = noMaxValue;
        firePropertyChange("noMaxValue", oldValue, noMaxValue);
    }

    public void setNoMinValue(boolean noMinValue) {
        final Boolean oldValue = this.noMinValue;
        this.noMinValue = noMinValue;
        firePropertyChange("noMinValue", oldValue, noMinValue);
    }

    /**
     * Only records and announces the flag; tableName and columnName are not touched.
     */
    public void setOwned(boolean owned) {
        final Boolean oldValue = this.owned;
        this.owned = owned;
        firePropertyChange("owned", oldValue, owned);
    }

    /**
     * Stores the text as given, without checking that it parses as a number.
     */
    public void setStartWith(String startWith) {
        final String oldValue = this.startWith;
        this.startWith = startWith;
        firePropertyChange("startWith", oldValue, startWith);
    }

    /**
     * Fires a "tableName" event with the previous value, which is null before the first call.
     */
    public void setTableName(String tableName) {
        final String oldValue = this.tableName;
        this.tableName = tableName;
        firePropertyChange("tableName", oldValue, tableName);
    }
}
