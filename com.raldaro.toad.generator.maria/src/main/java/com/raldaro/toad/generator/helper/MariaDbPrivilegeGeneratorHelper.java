/*
 * Produces the create script for a database-level privilege by passing the wrapped
 * IMariaDbPrivilege and the caller's settings to the singleton MariaCreateDbPrivilegeGenerator;
 * other script kinds come from AbstractMariaPrivilegeGeneratorHelper.
 */
package com.raldaro.toad.generator.helper;

import com.raldaro.toad.dbmodel.maria.api.maria.user.IMariaDbPrivilege;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.maria.helper.AbstractMariaPrivilegeGeneratorHelper;
import com.raldaro.toad.generator.create.maria101.MariaCreateDbPrivilegeGenerator;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

public class MariaDbPrivilegeGeneratorHelper extends AbstractMariaPrivilegeGeneratorHelper<IMariaDbPrivilege>{

    
    public MariaDbPrivilegeGeneratorHelper(IMariaDbPrivilege object) {
        super(object);
    }

    @Override
    public ScriptBuilder getCreateScript(Map<GeneratorSettingsConstants, Object> generatorSettings) throws ValueMissingException {
        // Any ValueMissingException from the generator reaches the caller unchanged.
        return MariaCreateDbPrivilegeGenerator.getInstance().getScript(object, generatorSettings);
    }
    
}
