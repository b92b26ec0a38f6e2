/*
 * Produces the MariaDB CREATE TRIGGER script by delegating each request to the MySQL 5.5 trigger
 * generator unchanged. T allows any IMySqlTrigger subtype, while the lazily created shared
 * instance is typed for IMySqlTrigger.
 */
package com.raldaro.toad.generator.create.maria101;

import com.raldaro.toad.dbmodel.mysql.api.mysql.trigger.IMySqlTrigger;
import com.raldaro.toad.generator.create.IScriptGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.maria.AbstractMariaGenerator;
import com.raldaro.toad.generator.create.mysql55.MySqlCreateTriggerGenerator;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

/**
 * The generator that produces script for the generating of the 'CREATE TRIGGER'
 * clause specific for the {@linkplain IMySqlTrigger} object.
 */
public class MariaCreateTriggerGenerator<T extends IMySqlTrigger> extends AbstractMariaGenerator implements
    IScriptGenerator<T> {

    /**
     * Null until the first getInstance call, then reused.
     */
    private static MariaCreateTriggerGenerator<IMySqlTrigger> instance;

    /**
     * Looked up once at construction; its IMySqlTrigger type argument accepts every T passed in.
     */
    private final MySqlCreateTriggerGenerator<IMySqlTrigger> wrappedGenerator = MySqlCreateTriggerGenerator.getInstance();

    /**
     * Gets the instance of the generator.
     */
    public static MariaCreateTriggerGenerator<IMySqlTrigger> getInstance() {
        if (instance == null) {
            instance = new MariaCreateTriggerGenerator<IMySqlTrigger>();
        }
        return instance;
    }

    @Override
    public ScriptBuilder getScript(T trigger, Map<GeneratorSettingsConstants, Object> settings)
        throws ValueMissingException {
        // Returns the wrapped generator's builder as is; a ValueMissingException thrown by the
        // wrapped generator reaches the caller.
        return wrappedGenerator.getScript(trigger, settings);
    }

}
