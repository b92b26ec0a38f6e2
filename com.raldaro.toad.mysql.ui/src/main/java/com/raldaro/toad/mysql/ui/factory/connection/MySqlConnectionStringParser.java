/*
 * Parses a jdbc:mysql: URL into a connection settings bean. User and password come from the query
 * part by regex, and characterEncoding from the ?/& separated parameters. Host, port and default
 * schema come from the part before '?'. Any other prefix returns at once and leaves the bean
 * untouched. The bean must be a MySqlConnectionSettingsBean, because the encoding step casts it.
 */
package com.raldaro.toad.mysql.ui.factory.connection;

import com.raldaro.toad.mysql.ui.connection.wizard.MySqlConnectionSettingsBean;
import com.raldaro.toad.ui.connection.wizards.ConnectionSettingsBean;
import com.raldaro.toad.ui.factory.connection.ConnectionStringParserException;
import com.raldaro.toad.ui.factory.connection.IConnectionStringParser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MySqlConnectionStringParser implements IConnectionStringParser {

    private static final String CHARACTER_ENCODING  = "characterEncoding";
    /**
     * Group 2 is the value, cut lazily at the next & or ? or at the end; for ?user=bob&password=pw
     * the user is bob and the password is pw.
     */
    private static final Pattern PWD_PATTERN        = Pattern.compile("([&?])password=(.+?)([&?]|$)");
    private final static String USER_PATTERN        = "([&?]|$)user=(.+?)([&?]|$)";
    private static final String SPLITTER            = ":|/";
    private static final String JDBC_MYSQL          = "jdbc:mysql:";

    private static class LazyHolder {
        private static final MySqlConnectionStringParser INSTANCE = new MySqlConnectionStringParser();
    }

    public static MySqlConnectionStringParser getInstance() {
        return LazyHolder.INSTANCE;
    }

    private MySqlConnectionStringParser() {
    }

    /**
     * The first characterEncoding=value token sets the encoding and ends the loop. Every token
     * before it sets null, so with no match, or only a bare characterEncoding, the bean ends with
     * null.
     */
    private void setEncoding(String[] tokens, MySqlConnectionSettingsBean connectionSettigns) {
        for (String string : tokens) {
            if (string.startsWith(CHARACTER_ENCODING)) {
                String[] token = string.split("=");
                if (token.length > 1) {
                    connectionSettigns.setEncoding(token[1]);
                    return;
                }
            }
            connectionSettigns.setEncoding(null);
        }
    }

    @Override
    public void parse(final String connectionString, ConnectionSettingsBean connectionSettigns)
            throws ConnectionStringParserException {
        if (!connectionString.startsWith(JDBC_MYSQL)) {
            return;
        }

        Pattern pattern = Pattern.compile(USER_PATTERN);
        Matcher matcher = pattern.matcher(connectionString);
        if (matcher.find()) {
            connectionSettigns.setUserName(matcher.group(2));
        }

        pattern = PWD_PATTERN;
        matcher = pattern.matcher(connectionString);
        if (matcher.find()) {
            connectionSettigns.setPassword(matcher.group(2));
        }

        // Takes everything from '?' on, or an empty string when there is none, then splits on ?
        // and &. A lone trailing ? gives no tokens, and the encoding is then left untouched.
        String[] encoding = connectionString.substring(connectionString.indexOf('?') != -1 ? connectionString.indexOf('?') : connectionString.length())
                .split("\\?|&");
        if (encoding.length >= 1) {
            setEncoding(encoding, (MySqlConnectionSettingsBean)connectionSettigns);
        }

        String cs = connectionString.substring(JDBC_MYSQL.length(), (connectionString.indexOf('?') != -1 ? connectionString.indexOf('?') : connectionString.length()))
                .replaceAll("//", "");
        String[] tokens = cs.split(SPLITTER);

        // One token is only a host; more than three tokens set none of host, port or schema.
        switch (tokens.length) {
        case 1:
            connectionSettigns.setHost(tokens[0]);
            break;
        // Two tokens mean host/schema when there is no ':', and host:port otherwise. A non-numeric
        // port is rethrown as ConnectionStringParserException with the same message.
        case 2:
            connectionSettigns.setHost(tokens[0]);
            if (cs.indexOf(':') == -1) {
                connectionSettigns.setDefaultSchema(tokens[1]);
                break;
            }
            try {
                connectionSettigns.setPort(Integer.valueOf(tokens[1]));
            } catch (NumberFormatException e) {
                throw new ConnectionStringParserException(e.getMessage());
            }
            break;
        case 3:
            connectionSettigns.setHost(tokens[0]);
            try {
                connectionSettigns.setPort(Integer.valueOf(tokens[1]));
            } catch (NumberFormatException e) {
                throw new ConnectionStringParserException(e.getMessage());
            }
            connectionSettigns.setDefaultSchema(tokens[2]);
            break;
        }
    }

}
