/*
 * Produces the user-creation DDL for MySQL servers before version 8, as selected by
 * MySqlUserGeneratorDecorator. generate appends statements to one command list in a fixed order:
 * create user, password expiry, privileges, resource limits, SSL settings, then flush. Resource
 * limits and SSL settings are each issued as their own GRANT USAGE statement.
 */
package com.raldaro.toad.mysql.ui.wizards.model.generators;

import com.raldaro.toad.mysql.ui.wizards.model.WMySqlUser;
import com.raldaro.toad.prefs.IEdgePreferences;
import com.raldaro.toad.ui.wizards.model.generators.DbObjectDdlScript;
import com.raldaro.toad.ui.wizards.model.structure.NewDbObjectWizardStructure;

import java.util.List;

public class MySqlUserGenerator extends AbtractMysqlUserGenerator {

    public MySqlUserGenerator(IEdgePreferences preferences) {
        super(preferences);
    }

    public DbObjectDdlScript generate(NewDbObjectWizardStructure wizardStructure) {
        DbObjectDdlScript result = new DbObjectDdlScript();
        getCreateUserScript(result.getDdlCommands(), wizardStructure);
        getUserPasswordExpireScript(result.getDdlCommands(), wizardStructure);
        getCreatePrivilegesScript(result.getDdlCommands(), wizardStructure);
        getCreateLimitationsScript(result.getDdlCommands(), wizardStructure);
        getCreateSslScript(result.getDdlCommands(), wizardStructure);
        getCreateFlushScript(result.getDdlCommands(), wizardStructure);
        return result;
    }

    /**
     * GRANT USAGE ON *.* grants no privileges. It serves only to attach the account's
     * resource-limit clauses from getCreatUserLimitsString to the account.
     */
    void getCreateLimitationsScript(List<String> ddlCommands, NewDbObjectWizardStructure wizardStructure) {
        WMySqlUser user = (WMySqlUser) wizardStructure.getNewObject();
        String script = "GRANT USAGE ON *.* TO " + getScriptName(user) + getCreatUserLimitsString(user);
        addNotEmpty(ddlCommands, script);
    }

    /**
     * Works like the limits statement, but carries the SSL requirement clauses, so SSL settings
     * come after limits in the command list.
     */
    void getCreateSslScript(List<String> ddlCommands, NewDbObjectWizardStructure wizardStructure) {
        WMySqlUser user = (WMySqlUser) wizardStructure.getNewObject();
        String script = "GRANT USAGE ON *.* TO " + getScriptName(user) + getCreateUserSslSettingsString(user);
        addNotEmpty(ddlCommands, script);
    }

}
