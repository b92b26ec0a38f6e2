/*
 * Turns a table wizard's input into PostgreSQL DDL in four steps: CREATE TABLE, foreign key
 * statements, the table comment and column comments. The create statement comes from a user
 * template or from a built-in pattern picked by table type. Either way, the column definitions and
 * an inline composite primary key are put into its placeholders. generate keeps a matching undo
 * list with one entry per step. Every statement uses the same table name from getTableFullname,
 * which adds the schema only for standard tables.
 */
package com.raldaro.toad.postgre.ui.wizards.model.generators;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.execution.DbColumnStatementTypes;
import com.raldaro.toad.postgre.core.PgTextHelper;
import com.raldaro.toad.postgre.model.generators.PgColumnSqlScriptGenerator;
import com.raldaro.toad.postgre.model.generators.PgConstraintSqlScriptGenerator;
import com.raldaro.toad.postgre.sql.PgSqlScriptPropertiesColumn;
import com.raldaro.toad.postgre.ui.wizards.model.PgWDbColumn;
import com.raldaro.toad.postgre.ui.wizards.model.PgWDbForeignKeyConstraint;
import com.raldaro.toad.postgre.ui.wizards.model.WPgTable;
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

public class PgTableGenerator extends PgDbObjectGenerator {

    @Override
    public DbObjectDdlScript generate(NewDbObjectWizardStructure wizardStructure) {
        DbObjectDdlScript result = new DbObjectDdlScript();
        WPgTable postgreTable = (WPgTable) wizardStructure.getNewObject();
        addNotEmpty(result.getDdlCommands(), getCreateTableScript(wizardStructure));
        // CASCADE makes PostgreSQL also drop objects that depend on the table, so this one entry
        // undoes the create step.
        result.getDdlUndoCommands().add("DROP TABLE " + getTableFullname(postgreTable) + " CASCADE");
        addNotEmpty(result.getDdlCommands(), getForeignKeyConstaintScripts(postgreTable));
        // Each step adds exactly one undo entry, whether it produced several commands, one or
        // none, so the undo list always has four entries. The null entries mark steps with no undo
        // of their own.
        result.getDdlUndoCommands().add(null);
        addNotEmpty(result.getDdlCommands(), getTableCommentScript(postgreTable));
        result.getDdlUndoCommands().add(null);
        addNotEmpty(result.getDdlCommands(), getColumnCommentScripts(postgreTable));
        result.getDdlUndoCommands().add(null);
        return result;
    }

    /**
     * Gives one COMMENT ON COLUMN per column with a non-empty comment, quoting the text as a
     * literal. The list is empty when no column has a comment.
     */
    private List<String> getColumnCommentScripts(WPgTable postgreTable) {
        List<String> result = new ArrayList<String>();
        for (PgWDbColumn column : postgreTable.getColumns()) {
            if (!Str.isEmpty(column.getComment())) {
                result.add(String.format("COMMENT ON COLUMN %s.%s IS %s", getTableFullname(postgreTable), getSqlColumnName(column),
                        PgTextHelper.getInstance().makeQuotedLiteral(column.getComment())));
            }
        }
        return result;
    }

    /**
     * The column definitions are joined with commas, and primary key columns are collected in
     * column order into a trailing clause. For example, id (in the key), name, and code (in the
     * key) give three definitions followed by PRIMARY KEY (id, code). A single properties object
     * is reused: the connector is set once and the metadata is replaced for each column.
     */
    private String getColumnsScript(List<PgWDbColumn> columns, IConnector connector) {
        String result = "";
        String columnScript = "";
        String primaryKeyConstraintScript = null;
        PgSqlScriptPropertiesColumn columnScriptProperties = new PgSqlScriptPropertiesColumn();
        columnScriptProperties.setConnector(connector);

        for (PgWDbColumn postgreColumn : columns) {
            columnScriptProperties.setColumnMetaData(postgreColumn.getMetaData());
            columnScript = PgColumnSqlScriptGenerator.getSqlSourceCode(DbColumnStatementTypes.CREATE, columnScriptProperties);
            // The first definition gets no leading separator.
            if (result.length() == 0) {
                result = columnScript;
            } else {
                result = String.format("%s, %s", result, columnScript);
            }
            if (postgreColumn.getIsInPkConstraint()) {
                // The clause starts with its own comma so it attaches directly after the last
                // column definition.
                if (primaryKeyConstraintScript == null) {
                    primaryKeyConstraintScript = ", PRIMARY KEY (" + getSqlColumnName(postgreColumn);
                } else {
                    primaryKeyConstraintScript += ", " + getSqlColumnName(postgreColumn);
                }
            }
        }
        // The closing parenthesis is added only when at least one column is in the key.
        return primaryKeyConstraintScript == null ? result : result + primaryKeyConstraintScript + ")";
    }

