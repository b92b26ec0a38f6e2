/*
 * Produces create and drop scripts for a MySQL user model by passing the wrapped user and the
 * caller's settings map to the singleton MySqlCreateUserGenerator and MySqlDropUserGenerator. Both
 * change-script overloads lead to the six-argument method, which does not consult a change
 * generator.
 */
package com.raldaro.toad.generator.helper;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlUser;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.mysql.helper.AbstractMySqlGeneratorHelper;
import com.raldaro.toad.generator.create.mysql55.MySqlCreateUserGenerator;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.drop.mysql.MySqlDropUserGenerator;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.List;
import java.util.Map;

public class MySqlUserGeneratorHelper extends AbstractMySqlGeneratorHelper<IMySqlUser>
{

    public MySqlUserGeneratorHelper(IMySqlUser object)
    {
        super(object);
    }

    @Override
    public ScriptBuilder getCreateScript(Map<GeneratorSettingsConstants, Object> generatorSettings) throws ValueMissingException
    {
        // A ValueMissingException raised by the create generator reaches the caller unchanged, and
        // the result is a ScriptBuilder.
        return MySqlCreateUserGenerator.getInstance().getScript(super.object, generatorSettings);
    }

    @Override
    public StringBuilder getChangeScript(List<IModelDifference> modelDiffs, IContainer container, boolean source, Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> sourceSettings, Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> targetSettings)
    {
    	// Forwards to the six-argument overload below with a null database name, so both change
    	// entry points end in the same method.
    	return getChangeScript(modelDiffs, container, source, sourceSettings, targetSettings, null);
    }

    
    @Override
    public StringBuilder getChangeScript(List<IModelDifference> modelDiffs, IContainer container, boolean source, Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> sourceSettings, Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> targetSettings, String currentDatabaseName)
    {
        throw new UnsupportedOperationException("not implemented");
    }
    
    @Override
    public StringBuilder getDropScript(Map<GeneratorSettingsConstants, Object> generatorSettings)
    {
        // The drop generator returns a StringBuilder, while create returns a ScriptBuilder, so
        // callers handle the two result types separately.
        return MySqlDropUserGenerator.getInstance().getDropScript(super.object, generatorSettings);
    }
    

}
