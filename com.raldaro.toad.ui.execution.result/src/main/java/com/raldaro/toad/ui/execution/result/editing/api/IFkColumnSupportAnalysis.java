package com.raldaro.toad.ui.execution.result.editing.api;

import com.raldaro.toad.model.IForeignKey;

import java.util.Collection;
import java.util.Collections;

/**
 *  Viewer fk mark support.
 */
public interface IFkColumnSupportAnalysis {
    
    /**
     * The fallback used when no foreign key data exists: no column is a foreign key column, the
     * key lists are empty, and every lookup returns -1.
     */
    IFkColumnSupportAnalysis NO_SUPPORT = new IFkColumnSupportAnalysis() {

        @Override
        public boolean isFkColumn(int columnIndex) {
            return false;
        }

        @Override
        public Collection<IForeignKey> getForeignKeys(int columIndex) {
            return Collections.<IForeignKey>emptyList();
        }

        @Override
        public int getColumnIndex(String colName) {
            return -1;
        }
    };

    /**
     * Returns true if the column belongs to some foreign key or false otherwise.
     */
    boolean isFkColumn(int columnIndex);

    /**
     * Returns collection of foreign keys that given column belongs to.
     * @param columnIndex
     * @return
     */
    Collection<IForeignKey> getForeignKeys(int columnIndex);

    /**
     *  Returns index of column with name colName or -1 if such column doesn't exists or it is not fk column.
     * @param colName
     * @return
     */
    int                     getColumnIndex(String colName);
}
