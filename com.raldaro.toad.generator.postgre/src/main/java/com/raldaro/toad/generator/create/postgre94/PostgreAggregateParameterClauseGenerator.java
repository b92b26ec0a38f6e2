/*
 * Writes one aggregate parameter as mode, name and data type, in that order, matching PostgreSQL's
 * [argmode] [argname] argtype form. Each part is skipped when its getter returns null, so a
 * parameter with only a type set yields just that type. The private constructor and the lazy
 * getInstance keep one shared instance.
 */
package com.raldaro.toad.generator.create.postgre94;

import com.raldaro.toad.dbmodel.postgre.api.postgre.aggregate.IPostgreAggregateParameter;
import com.raldaro.toad.generator.create.AbstractGenerator;
import com.raldaro.toad.generator.create.IScriptGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.postgre.scriptbuilder.PostgreScriptBuilder;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

public class PostgreAggregateParameterClauseGenerator extends AbstractGenerator implements IScriptGenerator<IPostgreAggregateParameter> {

    private static PostgreAggregateParameterClauseGenerator instance;

    public static PostgreAggregateParameterClauseGenerator getInstance() {
        if (instance == null) {
            instance = new PostgreAggregateParameterClauseGenerator();
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain the generator.
     */
    private PostgreAggregateParameterClauseGenerator() {

    }

    @Override
    public ScriptBuilder getScript(IPostgreAggregateParameter clause, Map<GeneratorSettingsConstants, Object> settings) throws ValueMissingException {
        PostgreScriptBuilder builder = new PostgreScriptBuilder();
        // Mode is checked first because PostgreSQL expects it before the name.
        if (clause.getParameterMode() != null) {
            builder.appendEnum(clause.getParameterMode());
        }
        if (clause.getName() != null) {
            // The name goes through appendName, while the data type below is appended as raw text.
            builder.appendName(clause.getName());
        }
        if (clause.getDatatypeName() != null) {
            // A null data type writes nothing here, so the parameter comes out without a type.
            builder.append(clause.getDatatypeName());
        }
        return builder;
    }
}
