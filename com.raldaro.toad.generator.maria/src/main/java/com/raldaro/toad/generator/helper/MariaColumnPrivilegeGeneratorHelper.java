/*
 * Produces the create script for a column privilege by passing the wrapped IMariaColumnPrivilege
 * and the caller's settings to the singleton MariaCreateColumnPrivilegeGenerator; all other script
 * kinds come from AbstractMariaPrivilegeGeneratorHelper.
 */
package com.raldaro.toad.generator.helper;

import com.raldaro.toad.dbmodel.maria.api.maria.user.IMariaColumnPrivilege;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.maria.helper.AbstractMariaPrivilegeGeneratorHelper;
import com.raldaro.toad.generator.create.maria101.MariaCreateColumnPrivilegeGenerator;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

public class MariaColumnPrivilegeGeneratorHelper extends AbstractMariaPrivilegeGeneratorHelper<IMariaColumnPrivilege>{

    public MariaColumnPrivilegeGeneratorHelper(IMariaColumnPrivilege object) {
        super(object);       
    }

    @Override
    public ScriptBuilder getCreateScript(Map<GeneratorSettingsConstants, Object> generatorSettings) throws ValueMissingException {
        // The settings map is passed as given, and a ValueMissingException thrown by the generator
        // is not caught here but reaches the caller.
        return MariaCreateColumnPrivilegeGenerator.getInstance().getScript(object, generatorSettings);
    }
    
    

}
