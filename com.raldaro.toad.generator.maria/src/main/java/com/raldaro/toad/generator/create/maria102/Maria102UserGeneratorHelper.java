/*
 * Gives an IMaria102User the create script from Maria102CreateUserGenerator, overriding
 * getCreateScript from MariaUserGeneratorHelper; all other behaviour comes from the superclass.
 */
package com.raldaro.toad.generator.create.maria102;

import com.raldaro.toad.dbmodel.maria.api.maria102.user.IMaria102User;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.helper.MariaUserGeneratorHelper;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

public class Maria102UserGeneratorHelper extends MariaUserGeneratorHelper {
    /**
     * Holds the same object given to the superclass, kept under the narrower type that
     * Maria102CreateUserGenerator requires.
     */
    private final IMaria102User user;

    public Maria102UserGeneratorHelper(IMaria102User object) {
        super(object);

        user = object;
    }

    @Override
    public ScriptBuilder getCreateScript(Map<GeneratorSettingsConstants, Object> settings) throws ValueMissingException {
        return Maria102CreateUserGenerator.getInstance().getScript(user, settings);
    }

}
