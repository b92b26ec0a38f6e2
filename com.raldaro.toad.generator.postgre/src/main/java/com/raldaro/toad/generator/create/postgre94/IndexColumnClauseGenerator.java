/*
 * Renders one column entry of a PostgreSQL index definition from an IPostgreIndexColumn. It starts
 * with the column name or, failing that, the expression, then adds COLLATE, the operator class,
 * ASC or DESC and a NULLS position, each only when its Optional holds a value. An entry with
 * neither name nor expression raises ValueMissingException. A single instance is created on the
 * first getInstance call and reused after that.
 */
package com.raldaro.toad.generator.create.postgre94;

import com.raldaro.toad.dbmodel.postgre.api.postgre.index.IPostgreIndexColumn;
import com.raldaro.toad.generator.create.AbstractGenerator;
import com.raldaro.toad.generator.create.IScriptGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.postgre.scriptbuilder.PostgreScriptBuilder;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

public class IndexColumnClauseGenerator extends AbstractGenerator implements IScriptGenerator<IPostgreIndexColumn> {

    private static IndexColumnClauseGenerator instance;

    public static IndexColumnClauseGenerator getInstance() {
        if (instance == null) {
            instance = new IndexColumnClauseGenerator();
        }
        return instance;
    }

    @Override
    public ScriptBuilder getScript(IPostgreIndexColumn clause, Map<GeneratorSettingsConstants, Object> settings) throws ValueMissingException {
        PostgreScriptBuilder builder = new PostgreScriptBuilder();
        // A name takes priority over an expression, so the expression is used only when no name is
        // present; with neither, the exception guarantees that every emitted entry begins with a
        // term.
        if (clause.getColumnName().isPresent()) {
            builder.appendName(clause.getColumnName().get());
        } else {
            if (clause.getExpression().isPresent()) {
                builder.append(clause.getExpression().get());
            } else {
                throw new ValueMissingException("index column name or expression");
            }
        }
        if (clause.getCollation().isPresent()) {
            // The collation is wrapped in double quotes before being written, so collation C
            // becomes COLLATE "C" and the name keeps its exact case; the unquoted value goes as
            // the third argument.
            builder.appendWithPrefix("COLLATE", '"' + clause.getCollation().get() + '"', clause.getCollation().get());
        }
        if (clause.getOperatorClass().isPresent()) {
            // The operator class is appended verbatim, with no quoting, after any collation.
            builder.append(clause.getOperatorClass().get());
        }
        // When the ordering is absent, neither ASC nor DESC is written, so PostgreSQL's default
        // ascending order applies.
        if (clause.isAscending().isPresent()) {
            if (clause.isAscending().get()) {
                builder.appendBooleanTrue("ASC", clause.isAscending().get());
            } else {
                builder.appendBooleanFalse("DESC", clause.isAscending().get());
            }
        }
        if (clause.getNullsPosition().isPresent()) {
            // NULLS is written first and the position enum right after it, so the pair always
            // appears together.
            builder.append("NULLS");
            builder.appendEnum(clause.getNullsPosition().get());
        }
        return builder;
    }
}
