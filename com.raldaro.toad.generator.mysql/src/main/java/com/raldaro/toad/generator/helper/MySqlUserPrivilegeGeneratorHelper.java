/*
 * Builds the create script for a MySQL user privilege by passing the wrapped privilege and the
 * caller's settings to the singleton MySqlCreateUserPrivilegeGenerator; every other behaviour is
 * inherited from AbstractMySqlPrivilegeGeneratorHelper.
 */
package com.raldaro.toad.generator.helper;

import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlUserPrivilege;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.mysql.helper.AbstractMySqlPrivilegeGeneratorHelper;
import com.raldaro.toad.generator.create.mysql55.MySqlCreateUserPrivilegeGenerator;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

public class MySqlUserPrivilegeGeneratorHelper extends AbstractMySqlPrivilegeGeneratorHelper<IMySqlUserPrivilege>
{

    public MySqlUserPrivilegeGeneratorHelper(IMySqlUserPrivilege object)
    {
        super(object);
    }

    @Override
    public ScriptBuilder getCreateScript(Map<GeneratorSettingsConstants, Object> generatorSettings) throws ValueMissingException
    {
        // A ValueMissingException raised by the generator reaches the caller unchanged.
        return MySqlCreateUserPrivilegeGenerator.getInstance().getScript(super.object, generatorSettings);
    }

}
