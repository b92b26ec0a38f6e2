/*
 * Renders the DEFINER clause of MySQL routine, view and trigger DDL from a definer clause object,
 * through one lazily created shared instance.
 */
package com.raldaro.toad.mysql.model.generators;

import com.raldaro.toad.dbmodel.mysql.api.mysql.clauses.IDefinerClause;
import com.raldaro.toad.mysql.core.MySqlTextHelper;
import com.raldaro.toad.util.string.Str;

public class MySqlDefinerClauseGenerator
{

    // /////////////////////////////////////////////////////////////////////////

    private static volatile MySqlDefinerClauseGenerator instance;

    private MySqlDefinerClauseGenerator()
    {
    }

    public static MySqlDefinerClauseGenerator getInstance()
    {
        // The volatile field and the second null check inside the lock ensure that only one
        // instance is created and that other threads see it fully built.
        if (instance == null)
        {
            synchronized (MySqlDefinerClauseGenerator.class)
            {
                if (instance == null)
                {
                    instance = new MySqlDefinerClauseGenerator();
                }
            }
        }
        return instance;
    }

    // /////////////////////////////////////////////////////////////////////////

    public String getDefinerScript(IDefinerClause aIDefinerClause)
    {
        // A missing clause yields an empty string, so callers can append the result
        // unconditionally.
        if (aIDefinerClause == null)
        {
            return "";
        }
        StringBuilder scriptSb = new StringBuilder("DEFINER = ");
        String userName = aIDefinerClause.getUserName();
        String hostName;
        // CURRENT_USER in any letter case is appended exactly as given, without quoting or a host
        // part.
        if ("CURRENT_USER".equalsIgnoreCase(userName))
        {
            return scriptSb.append(userName).toString();
        }
        userName = MySqlTextHelper.getInstance().makeScriptName(userName);
        // Without a host name, the result is only the user's script name.
        if (Str.isEmpty(aIDefinerClause.getHostName()))
        {
            return scriptSb.append(userName).toString();
        }
        hostName = aIDefinerClause.getHostName();
        // Both parts are quoted separately around the @, for example the script names of admin and
        // localhost.
        return scriptSb.append(String.format("%s@%s", userName, MySqlTextHelper.getInstance().makeScriptName(hostName))).toString();
    }

} // class
