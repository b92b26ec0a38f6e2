/*
 * Model of one entry in an index's column list. An entry is either a table column with a sort
 * order, NULLS choice, operator class and collation, or a free-text expression. An expression
 * entry has no column, so getColumnName and getDataType check for a null column and then return
 * the expression text and an empty type.
 */
package com.raldaro.toad.postgre.ui.wizards.schemabrowser.index;

import com.raldaro.toad.postgre.model.PgColumn;
import com.raldaro.toad.ui.objectexplorer.wizards.index.WIndexColumn;

public class WPgIndexColumn extends WIndexColumn {
    
    public static final String PROPERTY_OPERATOR_CLASS = "operatorClass";
    public static final String PROPERTY_COLLATION = "collation";

    /**
     * Stays empty for column entries.
     */
    private String function = "";
    /**
     * These fields hold the display strings chosen in the column dialog.
     */
    private String nulls;
    private String operatorClass;
    private String collation;


    public WPgIndexColumn(PgColumn column, boolean ascending, String nulls, String operatorClass, String collation) {
        super(column, ascending);
        this.nulls = nulls;
        this.operatorClass = operatorClass;
        this.collation = collation;
    }

    public WPgIndexColumn(String function) {
        // Expression entries have a null column and ascending order, and their other string fields
        // are set to empty strings.
        super(null, true);
        this.function = function;
        this.nulls = "";
        this.operatorClass = "";
        this.collation = "";
    }

    @Override
    public String getColumnName() {
        if (this.getColumn() != null) {
            return super.getColumnName();
        }
        return this.function;
    }
    
    @Override
    public String getDataType() {
        if (this.getColumn() != null) {
            return super.getDataType();
        }
        return "";
    }

    public String getFunction() {
        return function;
    }
    
    public String getNulls() {
        return nulls;
    }
    
    public String getCollation() {
        return collation;
    }
    
    public void setFunction(String function) {
        this.function = function;
    }

    public void setNulls(String nulls) {
        this.nulls = nulls;
    }

    public void setCollation(String collation) {
        this.collation = collation;
    }

    public String getOperatorClass() {
        return operatorClass;
    }

    public void setOperatorClass(String operatorClass) {
        this.operatorClass = operatorClass;
    }
}
