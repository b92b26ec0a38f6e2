/*
 * Fills the privilege GRANT generator hooks for routine privileges. It writes the routine type as
 * a keyword, then the routine name, qualified by its container only on request, and no column
 * list. One shared instance is built lazily.
 */
package com.raldaro.toad.generator.create.maria101;

import com.raldaro.toad.dbmodel.api.KeyWord;
import com.raldaro.toad.dbmodel.maria.api.maria.user.IMariaRoutinePrivilege;
import com.raldaro.toad.generator.create.maria.AbstractMariaCreatePrivilegeGenerator;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

/**
 * The generator that produces script for the generating of the 'GRANT' clause specific for the {@linkplain IMariaRoutinePrivilege} object.
 */
public class MariaCreateRoutinePrivilegeGenerator extends AbstractMariaCreatePrivilegeGenerator<IMariaRoutinePrivilege> {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static MariaCreateRoutinePrivilegeGenerator instance;

    /**
     * Gets the instance of the generator.
     */
    public static MariaCreateRoutinePrivilegeGenerator getInstance() {
        if (instance == null) {
            instance = new MariaCreateRoutinePrivilegeGenerator();
        }
        return instance;
    }

    @Override
    protected void generateObjectIdentification(ScriptBuilder builder, IMariaRoutinePrivilege object,
        Map<GeneratorSettingsConstants, Object> settings) {
        // The keyword text is the model's routine type string as stored, used for both arguments
        // of the KeyWord.
        String type = object.getRoutineType();
        builder.appendUniqueKeyword(new KeyWord(type, type));
        // Only an explicit Boolean TRUE qualifies the name. A missing key, null, false or a
        // non-Boolean value all give the bare routine name: {GENERATE_PARENT_NAME=true} writes
        // container and routine, while {} writes the routine alone.
        if (Boolean.TRUE.equals(settings.get(GeneratorSettingsConstants.GENERATE_PARENT_NAME))) {
            builder.appendName(object.getContainerName(), object.getRoutineName());
        } else {
            builder.appendName(object.getRoutineName());
        }
    }

    /**
     * Empty because routine grants carry no column list.
     */
    @Override
    protected void generateColumnList(ScriptBuilder builder, IMariaRoutinePrivilege object) {
    }
}
