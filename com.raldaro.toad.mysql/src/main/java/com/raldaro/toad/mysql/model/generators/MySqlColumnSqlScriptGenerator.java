/*
 * Builds MySQL column DDL text from script-column properties. getSqlSourceCode picks the output by
 * statement type. CREATE gives the quoted name, the full definition and a FIRST or AFTER position
 * clause. ALTER_COLUMN_DEFINITION gives only the definition. Every other type goes to the generic
 * column generator. Most attributes come from the properties metadata, while the default value,
 * the ON UPDATE flag and the scale come from the column metadata.
 */
package com.raldaro.toad.mysql.model.generators;

import com.raldaro.toad.core.dbstructdef.dbometadata.DbColumnSqlScriptGenerator;
import com.raldaro.toad.core.dbstructdef.dbometadata.DbObjectSqlScriptGenerator;
import com.raldaro.toad.core.dbstructdef.dbometadata.DbTableSqlScriptGenerator;
import com.raldaro.toad.execution.DbColumnStatementTypes;
import com.raldaro.toad.model.IColumn;
import com.raldaro.toad.model.IDataTypeHelper;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDefaultValue;
import com.raldaro.toad.model.ISqlTable;
import com.raldaro.toad.model.ITable;
import com.raldaro.toad.model.ITextHelper;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.extension.AutoIncrementableDataType;
import com.raldaro.toad.mysql.core.MySqlConnector;
import com.raldaro.toad.mysql.core.dbstructdef.dbometadata.MySqlDbColumnMetaData;
import com.raldaro.toad.mysql.core.ql.MySqlQueryLibrary;
import com.raldaro.toad.mysql.core.sql.MySqlSqlScriptPropertiesColumn;
import com.raldaro.toad.mysql.model.type.extension.MySqlNumericDataType;
import com.raldaro.toad.util.string.Str;

@Deprecated
public class MySqlColumnSqlScriptGenerator extends MySqlSqlScriptGenerator
{
    /**
     * Only the static methods are used, so no instance is created.
     */
    private MySqlColumnSqlScriptGenerator()
    {
        // empty constructor
    }

    private static String getColumnScript(MySqlSqlScriptPropertiesColumn aScriptColumn, IDbo aTable)
    {
        StringBuilder script = new StringBuilder();
        String parsedColumnName = aScriptColumn.getPropertiesMetaData().getName();
        // The raw name is turned into its SQL form for this connector before the definition is
        // appended after a space.
        parsedColumnName = DbObjectSqlScriptGenerator.getDbObjectSqlName(parsedColumnName, aScriptColumn.getConnector());
        script.append(parsedColumnName).append(" ");
        script.append(getColumnDefinition(aScriptColumn));
        script.append(getColumnPositionDefinition(aScriptColumn, aTable));
        return script.toString();
    }

    private static String getColumnPositionDefinition(MySqlSqlScriptPropertiesColumn aScriptColumn, IDbo aTable)
    {
        // Position clauses apply only to tables; any other object gets none.
        if (!(aTable instanceof ITable))
        {
            return "";
        }
        ITable table = (ITable) aTable;
        int position = aScriptColumn.getPropertiesMetaData().getPosition();
        // Position 0 places the column first.
        if (position == 0)
        {
            return " FIRST";
        }
        // A position past the table's column count yields no clause, so MySQL's default placement
        // at the end applies.
        if (position > table.getColumns().size())
        {
            return "";
        }
        // Position p means after the column at sorted index p-1; for example, position 2 gives
        // AFTER followed by the second column's unqualified script name.
        return new StringBuilder(" AFTER ").append(((IColumn) table.getColumnsSortedByPosition().get(position - 1)).getScriptName(false)).toString();
    }

    private static String getColumnOnUpdateDefinition(MySqlSqlScriptPropertiesColumn aScriptColumn)
    {
        boolean onUpdateCurrentTimestamp = aScriptColumn.getColumnMetaData().isOnUpdateCurrentTimestamp();
        Long scale = aScriptColumn.getColumnMetaData().getScale();
        // For example, scale 3 gives (3), and a null scale gives no parentheses.
        String scalePart = scale == null ? "" : new StringBuilder("(").append(scale).append(")").toString();
        // The result is " ON UPDATE CURRENT_TIMESTAMP(3)" when the flag is set, and an empty
        // string otherwise.
        return onUpdateCurrentTimestamp ? new StringBuilder(" ON UPDATE CURRENT_TIMESTAMP").append(scalePart).toString() : "";
    }

