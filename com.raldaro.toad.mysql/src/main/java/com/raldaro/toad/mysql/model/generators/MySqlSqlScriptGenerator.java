/*
 * Shared MySQL script-generator base: it turns names into SQL identifiers and lazily supplies one
 * generator instance.
 */
package com.raldaro.toad.mysql.model.generators;

import com.raldaro.toad.core.parser.IdentifierQuoter;
import com.raldaro.toad.model.generators.AbstractSqlScriptGenerator;
import com.raldaro.toad.mysql.core.MySqlTextHelper;
import com.raldaro.toad.prefs.EdgePreferences;

@Deprecated
public class MySqlSqlScriptGenerator extends AbstractSqlScriptGenerator
{
    /**
     * Please don't put more access methods to this class.
     */
    public static String getNewSqlName(String aName)
    {
        // A null name yields an empty string instead of a quoted identifier.
        if (aName == null)
        {
            return "";
        }
        // Quoting follows the MySQL text helper and the case-sensitive dialogs preference.
        return IdentifierQuoter.parseNameAndAddQuotesBasedOnPreferences(aName, MySqlTextHelper.getInstance(), EdgePreferences.getInstance().isCaseSensitiveDialogs());
    }

    private static MySqlSqlScriptGenerator instance;

    /**
     * Please don't put more access methods to this class.
     */
    public static AbstractSqlScriptGenerator getInstance()
    {
        // Created on the first call and reused by later calls.
        if (instance == null)
        {
            instance = new MySqlSqlScriptGenerator();
        }
        return instance;
    }

}
