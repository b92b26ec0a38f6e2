/*
 * Fills the object-identification and column-list hooks of the shared privilege GRANT generator
 * for column-level privileges. It names the table, qualified by its container in one case, and
 * lists the privilege's column. A single shared instance is built lazily by getInstance.
 */
package com.raldaro.toad.generator.create.maria101;

import com.raldaro.toad.dbmodel.maria.api.maria.user.IMariaColumnPrivilege;
import com.raldaro.toad.generator.create.maria.AbstractMariaCreatePrivilegeGenerator;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

/**
 * The generator that produces script for the generating of the 'GRANT' clause specific for the {@linkplain IMariaColumnPrivilege} object.
 */
public class MariaCreateColumnPrivilegeGenerator
    extends AbstractMariaCreatePrivilegeGenerator<IMariaColumnPrivilege> {

    /**
     * Set on the first getInstance call and returned on every later call.
     */
    private static MariaCreateColumnPrivilegeGenerator instance;

    /**
     * Gets the instance of the generator.
     */
    public static MariaCreateColumnPrivilegeGenerator getInstance() {
        if (instance == null) {
            instance = new MariaCreateColumnPrivilegeGenerator();
        }
        return instance;
    }

    @Override
    protected void generateObjectIdentification(ScriptBuilder builder, IMariaColumnPrivilege object,
        Map<GeneratorSettingsConstants, Object> settings) {
        // The flag is true when GENERATE_PARENT_NAME is missing or false, and those cases write
        // the bare table name; only an explicit true writes container and table. For example,
        // {GENERATE_PARENT_NAME=true} gives generateParent=false and the qualified name. A
        // non-Boolean value fails the cast with ClassCastException.
        boolean generateParent = (settings.get(GeneratorSettingsConstants.GENERATE_PARENT_NAME) == null)
            || !(Boolean) settings.get(GeneratorSettingsConstants.GENERATE_PARENT_NAME);
        if (generateParent) {
            builder.appendName(object.getTableName());
        } else {
            builder.appendName(object.getContainerName(), object.getTableName());
        }
    }

    @Override
    protected void generateColumnList(ScriptBuilder builder, IMariaColumnPrivilege object) {
        // Writes the privilege's single column name through appendNameList, with the flag set to
        // true.
        builder.appendNameList(true, object.getColumnName());
    }
}
