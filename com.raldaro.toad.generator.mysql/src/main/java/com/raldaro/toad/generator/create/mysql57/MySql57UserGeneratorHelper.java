/*
 * Connects a MySQL 5.7 user object to its create-script generator. The helper keeps the user under
 * its 5.7 type and hands creation to the shared MySql57CreateUserGenerator instance.
 */
package com.raldaro.toad.generator.create.mysql57;

import com.raldaro.toad.dbmodel.mysql.api.mysql57.user.IMySql57User;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.helper.MySqlUserGeneratorHelper;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

public class MySql57UserGeneratorHelper extends MySqlUserGeneratorHelper {

    /**
     * The same object given to the superclass, kept here under its 5.7 type so the 5.7 generator
     * can read its TLS, limit and expiry fields.
     */
    private final IMySql57User user;

    public MySql57UserGeneratorHelper(IMySql57User object) {
        super(object);
        user = object;
    }

    /**
     * Returns whatever the 5.7 generator builds, passing the settings map through unchanged; a
     * ValueMissingException from it propagates to the caller.
     */
    @Override
    public ScriptBuilder getCreateScript(Map<GeneratorSettingsConstants, Object> generatorParameters)
            throws ValueMissingException {
        return MySql57CreateUserGenerator.getInstance().getScript(user, generatorParameters);
    }
}
