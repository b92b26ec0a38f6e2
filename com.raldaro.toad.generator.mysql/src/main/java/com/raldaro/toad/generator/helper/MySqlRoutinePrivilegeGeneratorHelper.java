/*
 * Builds the create script for a MySQL routine privilege by passing the wrapped privilege and the
 * caller's settings to the singleton MySqlCreateRoutinePrivilegeGenerator; every other behaviour
 * is inherited from AbstractMySqlPrivilegeGeneratorHelper.
 */
package com.raldaro.toad.generator.helper;

import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlRoutinePrivilege;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.mysql.helper.AbstractMySqlPrivilegeGeneratorHelper;
import com.raldaro.toad.generator.create.mysql55.MySqlCreateRoutinePrivilegeGenerator;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

public class MySqlRoutinePrivilegeGeneratorHelper extends AbstractMySqlPrivilegeGeneratorHelper<IMySqlRoutinePrivilege>
{

    public MySqlRoutinePrivilegeGeneratorHelper(IMySqlRoutinePrivilege object)
    {
        super(object);
    }

    @Override
    public ScriptBuilder getCreateScript(Map<GeneratorSettingsConstants, Object> generatorSettings) throws ValueMissingException
    {
        // A ValueMissingException raised by the generator reaches the caller unchanged.
        return MySqlCreateRoutinePrivilegeGenerator.getInstance().getScript(super.object, generatorSettings);
    }

}
