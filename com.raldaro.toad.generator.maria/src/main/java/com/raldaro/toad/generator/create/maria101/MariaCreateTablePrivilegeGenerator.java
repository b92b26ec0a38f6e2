/*
 * Fills the privilege GRANT generator hooks for table-level privileges. It writes the TABLE
 * keyword and the table name, qualified by the container in one case, and no column list. One
 * shared instance is created lazily.
 */
package com.raldaro.toad.generator.create.maria101;

import com.raldaro.toad.dbmodel.api.KeyWord;
import com.raldaro.toad.dbmodel.maria.api.maria.user.IMariaTablePrivilege;
import com.raldaro.toad.generator.create.maria.AbstractMariaCreatePrivilegeGenerator;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

/**
 * The generator that produces script for the generating of the 'GRANT' clause specific for the {@linkplain IMariaTablePrivilege} object.
 */
public class MariaCreateTablePrivilegeGenerator extends AbstractMariaCreatePrivilegeGenerator<IMariaTablePrivilege> {

    /**
     * Set by the first getInstance call and returned afterwards.
     */
    private static MariaCreateTablePrivilegeGenerator instance;

    /**
     * Gets the instance of the generator.
     */
    public static MariaCreateTablePrivilegeGenerator getInstance() {
        if (instance == null) {
            instance = new MariaCreateTablePrivilegeGenerator();
        }
        return instance;
    }

    @Override
    protected void generateObjectIdentification(ScriptBuilder builder, IMariaTablePrivilege object,
        Map<GeneratorSettingsConstants, Object> settings) {
        // The TABLE keyword comes before the name, whichever name form follows.
        builder.appendUniqueKeyword(new KeyWord("TABLE", "TABLE"));
        // True when GENERATE_PARENT_NAME is absent or false, which gives the bare table name; an
        // explicit true makes it false and writes container and table. For a table orders in
        // container shop, {} writes only orders after TABLE, while true writes shop and orders
        // together. A non-Boolean value fails the cast.
        boolean generateParent = (settings.get(GeneratorSettingsConstants.GENERATE_PARENT_NAME) == null)
            || !(Boolean) settings.get(GeneratorSettingsConstants.GENERATE_PARENT_NAME);
        if (generateParent) {
            builder.appendName(object.getTableName());
        } else {
            builder.appendName(object.getContainerName(), object.getTableName());
        }
    }

    /**
     * Empty because the grant covers the whole table.
     */
    @Override
    protected void generateColumnList(ScriptBuilder builder, IMariaTablePrivilege object) {
    }
}
