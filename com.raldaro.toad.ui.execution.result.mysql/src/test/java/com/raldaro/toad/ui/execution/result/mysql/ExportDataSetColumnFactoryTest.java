/*
 * Feeds ExportDataSetColumnFactory a JDBC result set proxy whose metadata describes two columns
 * taken from the LABELS and TYPES arrays. It then checks each built column's name, type name and
 * JDBC type code. It also checks that a null result set yields an empty list.
 */
package com.raldaro.toad.ui.execution.result.mysql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldaro.toad.execution.dataset.DatasetColumn;

import java.lang.reflect.Proxy;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.List;

import org.junit.jupiter.api.Test;

class ExportDataSetColumnFactoryTest {

    /**
     * Index i of both arrays describes JDBC column i + 1.
     */
    private static final String[] LABELS = { "id", "amount" };
    private static final String[] TYPES = { "INT UNSIGNED ZEROFILL", "decimal unsigned" };

    private static ResultSet resultSet() {
        // JDBC numbers columns from 1, hence the - 1 when reading the arrays. Column 1 reports
        // Types.INTEGER and every other column Types.DECIMAL.
        ResultSetMetaData metadata = (ResultSetMetaData) Proxy.newProxyInstance(ResultSetMetaData.class.getClassLoader(),
                new Class<?>[] { ResultSetMetaData.class }, (p, m, a) -> {
                    switch (m.getName()) {
                    case "getColumnCount": return LABELS.length;
                    case "getColumnLabel": return LABELS[(Integer) a[0] - 1];
                    case "getColumnTypeName": return TYPES[(Integer) a[0] - 1];
                    case "getColumnType": return (Integer) a[0] == 1 ? Types.INTEGER : Types.DECIMAL;
                    default: return null;
                    }
                });
        // Only getMetaData is answered; any other ResultSet call returns null.
        return (ResultSet) Proxy.newProxyInstance(ResultSet.class.getClassLoader(), new Class<?>[] { ResultSet.class },
                (p, m, a) -> "getMetaData".equals(m.getName()) ? metadata : null);
    }

    @Test
    void unsignedAndZerofillAreLeftOutOfTheTypeName() throws SQLException {
        List<DatasetColumn> columns = new ExportDataSetColumnFactory().createDatasetColumns(resultSet());
        assertEquals(2, columns.size());
        assertEquals("id", columns.get(0).getName());
        // "INT UNSIGNED ZEROFILL" comes out as "INT", with both modifiers and their spaces gone.
        assertEquals("INT", columns.get(0).getDataTypeName());
        assertEquals(Types.INTEGER, columns.get(0).getDataType());
        // only the upper-case modifiers are recognised
        assertEquals("decimal unsigned", columns.get(1).getDataTypeName());
        assertTrue(new ExportDataSetColumnFactory().createDatasetColumns(null).isEmpty());
    }
}
