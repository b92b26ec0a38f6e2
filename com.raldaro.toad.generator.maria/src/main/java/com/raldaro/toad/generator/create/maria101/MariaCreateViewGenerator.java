/*
 * Provides the create script for views by passing every call straight to the mysql55
 * MySqlCreateViewGenerator, so views here are scripted exactly as that generator scripts them.
 * getInstance returns one shared instance, created on first use.
 */
package com.raldaro.toad.generator.create.maria101;

import com.raldaro.toad.dbmodel.mysql.api.mysql.view.IMySqlView;
import com.raldaro.toad.generator.create.IScriptGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.maria.AbstractMariaGenerator;
import com.raldaro.toad.generator.create.mysql55.MySqlCreateViewGenerator;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

public class MariaCreateViewGenerator<T extends IMySqlView> extends AbstractMariaGenerator implements IScriptGenerator<T> {
    private static MariaCreateViewGenerator<IMySqlView> instance;
    /**
     * Fetched from the MySQL generator's getInstance when this object is built. It is typed to
     * IMySqlView, which every T here extends, so any view passed in is accepted.
     */
    private final MySqlCreateViewGenerator<IMySqlView> wrappedGenerator = MySqlCreateViewGenerator.getInstance();

    public static MariaCreateViewGenerator<IMySqlView> getInstance() {
        if (instance == null)
            instance = new MariaCreateViewGenerator<IMySqlView>();
        return instance;
    }

    /**
     * Settings are passed on unchanged, and a ValueMissingException from the wrapped generator
     * reaches the caller as it is.
     */
    @Override
    public ScriptBuilder getScript(T view, Map<GeneratorSettingsConstants, Object> settings) throws ValueMissingException {
        return wrappedGenerator.getScript(view, settings);
    }
}
