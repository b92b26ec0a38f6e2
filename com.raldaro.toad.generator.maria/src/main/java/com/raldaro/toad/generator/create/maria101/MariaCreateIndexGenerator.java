/*
 * Produces the MariaDB CREATE INDEX script by delegating to the MySQL 5.5 index generator without
 * change. T accepts any IMySqlIndex subtype, while the shared instance made by getInstance is
 * typed for IMySqlIndex.
 */
package com.raldaro.toad.generator.create.maria101;

import com.raldaro.toad.dbmodel.mysql.api.mysql.index.IMySqlIndex;
import com.raldaro.toad.generator.create.IScriptGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.maria.AbstractMariaGenerator;
import com.raldaro.toad.generator.create.mysql55.MySqlCreateIndexGenerator;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

/**
 * The generator that produces script for the generating of the 'CREATE INDEX'
 * clause specific for the {@linkplain IMySqlIndex} object.
 */
public class MariaCreateIndexGenerator<T extends IMySqlIndex> extends AbstractMariaGenerator implements IScriptGenerator<T> {

    /**
     * Looked up once when this object is built; its IMySqlIndex type argument accepts every T.
     */
    private final MySqlCreateIndexGenerator<IMySqlIndex> wrappedGenerator = MySqlCreateIndexGenerator.getInstance();
    /**
     * Stays null until getInstance first runs.
     */
    private static MariaCreateIndexGenerator<IMySqlIndex> instance;

    /**
     * Gets the instance of the generator.
     */
    public static MariaCreateIndexGenerator<IMySqlIndex> getInstance() {
        if (instance == null) {
            instance = new MariaCreateIndexGenerator<IMySqlIndex>();
        }
        return instance;
    }

    @Override
    public ScriptBuilder getScript(T object, Map<GeneratorSettingsConstants, Object> settings)
        throws ValueMissingException {
        // Returns the wrapped generator's builder unchanged; a ValueMissingException passes
        // through to the caller.
        return wrappedGenerator.getScript(object, settings);
    }
}
