/*
 * One row of the index column table. It wraps an ISqlColumn and an ascending flag; the name and
 * data type are read from the column on every call. Only the ascending flag can change, and each
 * change fires a property change, which the table's label maps and the code preview listen for.
 */
package com.raldaro.toad.ui.objectexplorer.wizards.index;

import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.model.visitor.DboNameFactory;
import com.raldaro.toad.ui.wizards.model.SimpleWizardObject;

public class WIndexColumn extends SimpleWizardObject {

    public static final String PROPERTY_COLUMN_NAME = "columnName";
    public static final String PROPERTY_DATA_TYPE = "dataType";
    public static final String PROPERTY_ASCENDING = "ascending";

    private final ISqlColumn column;
    private boolean ascending;

    /**
     * getDataType and getName dereference column, so a null column makes them throw.
     */
    public WIndexColumn(ISqlColumn column, boolean ascending) {
        this.column = column;
        this.ascending = ascending;
    }

    public String getColumnName() {
        return DboNameFactory.createDisplayName(column);
    }

    public String getDataType() {
        return column.getDataType().getDisplayName();
    }

    public ISqlColumn getColumn() {
        return column;
    }

    public boolean isAscending() {
        return ascending;
    }

    public void setAscending(boolean ascending) {
        // Captures the old value before assignment, so the event carries both the old and the new
        // flag.
        Boolean b = this.ascending;
        this.ascending = ascending;
        firePropertyChange(PROPERTY_ASCENDING, b, ascending);
    }

    public String getName() {
        return column.getName();
    }
}
