/*
 * Builds the create script for a MySQL table privilege by passing the wrapped privilege and the
 * caller's settings to the singleton MySqlCreateTablePrivilegeGenerator; every other behaviour is
 * inherited from AbstractMySqlPrivilegeGeneratorHelper.
 */
package com.raldaro.toad.generator.helper;

import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlTablePrivilege;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.mysql.helper.AbstractMySqlPrivilegeGeneratorHelper;
import com.raldaro.toad.generator.create.mysql55.MySqlCreateTablePrivilegeGenerator;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

public class MySqlTablePrivilegeGeneratorHelper extends AbstractMySqlPrivilegeGeneratorHelper<IMySqlTablePrivilege>
{

    public MySqlTablePrivilegeGeneratorHelper(IMySqlTablePrivilege object)
    {
        super(object);
    }

    @Override
    public ScriptBuilder getCreateScript(Map<GeneratorSettingsConstants, Object> generatorSettings) throws ValueMissingException
    {
        // A ValueMissingException raised by the generator reaches the caller unchanged.
        return MySqlCreateTablePrivilegeGenerator.getInstance().getScript(super.object, generatorSettings);
    }

}
