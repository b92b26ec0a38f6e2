/*
 * Generates a table's create script, followed by a new line, from the table that
 * RemoveForeignKeysAction returns rather than from the table passed in.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.actions;

import com.raldaro.toad.dbmodel.postgre.api.postgre.table.IPostgreTable;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.create.IGeneratorHelper;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.string.Str;

import java.util.Map;

public class CreateTableScriptWithoutForeignKeysAction {

    private final GeneratorProviderHelper generatorProvider;
    private final Map<GeneratorSettingsConstants, Object> settings;

    public CreateTableScriptWithoutForeignKeysAction(Map<GeneratorSettingsConstants, Object> settings, GeneratorProviderHelper generatorProvider) {
        this.settings = settings;
        this.generatorProvider = generatorProvider;
    }

    public StringBuilder getCreateScript(IPostgreTable table) {
        StringBuilder script = new StringBuilder();
        IGeneratorHelper gen = null;
        try {
            // The generator is chosen for the returned table, so anything RemoveForeignKeysAction
            // leaves out is also absent from the script.
            IPostgreTable tableCopy = new RemoveForeignKeysAction().removeForeignKeys(table);

            gen = generatorProvider.getGenerator(tableCopy);
            script.append(gen.getCreateScript(settings));
            script.append(Str.NEW_LINE);
        } catch (ValueMissingException e) {
            // A missing value is logged and the builder comes back empty, because the new line is
            // appended only after the create script.
            Logger.getLogger(getClass()).error(e);
        }

        return script;
    }
}
