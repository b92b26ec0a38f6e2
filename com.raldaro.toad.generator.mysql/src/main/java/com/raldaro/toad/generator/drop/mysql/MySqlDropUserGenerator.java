/*
 * Builds DROP USER statements from a MySQL user's name and host, overriding the IObject overload.
 * Both parts pass through makeScriptName and are joined by @. An empty name becomes '' so that an
 * anonymous account is still written.
 */
package com.raldaro.toad.generator.drop.mysql;

import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlUser;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.mysql.core.MySqlTextHelper;

import java.util.Map;

/**
 * Users are dropped as user@host, with no IF EXISTS.
 */
public class MySqlDropUserGenerator extends MySqlDropGenerator {

  private static MySqlDropUserGenerator instance;

  private MySqlDropUserGenerator() {}

  @Override
  public StringBuilder getDropScript(IObject dbo, Map<GeneratorSettingsConstants, Object> parameters) {
    // The object must be an IMySqlUser, or the cast throws ClassCastException. The settings map is
    // not read.
    String userName = ((IMySqlUser) dbo).getUserName();

    userName = MySqlTextHelper.getInstance().makeScriptName(userName);

    // The check runs on the result of makeScriptName, so only an empty result is replaced, giving
    // DROP USER ''@<host>;.
    if (userName != null && userName.length() == 0) {
      userName = "''";
    }

    return new StringBuilder(String.format("DROP USER %s@%s;", userName, MySqlTextHelper.getInstance().makeScriptName(((IMySqlUser) dbo).getHost())));
  }

  public static MySqlDropUserGenerator getInstance() {
    if (instance == null) {
      instance = new MySqlDropUserGenerator();
    }

    return instance;
  }

  @Override
  protected Object getTypeName() {
    return "USER";
  }
}