    private String getCreateTableScript(NewDbObjectWizardStructure wizardStructure) {
        WPgTable postgreTable = (WPgTable) wizardStructure.getNewObject();
        String script = "";

        Template tableTemplate = null;
        // A template is used only when the wizard is a schema-browser wizard that asks for one and
        // the table supplies one. Otherwise the pattern is chosen by table type.
        if (wizardStructure instanceof NewSchemaBrowserDbObjectWizardStructure) {
            NewSchemaBrowserDbObjectWizardStructure schemaBrowserWizardStructure = (NewSchemaBrowserDbObjectWizardStructure) wizardStructure;
            if (schemaBrowserWizardStructure.getIsTemplateUseNeeded()) {
                tableTemplate = postgreTable.getObjectTemplate();
            }
        }

        if (tableTemplate == null) {
            // The two temporary types differ only in ON COMMIT behaviour: delete rows at
            // transaction end, or keep them for the session. All other types get a plain CREATE
            // TABLE.
            switch (postgreTable.getTableType()) {
            case GLOBAL_TEMPORARY_TRANSACTION:
                script = "CREATE TEMPORARY TABLE ${table_name} (${columns}) ON COMMIT DELETE ROWS";
                break;
            case GLOBAL_TEMPORARY_SESSION:
                script = "CREATE TEMPORARY TABLE ${table_name} (${columns}) ON COMMIT PRESERVE ROWS";
                break;
            default:
                script = "CREATE TABLE ${table_name} (${columns})";
            }
        } else {
            script = tableTemplate.getPattern();
        }

        // replace substitutes every occurrence. A template without these placeholders keeps its
        // text unchanged.
        script = script.replace("${table_name}", getTableFullname(postgreTable));
        script = script.replace("${columns}", getColumnsScript(postgreTable.getColumns(), wizardStructure.getConnector()));

        return script;
    }

    private List<String> getForeignKeyConstaintScripts(WPgTable postgreTable) {
        // Returns null rather than an empty list when there are no foreign keys.
        if (postgreTable.getForeignKeysGenerated().isEmpty()) {
            return null;
        }
        List<String> result = new ArrayList<String>(postgreTable.getForeignKeysGenerated().size());
        for (WDbForeignKeyConstraint currentForeignKey : postgreTable.getForeignKeysGenerated().values()) {
            List<String> columns = new ArrayList<String>();
            List<String> referencedColumns = new ArrayList<String>();
            // Constrained and referenced columns are gathered in the same order, so the nth column
            // pairs with the nth referenced column.
            for (WDbColumn currentColumn : currentForeignKey.getConstrainedColumns()) {
                columns.add(getSqlColumnName(currentColumn));
                referencedColumns.add(getSqlName(currentColumn.getRefColumn()));
            }
            // The cast to the PostgreSQL constraint type is needed to read the ON DELETE, ON
            // UPDATE and deferrable settings.
            PgWDbForeignKeyConstraint oraWDbForeignKeyConstraint = (PgWDbForeignKeyConstraint) currentForeignKey;

            result.add(PgConstraintSqlScriptGenerator.getAddForeignKeyScript(getTableFullname(postgreTable),
                    getNewSqlName(currentForeignKey.getName()), CollectionUtil.toString(", ", columns),
                    currentForeignKey.getReferencedTableFullName(), CollectionUtil.toString(", ", referencedColumns),
                    oraWDbForeignKeyConstraint.getOnDelete(), oraWDbForeignKeyConstraint.getOnUpdate(),
                    oraWDbForeignKeyConstraint.getDeferrable()));
        }
        return result;
    }

    private String getSqlColumnName(WDbColumn postgreColumn) {
        return getNewSqlName(postgreColumn.getName());
    }

    /**
     * Returns null when the table has no comment.
     */
    private String getTableCommentScript(WPgTable postgreTable) {
        if (!Str.isEmpty(postgreTable.getComment())) {
            return String.format("COMMENT ON TABLE %s IS %s", getTableFullname(postgreTable),
                    PgTextHelper.getInstance().makeQuotedLiteral(postgreTable.getComment()));
        }
        return null;
    }

    private String getTableFullname(WPgTable postgreSqlTable) {
        String tableSqlFullname = getNewSqlName(postgreSqlTable.getName());
        // Temporary tables keep the bare name, because PostgreSQL puts them in a special schema
        // and does not accept a schema name for them. For example, scope public and a standard
        // table orders give public.orders.
        if (postgreSqlTable.getScopeName() != null && (postgreSqlTable.getTableType() == WPgTable.TableType.STANDARD)) {
            tableSqlFullname = String.format("%s.%s", getSqlName(postgreSqlTable.getScopeName()), tableSqlFullname);
        }
        return tableSqlFullname;
    }

}
