/*
 * Writes a DROP USER statement for a MariaDB user by quoting the user name and host separately and
 * joining them with @. A lazily created singleton serves all callers.
 */
package com.raldaro.toad.generator.drop;

import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.dbmodel.maria.api.maria.user.IMariaUser;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.mysql.core.MySqlTextHelper;

import java.util.Map;

/**
 * Users are identified by name@host, so the base naming is replaced for the settings-based
 * overload.
 */
public class MariaDropUserGenerator extends MariaDropGenerator {
    private static MariaDropUserGenerator instance;

    private MariaDropUserGenerator() {
        super();
    }

    @Override
    public StringBuilder getDropScript(IObject dbo, Map<GeneratorSettingsConstants, Object> settings) {
        // dbo must be an IMariaUser, otherwise the cast throws ClassCastException, and the
        // settings map is not read.
        return new StringBuilder(String.format("DROP USER %s@%s;",
                MySqlTextHelper.getInstance().makeScriptName(((IMariaUser) dbo).getUserName()),
                MySqlTextHelper.getInstance().makeScriptName(((IMariaUser) dbo).getHost())
        ));
    }

    public static MariaDropUserGenerator getInstance() {
        // This check is not synchronized, so concurrent first calls may each create an instance.
        if (instance == null) {
            instance = new MariaDropUserGenerator();
        }

        return instance;
    }

    @Override
    protected Object getTypeName() {
        return "USER";
    }
}
