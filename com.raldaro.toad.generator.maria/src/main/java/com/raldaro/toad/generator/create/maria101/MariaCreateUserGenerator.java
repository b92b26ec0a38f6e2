/*
 * Builds a CREATE USER script for a user model. The script holds the script name made from the
 * user name and host, then an IDENTIFIED clause, then a closing semicolon. The clause is WITH
 * plugin AS when a plugin is set, and BY otherwise. When any of four query or connection limits is
 * non-zero, generateResourceOptions adds a separate GRANT USAGE ON *.* TO statement carrying those
 * limits. appendResourceOption writes the WITH keyword only before the first limit. getInstance
 * hands out one shared instance, created on first use.
 */
package com.raldaro.toad.generator.create.maria101;

import com.raldaro.toad.dbmodel.api.KeyWord;
import com.raldaro.toad.dbmodel.maria.api.maria.user.IMariaUser;
import com.raldaro.toad.dbmodel.maria.impl.maria.MariaUserUtils;
import com.raldaro.toad.generator.create.IScriptGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.maria.AbstractMariaGenerator;
import com.raldaro.toad.generator.create.maria.scriptbuilder.MariaScriptBuilder;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.math.BigDecimal;
import java.util.Map;

public class MariaCreateUserGenerator<T extends IMariaUser> extends AbstractMariaGenerator implements IScriptGenerator<T> {
    /**
     * Created by the first getInstance call and returned unchanged by every later call.
     */
    private static MariaCreateUserGenerator<IMariaUser> instance;

    private static final String WITH = "WITH";
    private static final String MAX_QUERIES_PER_HOUR = "MAX_QUERIES_PER_HOUR";
    private static final String MAX_UPDATES_PER_HOUR = "MAX_UPDATES_PER_HOUR";
    private static final String MAX_CONNECTIONS_PER_HOUR = "MAX_CONNECTIONS_PER_HOUR";
    private static final String MAX_USER_CONNECTIONS = "MAX_USER_CONNECTIONS";

    public static MariaCreateUserGenerator<IMariaUser> getInstance() {
        if (instance == null)
            instance = new MariaCreateUserGenerator<IMariaUser>();
        return instance;
    }

    @Override
    public ScriptBuilder getScript(final T user, final Map<GeneratorSettingsConstants, Object> settings) throws ValueMissingException {
        ScriptBuilder builder = new MariaScriptBuilder();
        builder.appendUniqueKeyword(new KeyWord("CREATE", "CREATE"));
        builder.appendUniqueKeyword(new KeyWord("USER", "USER"));

        // Computed once and reused by the GRANT statement, so both statements name the same user
        // and host.
        String scriptUserName = MariaUserUtils.makeScriptName(builder.getTextHelper(), user.getUserName(), user.getHost());
        builder.append(scriptUserName);

        builder.appendUniqueKeyword(new KeyWord("IDENTIFIED", "IDENTIFIED"));
        // A null plugin and an empty plugin both take the BY branch.
        if (user.getPlugin() != null && !user.getPlugin().isEmpty()) {
            builder.appendUniqueKeyword(new KeyWord(WITH, WITH));
            builder.appendKeyword(user.getPlugin());
            builder.appendUniqueKeyword(new KeyWord("AS", "AS"));
            builder.appendLiteral("hash_string"); // placeholder literal
        } else {
            builder.appendUniqueKeyword(new KeyWord("BY", "BY"));
            builder.appendLiteral("password"); // placeholder literal
        }
        // The CREATE statement ends here. The 10.2 generator extends it: it takes off the GRANT
        // below and this semicolon, and writes its REQUIRE clause in between.
        builder.appendSemicolon();

        // Runs after the CREATE semicolon, so any GRANT statement is always the last text in the
        // builder.
        generateResourceOptions(user, scriptUserName, builder);

        return builder;
    }

    /**
     * Writes the GRANT into its own builder and appends it to the parent only when at least one
     * limit was written, so a user with all four limits at zero gets no GRANT statement. Example:
     * max questions 100 and the rest 0 gives GRANT USAGE ON *.* TO name WITH MAX_QUERIES_PER_HOUR
     * 100; on a new line.
     */
    private void generateResourceOptions(final T user, final String scriptUserName, final ScriptBuilder parentBuilder) {
        ScriptBuilder builder = new MariaScriptBuilder();
        builder.appendNewLine();
        builder.append("GRANT USAGE ON *.* TO ");
        builder.append(scriptUserName);

        // Set after each option is written, so the WITH keyword is written at most once and later
        // options follow the first directly.
        boolean withPresent = false;

        if (user.getMaxQuestions() != 0) {
            appendResourceOption(builder, MAX_QUERIES_PER_HOUR, user.getMaxQuestions(), withPresent);
            withPresent = true;
        }

        if (user.getMaxUpdates() != 0) {
            appendResourceOption(builder, MAX_UPDATES_PER_HOUR, user.getMaxUpdates(), withPresent);
            withPresent = true;
        }

        if (user.getMaxConnections() != 0) {
            appendResourceOption(builder, MAX_CONNECTIONS_PER_HOUR, user.getMaxConnections(), withPresent);
            withPresent = true;
        }

        if (user.getMaxUserConnections() != 0) {
            appendResourceOption(builder, MAX_USER_CONNECTIONS, user.getMaxUserConnections(), withPresent);
            withPresent = true;
        }

        builder.appendSemicolon();

        if (withPresent)
            parentBuilder.append(builder);
    }

    /**
     * Writes WITH only when withPresent is false, then the option name, then the value wrapped in
     * a BigDecimal for the builder's append.
     */
    private void appendResourceOption(final ScriptBuilder builder, final String keyword, final int value, final boolean withPresent) {
        if (!withPresent)
            builder.appendUniqueKeyword(new KeyWord(WITH, WITH));

        builder.appendUniqueKeyword(new KeyWord(keyword, keyword));
        builder.append(new BigDecimal(value));
    }
}
