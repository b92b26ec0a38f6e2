/*
 * Reads a jdbc:postgresql: URL into a connection settings bean: user and password come from the
 * query string by regular expression, then host, port and database come from the part before '?'.
 * Strings with any other prefix are ignored, and getJdbcPlatformString supplies that prefix for
 * both the check and the cut.
 */
package com.raldaro.toad.postgre.ui.factory.connection;

import com.raldaro.toad.ui.connection.wizards.ConnectionSettingsBean;
import com.raldaro.toad.ui.factory.connection.ConnectionStringParserException;
import com.raldaro.toad.ui.factory.connection.IConnectionStringParser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PgConnectionStringParser implements IConnectionStringParser
{
    private static final String SLASHES = "//";

    private static final String SPLITTER = ":|/";

    /**
     * Group 1 can only succeed on & or ? here, because $ cannot be followed by password=; group 2
     * lazily takes the value up to the next & or ? or the end, so ?password=a&x=1 gives a, and the
     * same holds for USER_PATTERN.
     */
    private static final String PWD_PATTERN = "([&?]|$)password=(.+?)([&?]|$)";

    private static final String USER_PATTERN = "([&?]|$)user=(.+?)([&?]|$)";

    private static final String JDBC_POSTGRESQL = "jdbc:postgresql:";
    
    private static class LazyHolder
	{
		static final private PgConnectionStringParser INSTANCE = new PgConnectionStringParser();
	}

	public static PgConnectionStringParser getInstance()
	{
		return LazyHolder.INSTANCE;
	}
	
	protected PgConnectionStringParser()
	{}

	protected String getJdbcPlatformString()
    {
        return JDBC_POSTGRESQL;
    }

	public void parse(String connectionString, ConnectionSettingsBean connectionSettigns)
			throws ConnectionStringParserException
	{
        if (!connectionString.startsWith(getJdbcPlatformString()))
        {
            return;
        }
        
        Pattern pattern = Pattern.compile(USER_PATTERN);
        Matcher matcher = pattern.matcher(connectionString);
        if (matcher.find())
        {
            connectionSettigns.setUserName(matcher.group(2));
        }
        pattern = Pattern.compile(PWD_PATTERN);
        matcher = pattern.matcher(connectionString);
        if (matcher.find())
        {
            connectionSettigns.setPassword(matcher.group(2));
        }

        String cs = connectionString.substring(getJdbcPlatformString().length(),
                connectionString.indexOf('?') != -1 ? connectionString.indexOf('?') : connectionString.length())
                .replaceAll(SLASHES, "");
        String tokens[] = cs.split(SPLITTER);
        // User and password set above stay set even if a port error is thrown below; token counts
        // other than 1 to 3 leave host, port and database unchanged, and an empty remainder yields
        // one empty token, so the host becomes empty.
        switch (tokens.length)
        {
            case 1:
                connectionSettigns.setHost(tokens[0]);
                break;
            case 2:
                connectionSettigns.setHost(tokens[0]);
                // With two tokens, h/db has no colon and gives a database, while h:5432 gives a
                // port.
                if (cs.indexOf(':') == -1)
                {
                    connectionSettigns.setDefaultSchema(tokens[1]);
                    break;
                }
                try
                {
                    connectionSettigns.setPort(Integer.valueOf(tokens[1]));
                }
                catch (NumberFormatException e)
                {
	                throw new ConnectionStringParserException(e.getMessage());
                }
                break;
            case 3:
                connectionSettigns.setHost(tokens[0]);
                try
                {
                    connectionSettigns.setPort(Integer.valueOf(tokens[1]));
                }
                catch (NumberFormatException e)
                {
	                throw new ConnectionStringParserException(e.getMessage());
                }
                connectionSettigns.setDefaultSchema(tokens[2]);
                break;
		}
    }

}
