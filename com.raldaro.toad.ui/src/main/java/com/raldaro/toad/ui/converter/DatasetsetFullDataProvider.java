/*
 * Supplies a conversion with the rows of a result set's command, re-run so that every row is read,
 * but only through a filtered and reordered subset of columns. At construction the convertable
 * object's visible column order is narrowed to columns that can be turned into database
 * expressions, are marked exportable and are not ignored. The surviving one-based result set
 * indexes are stored in columns. The column count, name, type and value overrides then translate
 * the caller's position through that array, so callers see a dense numbering over the kept columns
 * only.
 */
package com.raldaro.toad.ui.converter;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.qp5.ChunkType;
import com.raldaro.toad.ui.wizards.data.IResultSetConvertableObject;
import com.raldaro.toad.util.logging.Logger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DatasetsetFullDataProvider extends ResultSetDataProvider {

    /**
     * Field initializers run after the superclass constructor returns, so this sees the rs and dbo
     * state that constructor set up; the array stays fixed afterwards.
     */
    private final int[] columns = getOrderedColumns();

    public DatasetsetFullDataProvider(IWSqlConvertableObject dbo, IConverterProperty cp) throws SQLException {
        super(dbo, cp);
    }

    private int[] getOrderedColumns() {
        try {
            List<Integer> columns = new ArrayList<>();

            if (rs == null) {
                return new int[0];
            }

            int[] columnOrder = ((IResultSetConvertableObject) dbo).getOrderedVisibleColumns();
            // Visible columns are zero-based and result set indexes one-based: an order of {2, 0}
            // yields candidates 3 and 1, kept in that order.
            for (int columnIndex : columnOrder) {
                int expectedIndex = columnIndex + 1;
                if (canConvertToDbExpression(expectedIndex) && canExport(expectedIndex) && !isIgnored(expectedIndex)) {
                    columns.add(expectedIndex);
                }
            }

            return columns.stream().mapToInt(Integer::intValue).toArray();
        } catch (ConverterException e) {
            Logger.getLogger(getClass()).warn(e);
            return new int[0];
        }
    }

    private boolean canExport(int index) {
        IExportColumnType exportColumn = getExportColumn(dbo.getColumns(), index);
        if (exportColumn != null) {
            return exportColumn.isCanExport();
        }
        return false;
    }

    /**
     * Matches by the result set's column name, not by position; if the metadata call fails the
     * name stays null, which by the equals contract matches no name, so null is returned and
     * canExport gives false.
     */
    private IExportColumnType getExportColumn(List<IExportColumnType> exportColumns, int index) {
        String columnName = null;
        try {
            columnName = rs.getMetaData().getColumnName(index);
        } catch (SQLException e) {
            Logger.getLogger(getClass()).error(e);
        }
        for (IExportColumnType exportColumn : exportColumns) {
            if (exportColumn.getName().equals(columnName)) {
                return exportColumn;
            }
        }

        return null;
    }

    /**
     * Unlike canExport, this looks the column up by position in dbo.getColumns(); it reports
     * ignored only when that column is among those of the chosen column types and carries the
     * ignore flag, and an index past the end of the list is never ignored.
     */
    private boolean isIgnored(int index) {
        List<IExportColumnType> allColumns = dbo.getColumns();
        List<IExportColumnType> cols = dbo.getColumns(cp.getColumnTypes());
        if (allColumns.size() >= index) {
            if (cols.contains(allColumns.get(index - 1))) {
                if (!allColumns.get(index - 1).isIgnore()) {
                    return false;
                } else {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean canConvertToDbExpression(int index) throws ConverterException {
        return super.getColumnDataType(index).getValueConvertor().canConvertToDbExpression();
    }

    @Override
    protected Executable getSelectQuery(IWSqlConvertableObject dbo) {
        IExecutable resultComand = ((IResultSetConvertableObject) dbo).getResultComand();
        String source = resultComand.getOriginalSource();
        
        // For an explain plan the processed source is used instead of the original text.
        if (ChunkType.EXPLAIN_PLAN.equals(resultComand.getChunkType())) {
            source = resultComand.getSource();
        }

        if (dbo.getDbo() != null) {
            // Everything from the last " limit " onward is cut so the export reads all rows, unless
            // a closing parenthesis follows it (a subquery limit); a "limit" word appearing after a
            // real LIMIT clause would cut more.
            int limitIndex = source.toLowerCase().lastIndexOf(" limit ");
            if (limitIndex >= 0 && source.indexOf(')', limitIndex) < 0) {
                source = source.substring(0, limitIndex);
            }

            // drop the row identifier columns (ROWID, ctid) appended to the select list
            source = source.replaceFirst(", ROWID FROM", " FROM");
            source = source.replaceFirst(",ctid from", " from");
            source = source.replaceFirst(",ctid FROM", " FROM");
        }

        Executable newCommand = new Executable(source);
        // Parameters are carried over so the re-run statement binds the same values.
        newCommand.setParameter(resultComand.getParameters());
        return newCommand;
    }

    @Override
    public int getColumnCount() throws SQLException {
        return columns.length;
    }

    @Override
    public DbDataType getColumnDataType(int column) throws ConverterException {
        // Example: with columns {3, 1}, position 1 reads result set column 3 and position 2 reads
        // column 1.
        return super.getColumnDataType(columns[column - 1]);
    }

    @Override
    public String getColumnName(int column) throws SQLException {
        return super.getColumnName(columns[column - 1]);
    }

    @Override
    public Object getObject(IConnector cn, int columnIndex) throws SQLException {
        return super.getObject(cn, columns[columnIndex - 1]);
    }
}