    private static String getColumnDefinition(MySqlSqlScriptPropertiesColumn aScriptColumn)
    {
        StringBuilder script = new StringBuilder();
        MySqlDbColumnMetaData column = aScriptColumn.getPropertiesMetaData();
        MySqlConnector connector = (MySqlConnector) aScriptColumn.getConnector();
        DbDataType dbDataType = connector.getDataTypeHelper().getType(column.getDataType(), false);
        connector.getDataTypeHelper().getType(column.getDataType(), true);
        // Clauses follow a fixed order after the type script: UNSIGNED and ZEROFILL, CHARACTER
        // SET, COLLATE, AUTO_INCREMENT, NULL or NOT NULL, DEFAULT, ON UPDATE, COMMENT. For
        // example, an unsigned not-null INT with default 0 gives "INT UNSIGNED NOT NULL DEFAULT
        // 0".
        String str = DbTableSqlScriptGenerator.getDataTypeScript(column, aScriptColumn.getConnector());
        // UNSIGNED and ZEROFILL are written only for types whose MySQL numeric extension allows
        // them.
        if (supportsUnsingedZeroFill(dbDataType))
        {
            if (column.isUnsigned())
            {
                str += " UNSIGNED";
            }
            if (column.isZerofill())
            {
                str += " ZEROFILL";
            }
        }
        // Character set and collation are single-quoted and skipped when empty.
        str += Str.isEmpty(column.getCharacterSet()) ? "" : new StringBuilder(" CHARACTER SET '").append(column.getCharacterSet()).append("'").toString();
        str += Str.isEmpty(column.getCollation()) ? "" : new StringBuilder(" COLLATE '").append(column.getCollation()).append("'").toString();
        if (column.getIsAutoIncrement())
        {
            // AUTO_INCREMENT is written only when the resolved SQL type carries the
            // auto-incrementable extension.
            DbDataType dataType = DbTableSqlScriptGenerator.getSqlDataType(column.getDataType(), aScriptColumn.getConnector());
            if (dataType != null && dataType.containsExtension(AutoIncrementableDataType.class))
            {
                str += " AUTO_INCREMENT";
            }
        }
        // One of NOT NULL or NULL is always written explicitly.
        str += column.getIsInNotNullConstraint() ? " NOT NULL" : " NULL";
        IDefaultValue columnDefaultValue = aScriptColumn.getColumnMetaData().getDefaultValue();
        // Auto-increment columns never get a DEFAULT clause, even when a default value is present.
        if (columnDefaultValue != null && !column.getIsAutoIncrement())
        {
            str += " DEFAULT ";
            str += columnDefaultValue.getSqlExpression();
        }
        str += getColumnOnUpdateDefinition(aScriptColumn);
        if (column.getComment() != null && !column.getComment().equals(""))
        {
            // The comment text is quoted as a literal by the connector's text helper.
            str += String.format(" COMMENT %s", aScriptColumn.getConnector().getTextHelper().makeQuotedLiteral(column.getComment()));
        }
        script.append(str);
        return script.toString();
    }

    private static boolean supportsUnsingedZeroFill(DbDataType dbDataType)
    {
        // Types without the MySQL numeric extension report no UNSIGNED or ZEROFILL support.
        if (dbDataType.containsExtension(MySqlNumericDataType.class))
        {
            MySqlNumericDataType mySqlNumericDataType = dbDataType.getExtension(MySqlNumericDataType.class);
            return mySqlNumericDataType.isUnsignedZerofillSupported();
        }
        return false;
    }

    public static String getSqlSourceCode(DbColumnStatementTypes aTypes, MySqlSqlScriptPropertiesColumn aScriptColumn, IDbo aTableName)
    {
        switch (aTypes)
        {
            case CREATE:
                return getColumnScript(aScriptColumn, aTableName);
            case ALTER_COLUMN_DEFINITION:
                return getColumnDefinition(aScriptColumn);
            // For all remaining statement types, a generic column generator built from this
            // connector's data type and text helpers produces the text.
            default:
                ITextHelper textHelper = aScriptColumn.getConnector().getTextHelper();
                IDataTypeHelper dataTypeHelper = aScriptColumn.getConnector().getDataTypeHelper();
                DbColumnSqlScriptGenerator generator = new DbColumnSqlScriptGenerator(dataTypeHelper, textHelper);
                return generator.getSqlSourceCode(aTypes, aScriptColumn);
        }
    }

    public static String getAddColumnsScript(ISqlTable table, String columnDefinitions)
    {
        // Fills the ADD_TABLE_COLUMNS query template with the table's script name and column
        // definitions that the caller has already joined.
        return MySqlQueryLibrary.query("ADD_TABLE_COLUMNS", table.getScriptName(true), columnDefinitions);
    }

}
