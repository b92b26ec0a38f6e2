/*
 * Supplies the object part of a MySQL global GRANT to AbstractMySqlCreatePrivilegeGenerator: the
 * object is always *.*, meaning every database and table, and no column list is written.
 */
package com.raldaro.toad.generator.create.mysql55;

import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlUserPrivilege;
import com.raldaro.toad.generator.create.mysql.AbstractMySqlCreatePrivilegeGenerator;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

public class MySqlCreateUserPrivilegeGenerator extends AbstractMySqlCreatePrivilegeGenerator<IMySqlUserPrivilege>
{
    /**
     * Shared instance created on the first getInstance call.
     */
    private static MySqlCreateUserPrivilegeGenerator instance;

    public static MySqlCreateUserPrivilegeGenerator getInstance()
    {
        if (instance == null)
        {
            instance = new MySqlCreateUserPrivilegeGenerator();
        }
        return instance;
    }

    @Override
    protected void generateColumnList(ScriptBuilder builder, IMySqlUserPrivilege persistentObject)
    {
        // DO NOTHING
    }

    @Override
    protected void generateObjectIdentification(ScriptBuilder builder, IMySqlUserPrivilege persistentObject,
            Map<GeneratorSettingsConstants, Object> settings)
    {
        // No field of the user privilege is read; every call writes the same global target.
        builder.append("*.*");
    }
}
