/*
 * Produces column SQL fragments for PostgreSQL. CREATE returns the quoted column name followed by
 * the full definition. ALTER_COLUMN_DEFINITION returns only the definition. Any other statement
 * type goes to the generic DbColumnSqlScriptGenerator. A separate method builds the statement that
 * toggles NOT NULL from a query template.
 */
package com.raldaro.toad.postgre.model.generators;

import com.raldaro.toad.core.dbstructdef.dbometadata.DbColumnMetaData;
import com.raldaro.toad.core.dbstructdef.dbometadata.DbColumnSqlScriptGenerator;
import com.raldaro.toad.core.dbstructdef.dbometadata.DbObjectSqlScriptGenerator;
import com.raldaro.toad.core.dbstructdef.dbometadata.DbTableSqlScriptGenerator;
import com.raldaro.toad.execution.DbColumnStatementTypes;
import com.raldaro.toad.model.IDataTypeHelper;
import com.raldaro.toad.model.ITextHelper;
import com.raldaro.toad.postgre.core.ql.PgQueryLibrary;
import com.raldaro.toad.postgre.model.PgColumn;
import com.raldaro.toad.postgre.sql.PgSqlScriptPropertiesColumn;

@Deprecated
public class PgColumnSqlScriptGenerator extends PgSqlScriptGenerator {

    private PgColumnSqlScriptGenerator(){
    }

    
    
    /**
     * The name is quoted through the connector's rules and joined to the definition by one space,
     * giving name, type, default and constraint in that order.
     */
    private static String getColumnScript(PgSqlScriptPropertiesColumn column) {
        final String SPACE = " ";
        DbColumnMetaData dbColumnMetaData = column.getPropertiesMetaData();
        return DbObjectSqlScriptGenerator.getDbObjectSqlName(dbColumnMetaData.getName(), 
                                                              column.getConnector()) + SPACE + getColumnDefinition(column);
    }

    /**
     * The definition is built in a fixed order: data type, then the default clause from the
     * generic generator, then NOT NULL if the column is in a not-null constraint. Changing this
     * order changes the generated SQL.
     */
    private static String getColumnDefinition(PgSqlScriptPropertiesColumn column) {
        ITextHelper textHelper = column.getConnector().getTextHelper();
        IDataTypeHelper dataTypeHelper = column.getConnector().getDataTypeHelper();
        DbColumnMetaData dbColumnMetaData = column.getPropertiesMetaData();
        String result = DbTableSqlScriptGenerator.getDataTypeScript(dbColumnMetaData, column.getConnector());
        result += new DbColumnSqlScriptGenerator(dataTypeHelper,textHelper).getSqlSourceCode(DbColumnStatementTypes.CREATE_DEFAULT_VALUE, column);
        if (dbColumnMetaData.getIsInNotNullConstraint()) {
            result += " NOT NULL";
        }

        return result;
    }
    
    public static String getSqlSourceCode(DbColumnStatementTypes statementType, PgSqlScriptPropertiesColumn column) {
        String result = "";
        // Only these two cases are built locally, so they include the NOT NULL suffix that this
        // class adds.
        switch (statementType) {
            case CREATE:
                result = getColumnScript(column);
                break;
            
            case ALTER_COLUMN_DEFINITION:
                result = getColumnDefinition(column);
                break;
            default:
                ITextHelper textHelper = column.getConnector().getTextHelper();
                IDataTypeHelper dataTypeHelper = column.getConnector().getDataTypeHelper();
                result = new DbColumnSqlScriptGenerator(dataTypeHelper,textHelper).getSqlSourceCode(statementType, column);
                break;
        }
        return result;
    }


    /**
     * Returns the script to change column nullable
     * @param column column to alter
     * @param isNullable flag to describe nullable value
     * @return String with script
     */
    public static String getChangeNullableScript(final PgColumn column, final boolean isNullable) {
        // The table is named through the owner's script name, and the column name is not forced to
        // be schema-qualified. A true isNullable gives "DROP NOT NULL", and false gives "SET NOT
        // NULL".
        return PgQueryLibrary.query("CHANGE_COLUMN_NULLABLE",
                column.getTextHelper().makeScriptName(column.getOwner()),
                column.getScriptName(false),
                isNullable ? "DROP NOT NULL" : "SET NOT NULL");
    }
}
