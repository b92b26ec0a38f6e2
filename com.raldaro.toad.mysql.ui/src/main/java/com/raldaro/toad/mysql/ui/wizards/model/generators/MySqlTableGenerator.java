/*
 * Builds the CREATE TABLE script for a MySQL table from the new-object wizard, plus the matching
 * DROP as its undo, and one ALTER script per generated foreign key for non-temporary tables.
 * generate drives the process. getCreateTableScript picks a user template or a built-in pattern,
 * fills the ${table_name} and ${columns} placeholders, and then appends the comment, engine and
 * character-set options in that order. getColumnsScript renders every column and gathers
 * primary-key columns into one trailing PRIMARY KEY clause. getTableFullname is shared by the
 * create, drop and foreign-key scripts, so all three name the table the same way.
 */
package com.raldaro.toad.mysql.ui.wizards.model.generators;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.dbstructdef.dbometadata.DbObjectSqlScriptGenerator;
import com.raldaro.toad.execution.DbColumnStatementTypes;
import com.raldaro.toad.mysql.core.MySqlTextHelper;
import com.raldaro.toad.mysql.core.sql.MySqlSqlScriptPropertiesColumn;
import com.raldaro.toad.mysql.model.MySqlEngineType;
import com.raldaro.toad.mysql.model.generators.MySqlColumnSqlScriptGenerator;
import com.raldaro.toad.mysql.model.generators.MySqlConstraintSqlScriptGenerator;
import com.raldaro.toad.mysql.ui.wizards.model.MySqlWDbColumn;
import com.raldaro.toad.mysql.ui.wizards.model.MySqlWbForeignKeyConstraint;
import com.raldaro.toad.mysql.ui.wizards.model.WMySqlTable;
import com.raldaro.toad.ui.wizards.model.WDbColumn;
import com.raldaro.toad.ui.wizards.model.WDbForeignKeyConstraint;
import com.raldaro.toad.ui.wizards.model.generators.DbObjectDdlScript;
import com.raldaro.toad.ui.wizards.model.structure.NewDbObjectWizardStructure;
import com.raldaro.toad.ui.wizards.model.structure.NewSchemaBrowserDbObjectWizardStructure;
import com.raldaro.toad.util.CollectionUtil;
import com.raldaro.toad.util.string.Str;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.text.templates.Template;

public class MySqlTableGenerator extends MySqlDbObjectGenerator {

    public DbObjectDdlScript generate(NewDbObjectWizardStructure wizardStructure) {
        DbObjectDdlScript result = new DbObjectDdlScript();

        WMySqlTable mySqlTable = (WMySqlTable) wizardStructure.getNewObject();
        addNotEmpty(result.getDdlCommands(), getCreateTableScript(wizardStructure));
        // The undo DROP adds TEMPORARY for every table type other than STANDARD, so a session
        // temporary table is dropped with DROP TEMPORARY TABLE.
        result.getDdlUndoCommands().add("DROP " + ( mySqlTable.getTableType() == WMySqlTable.TableType.STANDARD ? "" : "TEMPORARY " ) + "TABLE " + getTableFullname(mySqlTable));

        if(!mySqlTable.isTemporaryTable()) {
            // Foreign keys are added as separate statements after the table exists, because the
            // constraint scripts refer to the table by its full name.
            addNotEmpty(result.getDdlCommands(), getForeignKeyConstaintScripts(mySqlTable, wizardStructure.getConnector()));
            // The foreign-key step gets a null undo entry, meaning nothing here drops those
            // constraints separately.
            result.getDdlUndoCommands().add(null);
        }

        return result;
    }

    /**
     * Joins each column's CREATE definition with ", " and appends a primary-key clause for columns
     * flagged as in the key, in column order. For example, columns id (key), name and org_id (key)
     * give "<id def>, <name def>, <org_id def>, PRIMARY KEY (id, org_id)". An empty list returns
     * "".
     */
    private String getColumnsScript(List<MySqlWDbColumn> columns, IConnector connector) {
        String result = "";
        String columnScript = "";
        String primaryKeyConstraintScript = null;
        // One properties object is reused across the loop. Only its column metadata is swapped per
        // column, while the connector stays fixed.
        MySqlSqlScriptPropertiesColumn columnScriptProperties = new MySqlSqlScriptPropertiesColumn();
        columnScriptProperties.setConnector(connector);

        for (MySqlWDbColumn mySqlColumn : columns) {
            columnScriptProperties.setColumnMetaData(mySqlColumn.getMetaData());

            columnScript = MySqlColumnSqlScriptGenerator.getSqlSourceCode(
                    DbColumnStatementTypes.CREATE, columnScriptProperties, null);

            if (result.length() == 0) {
                result = columnScript;
            } else {
                result = String.format("%s, %s", result, columnScript);
            }

            if (mySqlColumn.getIsInPkConstraint()) {
                if (primaryKeyConstraintScript == null) {
                    primaryKeyConstraintScript =
                        ", PRIMARY KEY (" + DbObjectSqlScriptGenerator.getDbObjectSqlName(mySqlColumn.getName(), connector);
                } else {
                    primaryKeyConstraintScript =
                        primaryKeyConstraintScript + ", " + DbObjectSqlScriptGenerator.getDbObjectSqlName(mySqlColumn.getName(), connector);
                }
            }
        }

        return primaryKeyConstraintScript == null ? result : result + primaryKeyConstraintScript + ")";
    }

