package com.raldaro.toad.generator.create.maria.helper;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.generator.create.AbstractGeneratorHelper;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.model.ITextHelper;
import com.raldaro.toad.mysql.core.MySqlTextHelper;
import com.raldaro.toad.qp5.Language;

import java.util.List;
import java.util.Map;

/**
 * Base for MariaDB generator helpers. It fixes the dialect and the name formatter to the MySQL
 * ones, so every subclass formats names the same way.
 */
public abstract class AbstractMariaGeneratorHelper<T extends IObject> extends AbstractGeneratorHelper<T> {

    public AbstractMariaGeneratorHelper(T object) {
        super(object);
    }

    /**
     * Gets the SQL dialect that this generator targets.
     * 
     * @return the dialect that is targeted by this generator
     */
    public Language getLanguage() {
        // MariaDB scripts are handled with the MySQL dialect. No separate MariaDB language value
        // is used here.
        return Language.MYSQL;
    }

    public StringBuilder getChangeScript(List<IModelDifference> differences, IContainer container, boolean isSource,
            Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> settingsMap) {
        throw new UnsupportedOperationException("Not implemented");
    }

    /**
     * Gets the reference to the TextHelper implementation that should be used
     * to format the object/container names used by this generator.
     * 
     * @return formatter for object and container names specific to this
     *         generator
     */
    public ITextHelper getTextHelper() {
        // Uses the shared MySQL formatter, the same one MariaScriptBuilder returns. Names in
        // helper output and builder output are therefore formatted alike.
        return MySqlTextHelper.getInstance();
    }
    
    /**
     * Gets the statement that makes the given database current.
     * 
     * @param newSchemaName - the name of the database to make current
     * 
     * @return the statement that makes the specified database current
     */
    public String getUseSchemaClause(String newSchemaName) {
        // The schema name is formatted by the text helper before it goes into the statement, so
        // the result is "USE <formatted name>;" with its terminating semicolon.
        return String.format("USE %s;", getTextHelper().makeScriptName(newSchemaName));
    }
}
