/*
 * Builds rename scripts for many PostgreSQL object kinds. Most visits reset the script and append
 * one statement: a query library template filled by MessageFormat with the current script name and
 * the new name formatted by makeScriptName. Columns are handled differently: the owning table or
 * foreign table is wrapped twice, the matching column is renamed on the second copy, and the two
 * are diffed. Constraints and rules also need their owner, and yield an empty script when none is
 * found.
 */
package com.raldaro.toad.postgre.ui.script;

import com.raldaro.toad.core.OwnerableHelper;
import com.raldaro.toad.dbmodel.api.wrappers.IObjectWrapper;
import com.raldaro.toad.dbmodel.compare.settings.CompareSettings;
import com.raldaro.toad.dbmodel.postgre.compare.settings.PostgreCompareSettings;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.foreigntable.PostgreForeignTable;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.table.PostgreTable;
import com.raldaro.toad.execution.sql.SqlScript;
import com.raldaro.toad.model.IAggregate;
import com.raldaro.toad.model.IColumn;
import com.raldaro.toad.model.IConstraint;
import com.raldaro.toad.model.IDatabase;
import com.raldaro.toad.model.IFunction;
import com.raldaro.toad.model.IMaterializedView;
import com.raldaro.toad.model.IProcedure;
import com.raldaro.toad.model.IRole;
import com.raldaro.toad.model.IRule;
import com.raldaro.toad.model.ITablespace;
import com.raldaro.toad.model.ITriggerFunction;
import com.raldaro.toad.model.visitor.IAggregateVisitor;
import com.raldaro.toad.model.visitor.IColumnVisitor;
import com.raldaro.toad.model.visitor.IConstraintVisitor;
import com.raldaro.toad.model.visitor.IDatabaseVisitor;
import com.raldaro.toad.model.visitor.IFunctionVisitor;
import com.raldaro.toad.model.visitor.IMaterializedViewVisitor;
import com.raldaro.toad.model.visitor.IProcedureVisitor;
import com.raldaro.toad.model.visitor.IRoleVisitor;
import com.raldaro.toad.model.visitor.IRuleVisitor;
import com.raldaro.toad.model.visitor.ITablespaceVisitor;
import com.raldaro.toad.model.visitor.ITriggerFunctionVisitor;
import com.raldaro.toad.postgre.core.PgTextHelper;
import com.raldaro.toad.postgre.core.ql.PgQueryLibrary;
import com.raldaro.toad.ui.script.DboRenameScriptVisitor;

import java.text.MessageFormat;

