/*
 * Builds the DDL statements for a new MySQL user: CREATE USER, the password-expire statement, one
 * GRANT per selected privilege, and FLUSH PRIVILEGES. Each get...Script method reads the
 * WMySqlUser held by the wizard structure and appends its statement to the caller's list. The
 * String-returning helpers return fragments that subclasses join into larger statements.
 * getScriptName is shared by all of them, so every statement names the account the same way, as
 * name@host.
 */
package com.raldaro.toad.mysql.ui.wizards.model.generators;

import com.raldaro.toad.core.parser.IdentifierQuoter;
import com.raldaro.toad.mysql.model.MySqlPrivilegeList;
import com.raldaro.toad.mysql.ui.wizards.model.WMySqlPrivilege;
import com.raldaro.toad.mysql.ui.wizards.model.WMySqlUser;
import com.raldaro.toad.prefs.IEdgePreferences;
import com.raldaro.toad.ui.wizards.model.structure.NewDbObjectWizardStructure;
import com.raldaro.toad.util.string.Str;

import java.util.List;

public abstract class AbtractMysqlUserGenerator extends MySqlDbObjectGenerator
{
   /**
    * Only its case-sensitivity setting is read, when the user name is quoted.
    */
   private final IEdgePreferences preferences;

   public AbtractMysqlUserGenerator(IEdgePreferences preferences)
   {
      this.preferences = preferences;
   }

   protected void getCreateFlushScript(List<String> ddlCommands, NewDbObjectWizardStructure wizardStructure)
   {
      addNotEmpty(ddlCommands, "FLUSH PRIVILEGES");
   }

   protected void getCreateUserScript(List<String> ddlCommands, NewDbObjectWizardStructure wizardStructure)
   {
      WMySqlUser user = (WMySqlUser) wizardStructure.getNewObject();
      addNotEmpty(ddlCommands, generateCreateUserScript(user));
   }

   protected String generateCreateUserScript(WMySqlUser user)
   {
      String script = "CREATE USER ${name}";
      String passwordScript = "  IDENTIFIED BY '${password}'";
      // A null name gives "CREATE USER " with nothing after it; otherwise the name@host form from
      // getScriptName is used.
      script = script.replace("${name}", (user.getName() == null) ? "" : getScriptName(user));
      // Null and empty passwords both leave out the IDENTIFIED BY clause; for example, the
      // password it's becomes IDENTIFIED BY 'it''s'.
      if ((user.getPassword() != null) && (!user.getPassword().equals("")))
      {
         // Single quotes are doubled so the password stays one string literal
         passwordScript = passwordScript.replace("${password}", user.getPassword().replace("'", "''"));
         script += passwordScript;
      }
      return script;
   }

   protected String getScriptName(WMySqlUser user)
   {
      String name = IdentifierQuoter.parseNameAndAddQuotesBasedOnPreferences(user.getName(), getTextHelperInstance(),
         preferences.isCaseSensitiveDialogs());
      // An empty host becomes the wildcard %, and any other host is lowercased before quoting, so
      // LocalHost turns into localhost.
      String server = getTextHelperInstance().makeQuoted(user.getServer().equals("") ? "%" : user.getServer().toLowerCase());
      // An empty quoted name is replaced by the literal '' so the result still reads ''@host.
      if ((name != null) && (name.length() == 0))
      {
         name = "''";
      }
      return name + "@" + server;
   }

   protected String getCreatUserLimitsString(WMySqlUser user)
   {
      // The four limits are written as given, with no check for zero, e.g. WITH
      // MAX_QUERIES_PER_HOUR 0 MAX_UPDATES_PER_HOUR 0 and so on.
      return " WITH MAX_QUERIES_PER_HOUR " + user.getQueriesPerHour() + " " + "MAX_UPDATES_PER_HOUR "
         + user.getUpdatesPerHour() + " " + "MAX_CONNECTIONS_PER_HOUR " + user.getConnectionsPerHour() + " "
         + "MAX_USER_CONNECTIONS " + user.getSimultaneousConnections();
   }

   protected void getUserPasswordExpireScript(List<String> ddlCommands, NewDbObjectWizardStructure wizardStructure)
   {
      WMySqlUser user = (WMySqlUser) wizardStructure.getNewObject();
      addNotEmpty(ddlCommands, user.getPasswordExpireOption().getScript(getScriptName(user)));
   }

   protected String getCreateUserSslSettingsString(WMySqlUser user)
   {
      // RequireSsl gives REQUIRE SSL or REQUIRE X509 and drops the other placeholders. No cipher,
      // issuer or subject gives REQUIRE NONE. Otherwise each non-empty value becomes a quoted
      // clause, so cipher AES alone yields REQUIRE  CIPHER 'AES' with the empty slots left as
      // spaces.
      String script = " REQUIRE ${ssl} ${cipher} ${issuer} ${subject}";
      if (user.isRequireSsl())
      {
         script = script.replace("${ssl}", user.isX509() ? "X509" : "SSL");
         script = script.replace("${cipher} ${issuer} ${subject}", "");
      }
      else
      {
         if (Str.isEmpty(user.getCipher()) && Str.isEmpty(user.getIssuer()) && Str.isEmpty(user.getSubject()))
         {
            // All settings empty
            script = script.replace("${ssl} ${cipher} ${issuer} ${subject}", "NONE");
         }
         else
         {
            script = script.replace("${ssl}", "");
            script = script.replace("${cipher}",
               user.getCipher().equals("") ? "" : "CIPHER '" + user.getCipher() + "'");
            script = script.replace("${issuer}",
               user.getIssuer().equals("") ? "" : "ISSUER '" + user.getIssuer() + "'");
            script = script.replace("${subject}",
               user.getSubject().equals("") ? "" : "SUBJECT '" + user.getSubject() + "'");
         }
      }
      return script;
   }

   protected void getCreatePrivilegesScript(List<String> ddlCommands, NewDbObjectWizardStructure wizardStructure)
   {
      WMySqlUser user = (WMySqlUser) wizardStructure.getNewObject();
      // Each privilege flagged for granting gets its own GRANT statement; PROXY is granted on
      // ''@'', while every other privilege is granted on *.*.
      for (WMySqlPrivilege priv : user.getPrivileges())
      {
         if (priv.isGrant())
         {
            addNotEmpty(
               ddlCommands,
               "GRANT " + priv.getName() + " ON "
                  + (priv.getName().equals(MySqlPrivilegeList.PROXY.name()) ? "''@''" : "*.*") + " TO "
                  + getScriptName(user));
         }
      }
   }
}