    private String getCreateTableScript(NewDbObjectWizardStructure wizardStructure) {
        WMySqlTable mySqlTable = (WMySqlTable) wizardStructure.getNewObject();
        String script = "";
        Template tableTemplate = null;

        // A template is used only when the wizard is the schema-browser kind and asks for one.
        // Every other wizard falls back to the built-in patterns below.
        if (wizardStructure instanceof NewSchemaBrowserDbObjectWizardStructure) {
            NewSchemaBrowserDbObjectWizardStructure schemaBrowserWizardStructure = (NewSchemaBrowserDbObjectWizardStructure) wizardStructure;
            if (schemaBrowserWizardStructure.getIsTemplateUseNeeded()) {
                tableTemplate = mySqlTable.getObjectTemplate();
            }
        }

        if (tableTemplate == null) {
            switch (mySqlTable.getTableType()) {
                case GLOBAL_TEMPORARY_SESSION:
                    script = "CREATE TEMPORARY TABLE ${table_name} (${columns})";
                    break;
                case STANDARD:
                default:
                    script = "CREATE TABLE ${table_name} (${columns})";
                    break;
            }
        } else {
            // A template pattern must contain ${table_name} and ${columns} to receive the name and
            // column list. Any placeholder it lacks is simply not filled.
            script = tableTemplate.getPattern();
        }

        script = script.replace("${table_name}", getTableFullname(mySqlTable));
        script = script.replace("${columns}", getColumnsScript(mySqlTable.getColumns(), wizardStructure.getConnector()));

        // Options are appended after the closing parenthesis in this fixed order, e.g. "... )
        // COMMENT = '...' ENGINE=X CHARACTER SET 'c' COLLATE 'k'". Each piece is omitted when its
        // value is empty.
        script += getTableCommentScript(mySqlTable);
        script += addTableEngineOption(mySqlTable.getEngineType());
        script += addCollationOptions(mySqlTable);

        return script;
    }

    private String addCollationOptions(WMySqlTable mySqlTable) {
        // Null and empty values both suppress the clause. The names are wrapped in single quotes
        // as written, without further escaping here.
        String charset = mySqlTable.getCharacterSet() != null && !mySqlTable.getCharacterSet().isEmpty() ? " CHARACTER SET '" + mySqlTable.getCharacterSet() + "'" : "";
        String collation = mySqlTable.getCollation() != null && !mySqlTable.getCollation().isEmpty() ? " COLLATE '" + mySqlTable.getCollation() + "'" : "";
        return charset + collation;
    }

    private String addTableEngineOption(MySqlEngineType engine) {
        // UNKNOWN means no ENGINE clause, leaving the server default. Any other engine is written
        // with its toString value.
        return engine.equals(MySqlEngineType.UNKNOWN) ? "" : " ENGINE=" + engine.toString();
    }

    /**
     * Returns null rather than an empty list when no foreign keys were generated. Otherwise it
     * returns one script per key. Constrained column names are quoted through the connector, while
     * referenced names go through getSqlName, and the two lists stay paired by position.
     */
    private List<String> getForeignKeyConstaintScripts(WMySqlTable mySqlTable, IConnector connector) {
        if (mySqlTable.getForeignKeysGenerated().isEmpty()) {
            return null;
        }

        List<String> result = new ArrayList<String>(mySqlTable.getForeignKeysGenerated().size());
        for (WDbForeignKeyConstraint currentForeignKey : mySqlTable.getForeignKeysGenerated().values()) {
            List<String> columns = new ArrayList<String>();
            List<String> referencedColumns = new ArrayList<String>();

            for (WDbColumn currentColumn : currentForeignKey.getConstrainedColumns()) {
                columns.add(DbObjectSqlScriptGenerator.getDbObjectSqlName(currentColumn.getName(), connector));
                referencedColumns.add(getSqlName(currentColumn.getRefColumn()));
            }

            // The ON DELETE and ON UPDATE rules exist only on the MySQL subtype, so each key is
            // expected to be that type.
            MySqlWbForeignKeyConstraint oraWDbForeignKeyConstraint = (MySqlWbForeignKeyConstraint) currentForeignKey;

            result.add(MySqlConstraintSqlScriptGenerator.getAddForeignKeyScript(
                    getTableFullname(mySqlTable),
                    getNewSqlName(currentForeignKey.getName()),
                    CollectionUtil.toString(", ", columns),
                    currentForeignKey.getReferencedTableFullName(),
                    CollectionUtil.toString(", ", referencedColumns),
                    oraWDbForeignKeyConstraint.getOnDelete(),
                    oraWDbForeignKeyConstraint.getOnUpdate()));
        }

        return result;
    }

    private String getTableCommentScript(WMySqlTable mySqlTable) {
        // The comment is passed through makeQuotedLiteral so quotes inside it do not end the
        // literal.
        if (!Str.isEmpty(mySqlTable.getComment())) {
            return String.format(
                    " COMMENT = %s",
                    MySqlTextHelper.getInstance().makeQuotedLiteral(mySqlTable.getComment()));
        }
        return "";
    }

    private String getTableFullname(WMySqlTable mySqlTable) {
        // A non-null scope is prefixed as "scope.table", e.g. scope shop and table orders give
        // "shop.orders" after each part goes through its name helper.
        String tableSqlFullname = getNewSqlName(mySqlTable.getName());
        if (mySqlTable.getScopeName() != null) {
            tableSqlFullname =
                String.format("%s.%s", getSqlName(mySqlTable.getScopeName()), tableSqlFullname);
        }

        return tableSqlFullname;
    }

}
