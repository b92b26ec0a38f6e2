/*
 * Adapts an IDataset to the read-only ICommonDataset view, passing row, column, row count and
 * cursor calls through to the wrapped dataset while doing its own type checks. The cursor lives
 * only in the wrapped dataset, so next() here advances it for every other user of that dataset
 * too. Numeric and date getters return the fallback for any value of the wrong type instead of
 * casting it. String getters log at debug level when a value is not already a String.
 */
package com.raldaro.toad.execution.dataset;

import com.raldaro.toad.util.logging.Logger;

import java.lang.reflect.Method;
import java.sql.Array;
import java.util.Date;

public class MetadataDataset implements ICommonDataset {

    /**
     * Wraps IDataset.EMPTY, whose getters return null or zero and whose next() returns false.
     */
    public static final MetadataDataset EMPTY = new MetadataDataset();
    private final IDataset dataset;

    private MetadataDataset() {
        this(IDataset.EMPTY);
    }

    public MetadataDataset(final IDataset ds) {
        dataset = ds;
    }

    @Override
    public boolean exists(final String name) {
        return dataset.exists(name);
    }

    @Override
    public <T> T get(final int index) {
        // Uses the wrapped dataset's cursor. In AbstractDataset the cursor starts at BOF (-1),
        // which no row list accepts, so next() must have returned true before this is called.
        return (T) get(getCurrentRowIndex(), index);
    }

    @Override
    public Object get(final int rowIndex, final int index) {
        return dataset.get(rowIndex, index);
    }

    @Override
    public <T> T get(final String columnName) {
        return dataset.get(columnName);
    }

    public int getColumnCount() {
        return dataset.getColumnCount();
    }

    @Override
    public int getCurrentRowIndex() {
        return dataset.getCurrentRowIndex();
    }

    @Override
    public Date getDate(final int index) {
        Object value = get(index);
        return value instanceof Date ? (Date) value : null;
    }

    @Override
    public Date getDate(final String columnName) {
        Object value = get(columnName);
        return value instanceof Date ? (Date) value : null;
    }

    @Override
    public int getInt(final int index) {
        return getInt(index, 0);
    }

    @Override
    public int getInt(final int index, final int nullValue) {
        Object value = get(index);
        // A non-Number value, such as the String "7", also yields nullValue rather than failing on
        // a cast.
        return value instanceof Number ? ((Number) value).intValue() : nullValue;
    }

    @Override
    public int getInt(final String columnName) {
        return getInt(columnName, 0);
    }

    @Override
    public int getInt(final String columnName, final int nullValue) {
        Object value = get(columnName);
        return value instanceof Number ? ((Number) value).intValue() : nullValue;
    }

    @Override
    public long getLong(final int index) {
        return getLong(index, 0);
    }

    @Override
    public long getLong(final int index, final long nullValue) {
        Object value = get(index);
        return value instanceof Number ? ((Number) value).longValue() : nullValue;
    }

    @Override
    public long getLong(final String columnName) {
        return getLong(columnName, 0);
    }

    @Override
    public long getLong(final String columnName, final long nullValue) {
        Object value = get(columnName);
        return value instanceof Number ? ((Number) value).longValue() : nullValue;
    }

    @Override
    public int getRowCount() {
        return dataset.getRowCount();
    }

    @Override
    public String getString(final int index) {
        return getString(index, null);
    }

    @Override
    public String getString(final int index, final String nullValue) {
        Object value = get(index);

        if (value == null) {
            return nullValue;
        }
        // The debug message names the column by this label, e.g. "index: 3".
        logIfNotAString("index: " + index, value);
        return value.toString();
    }

    @Override
    public String getString(final String columnName) {
        return getString(columnName, null);
    }

    @Override
    public String getString(final String columnName, final String nullValue) {
        Object value = get(columnName);

        if (value == null) {
            return nullValue;
        }
        logIfNotAString(columnName, value);
        // Byte arrays are decoded with the platform default charset; the index-based overload
        // above returns their toString() instead.
        if (value instanceof byte[]) {
            return new String((byte[]) value);
        }
        return value.toString();
    }

    private void logIfNotAString(final String columnName, final Object value) {
        if (!(value instanceof String)) {
            String msg = String.format("Return value for %s is not a String but %s.", columnName, value.getClass().getSimpleName());
            Logger.getLogger(getClass()).debug(msg);
        }
    }

    /**
     * Converts a JDBC Array or a PostgreSQL PGobject into strings; any other type, including a
     * plain String, gives an empty array.
     */
    private String[] getStringArray(final Object o) {
        if (o != null) {
            try {
                if (o instanceof Array) {
                    Object strArray = ((Array) o).getArray();
                    if (strArray instanceof String[]) {
                        return (String[]) strArray;
                    } else {
                        // Elements are copied by toString(), e.g. an Integer[] {1, 2} becomes
                        // {"1", "2"}.
                        Object[] objArr = (Object[]) strArray;
                        String[] arr = new String[objArr.length];
                        for (int i = 0; i < objArr.length; i++) {
                            arr[i] = objArr[i].toString();
                        }
                        return arr;
                    }
                } else {
                    // PostgreSQL object values are read reflectively to avoid a driver dependency
                    if (o.getClass().getSimpleName().equals("PGobject")) {
                        Method method = o.getClass().getMethod("getValue");
                        String str = (String) method.invoke(o);
                        // The object's text is split on single spaces, so "a b" becomes {"a",
                        // "b"}.
                        return str.split(" ");
                    }
                }
            } catch (Exception e) {
            }
        }
        // Null input, unsupported types and any exception raised while reading the array or
        // invoking getValue all end here with an empty array.
        return new String[0];

    }

    public String[] getStringArray(final String columnName) {
        Object val = get(columnName);
        // A null cell gives an empty array, never null, unlike AbstractDataset.getStringArray.
        if (val == null) {
            return new String[0];
        } else {
            return getStringArray(val);
        }
    }

    @Override
    public boolean next() {
        // A null wrapped dataset reports no further rows.
        return dataset != null ? dataset.next() : false;
    }

}
