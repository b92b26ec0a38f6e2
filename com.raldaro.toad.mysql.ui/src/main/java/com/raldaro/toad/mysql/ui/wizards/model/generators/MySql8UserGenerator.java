/*
 * Generates the MySQL 8 user script in a fixed order: CREATE USER, password expiry, grants, then
 * FLUSH PRIVILEGES. This order ensures the account exists before anything alters it or grants to
 * it.
 */
package com.raldaro.toad.mysql.ui.wizards.model.generators;

import com.raldaro.toad.mysql.ui.wizards.model.WMySqlUser;
import com.raldaro.toad.prefs.IEdgePreferences;
import com.raldaro.toad.ui.wizards.model.generators.DbObjectDdlScript;
import com.raldaro.toad.ui.wizards.model.structure.NewDbObjectWizardStructure;

public class MySql8UserGenerator extends AbtractMysqlUserGenerator
{
   public MySql8UserGenerator(IEdgePreferences preferences)
   {
      super(preferences);
   }

   @Override
   public DbObjectDdlScript generate(NewDbObjectWizardStructure wizardStructure)
   {
      DbObjectDdlScript result = new DbObjectDdlScript();
      getCreateUserScript(result.getDdlCommands(), wizardStructure);
      getUserPasswordExpireScript(result.getDdlCommands(), wizardStructure);
      getCreatePrivilegesScript(result.getDdlCommands(), wizardStructure);
      getCreateFlushScript(result.getDdlCommands(), wizardStructure);
      return result;
   }

   @Override
   protected String generateCreateUserScript(WMySqlUser user)
   {
      String createScript = super.generateCreateUserScript(user);
      // Appends the REQUIRE clause and then the WITH limits to the base CREATE USER text, so they
      // form one statement rather than separate commands.
      return createScript + getCreateUserSslSettingsString(user) + getCreatUserLimitsString(user);
   }
}
