/*
 * Produces create and drop scripts for a MariaDB user through the user create and drop generator
 * singletons. Unlike the table, view, trigger and procedure helpers, the drop path hands the whole
 * settings map to the drop generator instead of pulling out the parent-name flag. The user is also
 * passed without a cast to a contained object.
 */
package com.raldaro.toad.generator.helper;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.maria.api.maria.user.IMariaUser;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.maria.helper.AbstractMariaGeneratorHelper;
import com.raldaro.toad.generator.create.maria101.MariaCreateUserGenerator;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.drop.MariaDropUserGenerator;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.List;
import java.util.Map;

public class MariaUserGeneratorHelper extends AbstractMariaGeneratorHelper<IMariaUser>
{

    
    public MariaUserGeneratorHelper(IMariaUser object)
    {
        super(object);
    }

    @Override
    public ScriptBuilder getCreateScript(Map<GeneratorSettingsConstants, Object> generatorSetting) throws ValueMissingException
    {

        
        // The wrapped user and the caller's settings go straight to the user create generator; a
        // ValueMissingException propagates to the caller.
        return MariaCreateUserGenerator.getInstance().getScript(object, generatorSetting);
    }

    public StringBuilder getChangeScript(List<IModelDifference> differences, IContainer container, boolean ddl,
        Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> SrcSettingsMap,
        Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> tgtSettingsMap)
    {
        // Forwards to the six-argument form with a null current database name.
        return getChangeScript(differences, container, ddl, SrcSettingsMap, tgtSettingsMap, null);
    }
    public StringBuilder getChangeScript(List<IModelDifference> differences, IContainer container, boolean ddl, 
            Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> SrcSettingsMap,
            Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> tgtSettingsMap, String currentDBName)
    {
        throw new UnsupportedOperationException("not implemented");
    }
    
    public StringBuilder getDropScript(Map<GeneratorSettingsConstants, Object> generatorSetting)
    {
        // The full settings map is passed on, so the drop generator decides which entries it
        // reads.
        return MariaDropUserGenerator.getInstance().getDropScript(object, generatorSetting);
    }
}
