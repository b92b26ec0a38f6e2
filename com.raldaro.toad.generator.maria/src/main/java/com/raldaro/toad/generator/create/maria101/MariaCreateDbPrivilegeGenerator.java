/*
 * Fills the privilege GRANT generator hooks for database-level privileges. It identifies the
 * target as every object in the container and writes no column list. One shared instance is built
 * lazily.
 */
package com.raldaro.toad.generator.create.maria101;

import com.raldaro.toad.dbmodel.maria.api.maria.user.IMariaDbPrivilege;
import com.raldaro.toad.generator.create.maria.AbstractMariaCreatePrivilegeGenerator;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

/**
 * The generator that produces script for the generating of the 'GRANT' clause specific for the {@linkplain IMariaDbPrivilege} object.
 */
public class MariaCreateDbPrivilegeGenerator extends AbstractMariaCreatePrivilegeGenerator<IMariaDbPrivilege> {

    /**
     * Created on the first getInstance call and returned afterwards.
     */
    private static MariaCreateDbPrivilegeGenerator instance;

    /**
     * Gets the instance of the generator.
     */
    public static MariaCreateDbPrivilegeGenerator getInstance() {
        if (instance == null) {
            instance = new MariaCreateDbPrivilegeGenerator();
        }
        return instance;
    }

    @Override
    protected void generateObjectIdentification(ScriptBuilder builder, IMariaDbPrivilege object,
        Map<GeneratorSettingsConstants, Object> settings) {
        // Writes the container name, a dot and an asterisk, so a container named shop gives shop.*
        // after the builder formats the name. The settings map is not consulted, so the container
        // is always named.
        builder.appendName(object.getContainerName());
        builder.appendDot();
        builder.append("*");
    }

    /**
     * Left empty because a database-wide grant has no column list.
     */
    @Override
    protected void generateColumnList(ScriptBuilder builder, IMariaDbPrivilege object) {
    }
}
