/*
 * Builds CREATE FOREIGN TABLE with the name (optionally qualified by its container) and a
 * bracketed list of column clauses. When GENERATE_CONSTRAINTS is Boolean.TRUE, constraint clauses
 * follow the columns inside the brackets. After the brackets come an optional INHERITS list,
 * SERVER name and OPTIONS list, then a semicolon, one comment statement per commented column, and
 * one for the table. Constraints go through an anonymous PostgreConstraintClauseGenerator that
 * writes only CONSTRAINT, the name and, for check constraints, the check body.
 */
package com.raldaro.toad.generator.create.postgre94;

import com.raldaro.toad.dbmodel.api.KeyWord;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreCheckConstraint;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreConstraint;
import com.raldaro.toad.dbmodel.postgre.api.postgre.foreigntable.ForeignTableOption;
import com.raldaro.toad.dbmodel.postgre.api.postgre.foreigntable.IPostgreForeignTable;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.IPostgreInheritedTable;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.table.InheritReference;
import com.raldaro.toad.generator.create.AbstractGenerator;
import com.raldaro.toad.generator.create.IScriptGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.postgre.scriptbuilder.PostgreScriptBuilder;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

/**
 * Generator for the PostgreCreateForeignTable clause.
 * 
 * 
 */
public class PostgreCreateForeignTableGenerator<T extends IPostgreForeignTable> extends 
AbstractGenerator implements IScriptGenerator<T> {
    /**
     * Shared instance typed for IPostgreForeignTable, created on the first getInstance call.
     */
    private static PostgreCreateForeignTableGenerator<IPostgreForeignTable> instance;

    /**
     * @return the instance
     */
    public static PostgreCreateForeignTableGenerator<IPostgreForeignTable> getInstance() {
        if (instance == null) {
            instance = new PostgreCreateForeignTableGenerator<IPostgreForeignTable>();
        }
        return instance;
    }

    @Override
    public ScriptBuilder getScript(T table, Map<GeneratorSettingsConstants, Object> settings)
            throws ValueMissingException {
        ScriptBuilder builder = new PostgreScriptBuilder();

        builder.appendUniqueKeyword(new KeyWord("CREATE", "CREATE"));
        builder.appendUniqueKeyword(new KeyWord("FOREIGN", "FOREIGN"));
        builder.appendUniqueKeyword(new KeyWord("TABLE", "TABLE"));
        // A missing key counts as false. A stored value must be a non-null Boolean, since it is
        // cast and unboxed.
        boolean generateParent = (Boolean) settings.getOrDefault(GeneratorSettingsConstants.GENERATE_PARENT_NAME,
                Boolean.FALSE);
        if (generateParent) {
            builder.appendName(table.getContainer().getName(), table.getName());
        } else {
            builder.appendName(table.getName());
           
        }
        builder.appendLeftBracket();
        builder.appendList(false, TableColumnClauseGenerator.getInstance(), settings, table.getColumns());
        // Only an explicit Boolean.TRUE turns constraint output on. With any other value the
        // brackets hold the columns alone.
        boolean generateConstraint = Boolean.TRUE.equals(settings.get(GeneratorSettingsConstants.GENERATE_CONSTRAINTS));
        // A separating comma is needed only when both lists are non-empty and constraints are
        // generated. For example, with columns but no constraints, no comma follows the last
        // column.
        if (!table.getColumns().isEmpty() && !table.getConstraints().isEmpty() && generateConstraint) {
            builder.append(",");
        }
        if (generateConstraint) {
            builder.appendList(false, getConstraintGenerator(), settings, table.getConstraints());
        }
        builder.appendRightBracket();
        // INHERITS goes after the closing bracket and before SERVER and OPTIONS.
        appendInherit(table, settings, builder);
        // When the server Optional is empty, no SERVER clause is written.
        if (table.getServer().isPresent()) {
            builder.appendWithPrefix("SERVER", table.getServer().get());
        }
        appendOptions(table, settings, builder);
        builder.appendSemicolon();
        // Column comments come after the semicolon as separate statements, built with the table
        // name without its container.
        table.getColumns().stream().forEach((c) -> {
            if (c.getComment().isPresent()) {
                builder.append(new CommentOnColumnClauseGenerator(table.getName()).getScript(c, settings));
            }
        });
        if (table.getComment().isPresent()) {
            builder.append(new CommentClauseGenerator().getScript(table, settings));
        }
        return builder;
    }

    /**
     * Returns a new anonymous subclass on each call. Its getScript writes CONSTRAINT and the name,
     * and adds the body through generateCheckConstraint only for check constraints. Other
     * constraint kinds produce just the name part.
     */
    private PostgreConstraintClauseGenerator getConstraintGenerator() {
        return new PostgreConstraintClauseGenerator() {
            @Override
            public ScriptBuilder getScript(IPostgreConstraint clause, Map<GeneratorSettingsConstants, Object> settings)
                    throws ValueMissingException {
                PostgreScriptBuilder builder = new PostgreScriptBuilder();
                builder.appendKeyword("CONSTRAINT");
                builder.appendName(clause.getName());
                if (clause instanceof IPostgreCheckConstraint) {
                    generateCheckConstraint(clause, builder);
                }
                return builder;
            }
        };
    }

    private void appendInherit(T table, Map<GeneratorSettingsConstants, Object> settings, ScriptBuilder builder)
            throws ValueMissingException {
        PostgreScriptBuilder inheritsBuilder = new PostgreScriptBuilder();
        // A null extension means no INHERITS clause, because the inheritsBuilder then stays empty.
        IPostgreInheritedTable inheritedTable = table.getExtension(IPostgreInheritedTable.class);
        if (inheritedTable != null) {
            // Each parent reference is rendered by PostgreDbReferenceGenerator, which also
            // receives the table's container name.
            inheritsBuilder.appendListWithPrefix("INHERITS", true, ((InheritReference reference,
                    Map<GeneratorSettingsConstants, Object> referenceSettings) -> PostgreDbReferenceGenerator
                            .getInstance().getScript(reference, referenceSettings, table.getContainer().getName())),
                    settings, inheritedTable.getInheritsFrom());
        }
        // Appended in every case, paired with inheritedTable, which is null when the table has no
        // inheritance extension.
        builder.append(inheritsBuilder, inheritedTable);
    }

    private void appendOptions(T table, Map<GeneratorSettingsConstants, Object> settings, ScriptBuilder builder)
            throws ValueMissingException {
        // With no options, neither the OPTIONS keyword nor a list is written.
        if (!table.getOptions().isEmpty()) {
            builder.append("OPTIONS");
            builder.appendList(true,
                    ((ForeignTableOption option, Map<GeneratorSettingsConstants, Object> scriptSettings) -> {
                        PostgreScriptBuilder optionBuilder = new PostgreScriptBuilder();
                        // Each option becomes its name followed by its value in single quotes. For
                        // example, name schema_name with value public gives schema_name 'public'.
                        optionBuilder.appendWithPrefix(option.getOptionName(), "'" + option.getOptionValue() + "'",
                                option.getOptionValue());
                        return optionBuilder;
                    }), settings, table.getOptions());
        }
    }
}
