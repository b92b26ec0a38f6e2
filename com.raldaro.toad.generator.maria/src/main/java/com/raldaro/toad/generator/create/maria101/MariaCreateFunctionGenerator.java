/*
 * Produces the MariaDB CREATE FUNCTION script by passing every request to the MySQL 5.5 function
 * generator, so both dialects share one implementation. A single instance is built lazily and
 * shared.
 */
package com.raldaro.toad.generator.create.maria101;

import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.IMySqlFunction;
import com.raldaro.toad.generator.create.IScriptGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.maria.AbstractMariaGenerator;
import com.raldaro.toad.generator.create.mysql55.MySqlCreateFunctionGenerator;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

/**
 * The generator that produces script for the generating of the 'CREATE
 * FUNCTION' clause specific for the {@linkplain IMySqlFunction} object.
 */
public class MariaCreateFunctionGenerator extends AbstractMariaGenerator implements IScriptGenerator<IMySqlFunction> {

    /**
     * Resolved once when this wrapper is constructed and reused for every call.
     */
    private final MySqlCreateFunctionGenerator wrappedGenerator = MySqlCreateFunctionGenerator.getInstance();

    /**
     * Null until the first getInstance call creates the shared instance.
     */
    private static MariaCreateFunctionGenerator instance;

    /**
     * Gets the instance of the generator.
     */
    public static MariaCreateFunctionGenerator getInstance() {
        if (instance == null) {
            instance = new MariaCreateFunctionGenerator();
        }
        return instance;
    }

    @Override
    public ScriptBuilder getScript(IMySqlFunction object, Map<GeneratorSettingsConstants, Object> settings)
        throws ValueMissingException {
        // Both the resulting builder and any ValueMissingException come straight from the wrapped
        // generator.
        return wrappedGenerator.getScript(object, settings);
    }

}
