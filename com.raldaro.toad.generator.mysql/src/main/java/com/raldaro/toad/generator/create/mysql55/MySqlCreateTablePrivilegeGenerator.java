/*
 * Supplies the object part of a MySQL table-level GRANT to AbstractMySqlCreatePrivilegeGenerator:
 * the TABLE keyword and the table name, optionally qualified by its container, and an empty column
 * list.
 */
package com.raldaro.toad.generator.create.mysql55;

import com.raldaro.toad.dbmodel.api.KeyWord;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlTablePrivilege;
import com.raldaro.toad.generator.create.mysql.AbstractMySqlCreatePrivilegeGenerator;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

public class MySqlCreateTablePrivilegeGenerator extends AbstractMySqlCreatePrivilegeGenerator<IMySqlTablePrivilege>
{
    /**
     * Shared instance, created on the first getInstance call and reused afterwards.
     */
    private static MySqlCreateTablePrivilegeGenerator instance;

    public static MySqlCreateTablePrivilegeGenerator getInstance()
    {
        if (instance == null)
        {
            instance = new MySqlCreateTablePrivilegeGenerator();
        }
        return instance;
    }

    @Override
    protected void generateObjectIdentification(ScriptBuilder script, IMySqlTablePrivilege persistentObject,
            Map<GeneratorSettingsConstants, Object> settings)
    {
        script.appendUniqueKeyword(new KeyWord("TABLE", "TABLE"));
        // Qualification happens only for Boolean.TRUE; if the setting is absent or not TRUE, just
        // the table name goes to appendName.
        if (Boolean.TRUE.equals(settings.get(GeneratorSettingsConstants.GENERATE_PARENT_NAME)))
        {
            script.appendName(persistentObject.getContainerName(), persistentObject.getTableName());
        }
        else
        {
            script.appendName(persistentObject.getTableName());
        }
    }

    /**
     * The column list is left empty, so table grants written here never name columns.
     */
    @Override
    protected void generateColumnList(ScriptBuilder builder, IMySqlTablePrivilege persistentObject)
    {
        // DO NOTHING

    }
}
