/*
 * Supplies the MariaDB CREATE EVENT script by delegating each call to the MySQL 5.5 event
 * generator, keeping the MySQL output as is. T lets callers pass any IMySqlEvent subtype, while
 * getInstance returns the shared instance typed for IMySqlEvent.
 */
package com.raldaro.toad.generator.create.maria101;

import com.raldaro.toad.dbmodel.mysql.api.mysql.event.IMySqlEvent;
import com.raldaro.toad.generator.create.IScriptGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.maria.AbstractMariaGenerator;
import com.raldaro.toad.generator.create.mysql55.MySqlCreateEventGenerator;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

/**
 * The generator that produces script for the generating of the 'CREATE EVENT' clause specific for the {@linkplain IMySqlEvent} object.
 */
public class MariaCreateEventGenerator<T extends IMySqlEvent> extends AbstractMariaGenerator implements IScriptGenerator<T> {

    /**
     * Created lazily on the first getInstance call and shared afterwards.
     */
    private static MariaCreateEventGenerator<IMySqlEvent> instance;

    /**
     * Obtained once when this wrapper is constructed and reused for every event.
     */
    private final MySqlCreateEventGenerator wrappedGenerator = MySqlCreateEventGenerator.getInstance();

    /**
     * Gets the instance of the generator.
     */
    public static MariaCreateEventGenerator<IMySqlEvent> getInstance() {
        if (instance == null) {
            instance = new MariaCreateEventGenerator<IMySqlEvent>();
        }
        return instance;
    }

    @Override
    public ScriptBuilder getScript(T event, Map<GeneratorSettingsConstants, Object> settings)
        throws ValueMissingException {
        // The event and settings go through untouched; a ValueMissingException from the wrapped
        // generator reaches the caller.
        return wrappedGenerator.getScript(event, settings);
    }
}
