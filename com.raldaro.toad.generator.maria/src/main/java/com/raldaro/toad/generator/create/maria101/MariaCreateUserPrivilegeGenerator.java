/*
 * Supplies the user-level parts of the privilege script built by the inherited
 * AbstractMariaCreatePrivilegeGenerator. The object is always *.*, so the privilege covers all
 * databases and tables, and no column list is written. getInstance returns one shared instance,
 * created on first use.
 */
package com.raldaro.toad.generator.create.maria101;

import com.raldaro.toad.dbmodel.maria.api.maria.user.IMariaUserPrivilege;
import com.raldaro.toad.generator.create.maria.AbstractMariaCreatePrivilegeGenerator;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

public class MariaCreateUserPrivilegeGenerator extends AbstractMariaCreatePrivilegeGenerator<IMariaUserPrivilege> {
    private static MariaCreateUserPrivilegeGenerator instance;

    public static MariaCreateUserPrivilegeGenerator getInstance() {
        if (instance == null)
            instance = new MariaCreateUserPrivilegeGenerator();
        return instance;
    }

    /**
     * Deliberately writes nothing, so user-level privileges never carry a column list.
     */
    @Override
    protected void generateColumnList(final ScriptBuilder builder, final IMariaUserPrivilege priv) {

    }

    @Override
    protected void generateObjectIdentification(final ScriptBuilder builder, final IMariaUserPrivilege priv, final Map<GeneratorSettingsConstants, Object> settings) {
        builder.append("*.*");
    }
}
