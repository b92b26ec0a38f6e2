/*
 * Produces the MariaDB CREATE TABLE script by delegating to the MySQL 5.5 table generator without
 * change. T accepts any IMySqlTable subtype, and getInstance returns the shared instance typed for
 * IMySqlTable, created on first use.
 */
package com.raldaro.toad.generator.create.maria101;

import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlTable;
import com.raldaro.toad.generator.create.IScriptGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.maria.AbstractMariaGenerator;
import com.raldaro.toad.generator.create.mysql55.MySqlCreateTableGenerator;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

/**
 * The generator that produces script for the generating of the 'CREATE TABLE'
 * clause specific for the {@linkplain IMySqlTable} object.
 */
public class MariaCreateTableGenerator<T extends IMySqlTable> extends AbstractMariaGenerator implements
    IScriptGenerator<T> {

    /**
     * Null until getInstance is first called.
     */
    private static MariaCreateTableGenerator<IMySqlTable> instance;

    /**
     * Fetched once when this wrapper is built and used for every table.
     */
    private final MySqlCreateTableGenerator<IMySqlTable> wrappedGenerator = MySqlCreateTableGenerator.getInstance();

    /**
     * Gets the instance of the generator.
     */
    public static MariaCreateTableGenerator<IMySqlTable> getInstance() {
        if (instance == null) {
            instance = new MariaCreateTableGenerator<IMySqlTable>();
        }
        return instance;
    }

    @Override
    public ScriptBuilder getScript(T table, Map<GeneratorSettingsConstants, Object> settings)
        throws ValueMissingException {
        // Returns whatever the wrapped generator builds; a ValueMissingException thrown there
        // propagates to the caller.
        return wrappedGenerator.getScript(table, settings);
    }
}
