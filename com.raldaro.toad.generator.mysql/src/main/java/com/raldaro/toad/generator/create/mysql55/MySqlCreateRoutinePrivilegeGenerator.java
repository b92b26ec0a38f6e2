/*
 * Supplies the object part of a MySQL routine GRANT to AbstractMySqlCreatePrivilegeGenerator: the
 * routine type keyword, then the routine name, optionally qualified by its container, and no
 * column list.
 */
package com.raldaro.toad.generator.create.mysql55;

import com.raldaro.toad.dbmodel.api.KeyWord;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlRoutinePrivilege;
import com.raldaro.toad.generator.create.mysql.AbstractMySqlCreatePrivilegeGenerator;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

public class MySqlCreateRoutinePrivilegeGenerator extends AbstractMySqlCreatePrivilegeGenerator<IMySqlRoutinePrivilege>
{
    private static MySqlCreateRoutinePrivilegeGenerator instance;

    public static MySqlCreateRoutinePrivilegeGenerator getInstance()
    {
        if (instance == null)
        {
            instance = new MySqlCreateRoutinePrivilegeGenerator();
        }
        return instance;
    }

    @Override
    protected void generateObjectIdentification(ScriptBuilder script, IMySqlRoutinePrivilege persistentObject,
            Map<GeneratorSettingsConstants, Object> settings)
    {

        // The routine type string from the model is written unchanged as the keyword, so its value
        // alone decides what kind of routine the grant names.
        String routineType = persistentObject.getRoutineType();
        script.appendUniqueKeyword(new KeyWord(routineType, routineType));
        // Only Boolean.TRUE enables qualification; a missing key, null or FALSE writes the bare
        // routine name. Both values go to appendName, container first.
        if (Boolean.TRUE.equals(settings.get(GeneratorSettingsConstants.GENERATE_PARENT_NAME)))
        {
            script.appendName(persistentObject.getContainerName(), persistentObject.getRoutineName());
        }
        else
        {
            script.appendName(persistentObject.getRoutineName());
        }
    }

    @Override
    protected void generateColumnList(ScriptBuilder builder, IMySqlRoutinePrivilege persistentObject)
    {
        // DO NOTHING

    }
}
