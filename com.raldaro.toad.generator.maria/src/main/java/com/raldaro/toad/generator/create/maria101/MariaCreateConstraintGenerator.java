/*
 * Supplies the MariaDB constraint script by handing every request to the MySQL 5.5 constraint
 * generator unchanged, so MariaDB output for constraints matches the MySQL output. It keeps one
 * shared instance, built lazily.
 */
package com.raldaro.toad.generator.create.maria101;

import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlConstraint;
import com.raldaro.toad.generator.create.IScriptGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.maria.AbstractMariaGenerator;
import com.raldaro.toad.generator.create.mysql55.MySqlCreateConstraintGenerator;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

/**
 * The generator that produces script for the generating of the 'ALTER TABLE'
 * clause specific for the {@linkplain IMySqlConstraint} object.
 */
public class MariaCreateConstraintGenerator extends AbstractMariaGenerator implements
    IScriptGenerator<IMySqlConstraint> {

    /**
     * Built on the first getInstance call and reused afterwards.
     */
    private static MariaCreateConstraintGenerator instance;

    /**
     * Fetched once when this wrapper is constructed, then used for every call without looking it
     * up again.
     */
    private final MySqlCreateConstraintGenerator wrappedGenerator = MySqlCreateConstraintGenerator.getInstance();

    /**
     * Gets the instance of the generator.
     */
    public static MariaCreateConstraintGenerator getInstance() {
        if (MariaCreateConstraintGenerator.instance == null) {
            MariaCreateConstraintGenerator.instance = new MariaCreateConstraintGenerator();
        }
        return MariaCreateConstraintGenerator.instance;
    }

    @Override
    public ScriptBuilder getScript(IMySqlConstraint object, Map<GeneratorSettingsConstants, Object> settings)
        throws ValueMissingException {
        // Returns the wrapped generator's builder as is; a ValueMissingException raised there
        // propagates to the caller.
        return wrappedGenerator.getScript(object, settings);
    }
}
