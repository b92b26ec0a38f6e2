/*
 * Produces the MariaDB CREATE PROCEDURE script by handing each routine to the MySQL 5.5 procedure
 * generator. The class is typed on the general routine interface IMySqlRoutine, and one instance
 * is created lazily and shared.
 */
package com.raldaro.toad.generator.create.maria101;

import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.IMySqlRoutine;
import com.raldaro.toad.generator.create.IScriptGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.maria.AbstractMariaGenerator;
import com.raldaro.toad.generator.create.mysql55.MySqlCreateProcedureGenerator;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

/**
 * The generator that produces script for the generating of the 'CREATE
 * PROCEDURE' clause specific for the {@linkplain IMySqlRoutine} object.
 */
public class MariaCreateProcedureGenerator extends AbstractMariaGenerator implements
    IScriptGenerator<IMySqlRoutine> {

    /**
     * The first getInstance call sets it, and later calls return it.
     */
    private static MariaCreateProcedureGenerator instance;

    /**
     * Looked up once, when this wrapper is constructed.
     */
    private final MySqlCreateProcedureGenerator wrappedGenerator = MySqlCreateProcedureGenerator.getInstance();

    /**
     * Gets the instance of the generator.
     */
    public static MariaCreateProcedureGenerator getInstance() {
        if (instance == null) {
            instance = new MariaCreateProcedureGenerator();
        }
        return instance;
    }

    @Override
    public ScriptBuilder getScript(IMySqlRoutine object, Map<GeneratorSettingsConstants, Object> settings)
        throws ValueMissingException {
        // Passes the routine and settings through unchanged; the wrapped generator's builder or
        // its ValueMissingException goes back to the caller as is.
        return wrappedGenerator.getScript(object, settings);
    }

}
