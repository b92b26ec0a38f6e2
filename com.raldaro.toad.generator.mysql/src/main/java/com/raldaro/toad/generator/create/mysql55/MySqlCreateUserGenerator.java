/*
 * Produces a MySQL CREATE USER script, followed by a GRANT USAGE statement carrying the user's
 * resource limits when any limit is set. getScript first builds the base statement with
 * getBaseScript, which ends with its own semicolon. generateResourceOptions then appends the
 * second statement to the same builder. The account name comes from getScriptUserName, built from
 * the user name and host, and is used in both statements, so a subclass that overrides it changes
 * both.
 */
package com.raldaro.toad.generator.create.mysql55;

import com.raldaro.toad.dbmodel.api.KeyWord;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlUser;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.MySqlUserUtils;
import com.raldaro.toad.generator.create.IScriptGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.mysql.AbstractMySqlGenerator;
import com.raldaro.toad.generator.create.mysql.scriptbuilder.MySqlScriptBuilder;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.mysql.core.MySqlTextHelper;

import java.math.BigDecimal;
import java.util.Map;

public class MySqlCreateUserGenerator<T extends IMySqlUser> extends AbstractMySqlGenerator implements IScriptGenerator<T>
{
    /**
     * Lazily created shared instance typed to IMySqlUser.
     */
    private static MySqlCreateUserGenerator<IMySqlUser> instance;
    private static final String MAX_CONNECTIONS_PER_HOUR = "MAX_CONNECTIONS_PER_HOUR";
    private static final String MAX_QUERIES_PER_HOUR = "MAX_QUERIES_PER_HOUR";
    private static final String MAX_UPDATES_PER_HOUR = "MAX_UPDATES_PER_HOUR";
    private static final String MAX_USER_CONNECTIONS = "MAX_USER_CONNECTIONS";
    private static final String WITH = "WITH";

    public static MySqlCreateUserGenerator<IMySqlUser> getInstance()
    {
        if (instance == null)
        {
            instance = new MySqlCreateUserGenerator<IMySqlUser>();
        }

        return instance;
    }

    @Override
    public ScriptBuilder getScript(T persistentObject, Map<GeneratorSettingsConstants, Object> settings) throws ValueMissingException
    {
        ScriptBuilder script = getBaseScript(persistentObject, settings);

        generateResourceOptions(persistentObject, script);

        return script;
    }

    /**
     * Uses the MySqlTextHelper singleton rather than a builder's helper, so the name does not
     * depend on which builder it is written into.
     */
    protected String getScriptUserName(T persistentObject)
    {
        return MySqlUserUtils.makeScriptName(MySqlTextHelper.getInstance(), persistentObject.getUserName(), persistentObject
                .getHost());
    }

    /**
     * Public so a caller can get the CREATE USER statement alone, without the resource-limit
     * GRANT.
     */
    public ScriptBuilder getBaseScript(T persistentObject, Map<GeneratorSettingsConstants, Object> settings)
    {
        ScriptBuilder script = new MySqlScriptBuilder();

        script.appendUniqueKeyword(new KeyWord("CREATE", "CREATE"));
        script.appendUniqueKeyword(new KeyWord("USER", "USER"));
        script.append(getScriptUserName(persistentObject));

        script.appendUniqueKeyword(new KeyWord("IDENTIFIED", "IDENTIFIED"));
        // With an authentication plugin, use IDENTIFIED WITH ... AS; otherwise IDENTIFIED BY
        if (persistentObject.getPlugin() != null && !persistentObject.getPlugin().isEmpty())
        {
            script.appendUniqueKeyword(new KeyWord("WITH", "WITH"));
            script.appendKeyword(persistentObject.getPlugin());
            script.appendUniqueKeyword(new KeyWord("AS", "AS"));
            // a fixed placeholder is written instead of the real hash
            script.appendLiteral("hash_string");
        }
        else
        {
            script.appendUniqueKeyword(new KeyWord("BY", "BY"));
            // a fixed placeholder is written instead of the real password
            script.appendLiteral("password");
        }

        script.appendSemicolon();

        return script;
    }

    protected void generateResourceOptions(T persistentObject, ScriptBuilder script)
    {

        // The limits are collected in a separate builder so the whole GRANT can be dropped when no
        // limit is set.
        ScriptBuilder resourceOptionsScript = new MySqlScriptBuilder();

        boolean previousResourceOptionPresent = false;

        resourceOptionsScript.appendNewLine();

        resourceOptionsScript.append("GRANT USAGE ON *.* TO ");
        resourceOptionsScript.append(getScriptUserName(persistentObject));

        // A value of zero means no limit and is skipped. Options are written in a fixed order:
        // queries, updates, connections per hour, then user connections, and
        // previousResourceOptionPresent becomes true after the first one written.
        if (persistentObject.getMaxQuestions() != 0)
        {
            appendResourceOption(resourceOptionsScript, MAX_QUERIES_PER_HOUR, persistentObject.getMaxQuestions(),
                    previousResourceOptionPresent);
            previousResourceOptionPresent = true;
        }
        if (persistentObject.getMaxUpdates() != 0)
        {
            appendResourceOption(resourceOptionsScript, MAX_UPDATES_PER_HOUR, persistentObject.getMaxUpdates(), previousResourceOptionPresent);
            previousResourceOptionPresent = true;
        }

        if (persistentObject.getMaxConnections() != 0)
        {
            appendResourceOption(resourceOptionsScript, MAX_CONNECTIONS_PER_HOUR, persistentObject.getMaxConnections(),
                    previousResourceOptionPresent);
            previousResourceOptionPresent = true;
        }

        if (persistentObject.getMaxUserConnections() != 0)
        {
            appendResourceOption(resourceOptionsScript, MAX_USER_CONNECTIONS, persistentObject.getMaxUserConnections(),
                    previousResourceOptionPresent);
            previousResourceOptionPresent = true;
        }

        resourceOptionsScript.appendSemicolon();

        // Example: maxUpdates 10 and maxUserConnections 5, with the rest zero, give GRANT USAGE ON
        // *.* TO the account WITH MAX_UPDATES_PER_HOUR 10 MAX_USER_CONNECTIONS 5; when all four
        // are zero nothing is appended.
        if (previousResourceOptionPresent)
        {
            script.append(resourceOptionsScript);
        }
    }

    private void appendResourceOption(ScriptBuilder script, String resourceOption, int resourceOptionValue,
            boolean previousResourceOptionPresent)
    {
        // WITH is written only before the first option, so later options follow the previous value
        // directly.
        if (!previousResourceOptionPresent)
            script.appendUniqueKeyword(new KeyWord(WITH, WITH));
        script.appendUniqueKeyword(new KeyWord(resourceOption, resourceOption));
        // The int limit is appended through the BigDecimal overload of append.
        script.append(new BigDecimal(resourceOptionValue));
    }
}
