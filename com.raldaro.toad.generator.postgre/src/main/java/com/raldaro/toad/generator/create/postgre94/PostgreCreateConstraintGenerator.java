/*
 * Builds the script that adds one constraint to an existing table: ALTER TABLE, the table name,
 * ADD, then the constraint body from PostgreConstraintClauseGenerator, and a semicolon. When the
 * constraint carries a comment, a comment statement from CommentOnTableClauseGenerator follows.
 * The same settings map is handed to both helper generators.
 */
package com.raldaro.toad.generator.create.postgre94;

import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreConstraint;
import com.raldaro.toad.generator.create.AbstractGenerator;
import com.raldaro.toad.generator.create.IScriptGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.postgre.scriptbuilder.PostgreScriptBuilder;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

/**
 * Generator for the script adding a constraint to a table (ALTER TABLE ... ADD).
 */
public class PostgreCreateConstraintGenerator extends AbstractGenerator
        implements IScriptGenerator<IPostgreConstraint> {

    /**
     * Shared instance, created on the first getInstance call and returned on every later call.
     */
    private static PostgreCreateConstraintGenerator instance;

    public static PostgreCreateConstraintGenerator getInstance() {
        if (instance == null) {
            instance = new PostgreCreateConstraintGenerator();
        }
        return instance;
    }

    @Override
    public ScriptBuilder getScript(IPostgreConstraint clause, Map<GeneratorSettingsConstants, Object> settings)
            throws ValueMissingException {
        PostgreScriptBuilder builder = new PostgreScriptBuilder();
        builder.append("ALTER TABLE");
        // Only an explicit Boolean.TRUE qualifies the table with its container name. An absent
        // key, FALSE or any other value gives the bare table name.
        if (Boolean.TRUE.equals(settings.get(GeneratorSettingsConstants.GENERATE_PARENT_NAME))) {
            builder.appendName(clause.getContainer().getName(), clause.getTableName());
        } else {
            builder.appendName(clause.getTableName());
        }
        builder.append("ADD");
        builder.append(PostgreConstraintClauseGenerator.getInstance().getScript(clause, settings));
        builder.appendSemicolon();
        // The comment is appended after the semicolon, so it forms a separate statement. It is
        // built for the constraint's table name.
        if (clause.getComment().isPresent()) {
            builder.append(new CommentOnTableClauseGenerator(clause.getTableName()).getScript(clause, settings));
        }
        return builder;
    }
}
