/*
 * Result data for MySQL connections, built on SqlDataset. String reads turn missing cells into
 * empty text, and Long values are printed with their plain toString. The four TEXT column types
 * get fixed precisions instead of the value the base class reads from the metadata.
 */
package com.raldaro.toad.mysql.core.sql;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.execution.executor.SqlDataset;

import java.nio.charset.Charset;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public class MySqlDataset extends SqlDataset {
    public MySqlDataset(IConnector connector, Charset charset, ResultSet resultSet) throws SQLException {
        super(connector, charset, resultSet);
    }

    public MySqlDataset(IConnector connector, Charset charset) {
        super(connector, charset);
    }

    /**
     * A null cell yields an empty string rather than null. The cell is fetched twice, once for the
     * check and once for the text.
     */
    public String getString(int index) {
        return this.get(index) != null ? this.get(index).toString() : "";
    }

    public String getString(String name) {
        return this.get(name) != null ? this.get(name).toString() : "";
    }

    /**
     * The cell's text split on single spaces, as AbstractDataset reads it; null for a null value.
     */
    public String[] getStringArray(int index) {
        return super.getStringArray(index);
    }

    public String[] getStringArray(String name) {
        return super.getStringArray(name);
    }

    /**
     * Unlike getString, this path keeps null as null.
     */
    public String toString(int row, int column) {
        return this.toString(this.get(row, column));
    }

    public String toString(Object o) {
        // A Long skips the base formatting and goes straight to Long.toString, so 1234567L becomes
        // "1234567".
        return o == null ? null : (o instanceof Long ? o.toString() : super.toString(o));
    }

    /**
     * The type name is upper-cased first, so "text" and "TEXT" both match. A null name, or any
     * type not listed, falls back to the base precision.
     */
    protected Long getPrecision(ResultSetMetaData meta, int n) throws SQLException {
        String typeName = meta.getColumnTypeName(n);
        if (null != typeName) {
            String upperTypeName = typeName.toUpperCase();
            byte textKind = -1;
            // Each hash case is only a candidate match. The equals check is what sets textKind,
            // and textKind stays -1 when no name matches.
            switch (upperTypeName.hashCode()) {
                case -1290838615:
                    if (upperTypeName.equals("LONGTEXT")) {
                        textKind = 3;
                    }
                    break;
                case -1284506078:
                    if (upperTypeName.equals("MEDIUMTEXT")) {
                        textKind = 2;
                    }
                    break;
                case -1246689235:
                    if (upperTypeName.equals("TINYTEXT")) {
                        textKind = 0;
                    }
                    break;
                case 2571565:
                    if (upperTypeName.equals("TEXT")) {
                        textKind = 1;
                    }
            }

            // The fixed maximum byte lengths of TINYTEXT, TEXT, MEDIUMTEXT and LONGTEXT.
            switch (textKind) {
                case 0:
                    return 255L;
                case 1:
                    return 65535L;
                case 2:
                    return 16777215L;
                case 3:
                    // 4294967295 is 2^32 − 1. It is beyond int range, so it is built as a Long.
                    return Long.valueOf("4294967295");
                default:
                    return super.getPrecision(meta, n);
            }
        } else {
            return super.getPrecision(meta, n);
        }
    }
}
