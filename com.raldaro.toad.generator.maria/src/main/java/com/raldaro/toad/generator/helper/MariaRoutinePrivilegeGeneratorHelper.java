/*
 * Builds the create script for a MariaDB routine privilege by passing the wrapped privilege and
 * the caller's settings to the routine-privilege create generator singleton; anything not
 * overridden here comes from the privilege helper base class.
 */
package com.raldaro.toad.generator.helper;

import com.raldaro.toad.dbmodel.maria.api.maria.user.IMariaRoutinePrivilege;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.maria.helper.AbstractMariaPrivilegeGeneratorHelper;
import com.raldaro.toad.generator.create.maria101.MariaCreateRoutinePrivilegeGenerator;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

public class MariaRoutinePrivilegeGeneratorHelper extends AbstractMariaPrivilegeGeneratorHelper<IMariaRoutinePrivilege>
{
    public MariaRoutinePrivilegeGeneratorHelper(IMariaRoutinePrivilege object)
    {
        super(object);
    }

    @Override
    public ScriptBuilder getCreateScript(Map<GeneratorSettingsConstants, Object> generatorSetting) throws ValueMissingException
    {
        // A ValueMissingException from the generator is not caught here and reaches the caller
        // unchanged.
        return MariaCreateRoutinePrivilegeGenerator.getInstance().getScript(object, generatorSetting);
    }
}