public class PostgreRenameScriptVisitor extends DboRenameScriptVisitor
        implements IRoleVisitor, IColumnVisitor, IConstraintVisitor, ITablespaceVisitor, IRuleVisitor,
        IMaterializedViewVisitor, IFunctionVisitor, IAggregateVisitor, IDatabaseVisitor, IProcedureVisitor,
        ITriggerFunctionVisitor {

    public PostgreRenameScriptVisitor(final String newName) {
        super(newName);
    }

    /**
     * STRICT column matching is used for the column diff instead of the SIMILAR_NAME matching set
     * elsewhere in this package.
     */
    @Override
    protected CompareSettings createCompareSettings() {
        PostgreCompareSettings settings = new PostgreCompareSettings();
        settings.setColumnMatching(CompareSettings.ColumnMatching.STRICT);
        return settings;
    }

    @Override
    public void visit(final IColumn column) {
        script = new SqlScript();

        // The script is reset first, so renaming to the current name yields an empty script.
        if (newName.equals(column.getName())) {
            return;
        }

        OwnerableHelper.findOwner(column).ifPresent(owner -> {
            IObjectWrapper detail = (IObjectWrapper) owner.getDetail();
            Object wrapped = detail.createWrapped();
            // Only the concrete PostgreTable and PostgreForeignTable owners are handled; any other
            // owner type leaves the script empty.
            if (wrapped instanceof PostgreTable) {
                final PostgreTable sourceObject = (PostgreTable) wrapped;
                // A second createWrapped call supplies the object whose column is renamed, while
                // the first stays as the unmodified source.
                final PostgreTable targetObject = (PostgreTable) detail.createWrapped();

                // Collect differences for script
                script = new SqlScript();
                // Only the first column whose name matches exactly is renamed; with no match the
                // diff sees no change.
                targetObject.getColumns().stream().filter(c -> c.getName().equals(column.getName()))
                            .findFirst().ifPresent(c -> c.setName(newName));
                createDifferenceScript(sourceObject, targetObject);
            } else if (wrapped instanceof PostgreForeignTable) {
                final PostgreForeignTable sourceObject = (PostgreForeignTable) wrapped;
                final PostgreForeignTable targetObject = (PostgreForeignTable) detail.createWrapped();

                // Collect differences for script
                script = new SqlScript();
                targetObject.getColumns().stream().filter(c -> c.getName().equals(column.getName()))
                            .findFirst().ifPresent(c -> c.setName(newName));
                createDifferenceScript(sourceObject, targetObject);
            }
        });
    }

    /**
     * Template arguments in order: qualified owner name, unqualified constraint name, new name.
     * With no owner the script stays empty.
     */
    @Override
    public void visit(final IConstraint constraint) {
        script = new SqlScript();
        OwnerableHelper
                .findOwner(constraint)
                .ifPresent(owner -> script.append(MessageFormat
                                                          .format(PgQueryLibrary.query("RENAME_CONSTRAINT"),
                                                                  owner.getScriptName(true),
                                                                  constraint.getScriptName(false),
                                                                  PgTextHelper.getInstance().makeScriptName(newName))));
    }

    /**
     * Roles pass a qualified script name, while tablespaces and databases pass the unqualified
     * one.
     */
    @Override
    public void visit(final IRole dbo) {
        script = new SqlScript();
        script.append(MessageFormat.format(PgQueryLibrary.query("RENAME_ROLE"), dbo.getScriptName(true),
                                           PgTextHelper.getInstance().makeScriptName(newName)));
    }

    @Override
    public void visit(final ITablespace dbo) {
        script = new SqlScript();
        script.append(MessageFormat.format(PgQueryLibrary.query("RENAME_TABLESPACE"), dbo.getScriptName(false),
                                           PgTextHelper.getInstance().makeScriptName(newName)));
    }

    /**
     * Argument order differs from constraints: the unqualified rule name comes first, then the
     * qualified owner, then the new name.
     */
    @Override
    public void visit(final IRule rule) {
        script = new SqlScript();
        OwnerableHelper
                .findOwner(rule)
                .ifPresent(owner -> script.append(MessageFormat
                                                          .format(PgQueryLibrary.query("RENAME_RULE"),
                                                                  rule.getScriptName(false),
                                                                  owner.getScriptName(true),
                                                                  PgTextHelper.getInstance().makeScriptName(newName))));
    }

    @Override
    public void visit(final IMaterializedView dbo) {
        script = new SqlScript();
        script.append(MessageFormat.format(PgQueryLibrary.query("PG_MVIEW_RENAME"), dbo.getScriptName(true),
                                           PgTextHelper.getInstance().makeScriptName(newName)));
    }

    @Override
    public void visit(final IFunction dbo) {
        script = new SqlScript();
        script.append(MessageFormat.format(PgQueryLibrary.query("PG_FUNCTION_RENAME"), dbo.getScriptName(true),
                                           PgTextHelper.getInstance().makeScriptName(newName)));
    }

    @Override public void visit(final IAggregate dbo) {
        script = new SqlScript();
        script.append(MessageFormat.format(PgQueryLibrary.query("PG_AGGREGATE_RENAME"), dbo.getScriptName(true),
                                           PgTextHelper.getInstance().makeScriptName(newName)));
    }

    @Override
    public void visit(final IDatabase dbo) {
        script = new SqlScript();
        script.append(MessageFormat.format(PgQueryLibrary.query("PG_DATABASE_RENAME"), dbo.getScriptName(false),
                                           PgTextHelper.getInstance().makeScriptName(newName)));
    }

    /**
     * The old name is built by hand: the parent's unqualified script name, a dot, and the raw
     * procedure name. For example, a parent script name public and procedure name p give public.p.
     */
    @Override
    public void visit(final IProcedure dbo) {
        script = new SqlScript();
        script.append(MessageFormat.format(PgQueryLibrary.query("PG_PROCEDURE_RENAME"),
                                           String.join(".", dbo.getParent()
                                                               .getScriptName(false), dbo.getName()),
                                           PgTextHelper.getInstance().makeScriptName(newName)));

    }

    /**
     * Trigger functions reuse the same PG_FUNCTION_RENAME template as ordinary functions.
     */
    @Override
    public void visit(final ITriggerFunction dbo) {
        script = new SqlScript();
        script.append(MessageFormat.format(PgQueryLibrary.query("PG_FUNCTION_RENAME"), dbo.getScriptName(true),
                                           PgTextHelper.getInstance().makeScriptName(newName)));
    }
}
