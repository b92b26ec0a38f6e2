package com.raldaro.toad.execution.sql;

import com.raldaro.toad.core.dbstructdef.dbometadata.DbColumnMetaData;
import com.raldaro.toad.model.ISqlColumn;

/**
 * Extension of {@link SqlScriptProperties} for column of data base.
 *
 * @param <C> ISqlColumn
 * @param <M> DbColumnMetaData
 */
public abstract class SqlScriptPropertiesColumn<C extends ISqlColumn, M extends DbColumnMetaData>  extends SqlScriptProperties{

    /**
     * The maximum length of the names of the columns. 
     */
    private int maxColumnNamesLength;
    
    /**
     * Data base column.
     */
    private C dbColumn;
    
    /**
     * Column metadata, either set directly or loaded on first use by getPropertiesMetaData.
     */
    private M columnMetaData;

    public int getMaxColumnNamesLength() {
        return maxColumnNamesLength;
    }

    public void setMaxColumnNamesLength(int value) {
        this.maxColumnNamesLength = value;
    }

    /**
     * @return Data base column.
     */
    public C getDbColumn() {
        return this.dbColumn;
    }

    /**
     * @param value the new value of column
     */
    public void setDbColumn(C value) {
        this.dbColumn = value;
    }
    
    /**
     * @return columns meta data
     */
    public M getColumnMetaData() {
        return columnMetaData;
    }

    /**
     * @param value the new value of columns meta data
     */
    public void setColumnMetaData(M value) {
        columnMetaData= value;
    }

    /**
     * @return Properties meta data of data base column.
     */
    public M getPropertiesMetaData() {
        if (this.columnMetaData == null && getDbColumn() != null) {
            this.columnMetaData = getColumnMetadata();
        }
        return this.columnMetaData;
    }
    
    /**
     * Returns meta data.
     * 
     * @return meta data 
     */
    protected abstract M getColumnMetadata();
}
