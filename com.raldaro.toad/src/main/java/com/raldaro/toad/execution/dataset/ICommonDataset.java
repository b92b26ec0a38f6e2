/*
 * Read access to tabular values by column index or name. The typed getters read the current row,
 * which next() advances, while get(rowIndex, index) reads any cell directly; IDataset and
 * MetadataDataset both implement this interface.
 */
package com.raldaro.toad.execution.dataset;

import java.util.Date;

public interface ICommonDataset {
    boolean exists(String name);

    <T> T get(int index);

    Object get(int rowIndex, int index);

    <T> T get(String columnName);

    int getCurrentRowIndex();

    Date getDate(int index);

    Date getDate(String columnName);

    int getInt(int index);

    int getInt(int index, int nullValue);

    int getInt(String columnName);

    int getInt(String columnName, int nullValue);

    long getLong(int index);

    long getLong(int index, long nullValue);

    long getLong(String columnName);

    long getLong(String columnName, long nullValue);

    int getRowCount();

    String getString(int index);

    String getString(int index, String nullValue);

    String getString(String columnName);

    String getString(String columnName, String nullValue);

    /**
     * Returns false once no row follows; AbstractDataset then sets its cursor to EOF.
     */
    boolean next();
}
