/*
 * Builds a CREATE USER script with TLS requirements by taking the base script from
 * MariaCreateUserGenerator and editing it as text. getScript cuts off any trailing GRANT USAGE
 * statement and removes the CREATE statement's semicolon. It then appends a REQUIRE clause chosen
 * by the SSL type, closes the statement, and puts the GRANT text back after a new line. For
 * SPECIFIED, appendTlsOptions and appendTlsOption join cipher, issuer and subject into one REQUIRE
 * clause separated by AND. getInstance returns one shared instance, created on first use.
 */
package com.raldaro.toad.generator.create.maria102;

import com.raldaro.toad.dbmodel.api.KeyWord;
import com.raldaro.toad.dbmodel.maria.api.maria102.user.IMaria102User;
import com.raldaro.toad.generator.create.IScriptGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.maria.AbstractMariaGenerator;
import com.raldaro.toad.generator.create.maria.scriptbuilder.MariaScriptBuilder;
import com.raldaro.toad.generator.create.maria101.MariaCreateUserGenerator;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

public class Maria102CreateUserGenerator<T extends IMaria102User> extends AbstractMariaGenerator implements IScriptGenerator<T> {
    private static Maria102CreateUserGenerator<IMaria102User> instance;

    public static Maria102CreateUserGenerator<IMaria102User> getInstance() {
        if (instance == null)
            instance = new Maria102CreateUserGenerator<IMaria102User>();
        return instance;
    }

    @Override
    public ScriptBuilder getScript(T user, Map<GeneratorSettingsConstants, Object> settings) throws ValueMissingException {
        // With a resource limit set, the base script ends with a GRANT statement. REQUIRE belongs to
        // CREATE USER, so that GRANT is taken off here and appended again after the TLS options.
        ScriptBuilder builder = MariaCreateUserGenerator.getInstance().getScript(user, settings);
        // The text is searched because the base generator returns one builder that holds both
        // statements.
        String baseScript = builder.getScript();
        int grantStart = baseScript.indexOf("GRANT USAGE ON *.* TO ");
        if (grantStart >= 0)
            builder = new MariaScriptBuilder(baseScript.substring(0, grantStart).trim());
        builder.removeSemicolon();

        // TLS options
        if (user.getSslType() != null && !user.getSslType().isEmpty()) {
            // The null check above keeps the string switch from failing on null; any value not
            // listed writes no REQUIRE clause, and the statement is still closed below.
            switch (user.getSslType()) {
                // The server stores REQUIRE SSL as ANY.
                case "ANY":
                case "SSL":
                    builder.appendUniqueKeyword(new KeyWord("REQUIRE", "REQUIRE"));
                    builder.appendUniqueKeyword(new KeyWord("SSL", "SSL"));
                    break;
                case "X509":
                    builder.appendUniqueKeyword(new KeyWord("REQUIRE", "REQUIRE"));
                    builder.appendUniqueKeyword(new KeyWord("X509", "X509"));
                    break;
                case "SPECIFIED":
                    appendTlsOptions(builder, user);
                    break;
            }
        }

        builder.appendSemicolon();
        // Example: a base script with a MAX_USER_CONNECTIONS grant and type X509 becomes the
        // CREATE part plus REQUIRE X509 and a semicolon, then a new line, then the original text
        // from GRANT to its end, with its own semicolon.
        return grantStart < 0 ? builder : builder.appendNewLine().append(baseScript.substring(grantStart));
    }

    /**
     * With SPECIFIED and all three values null or empty, nothing is written, so the statement ends
     * without a REQUIRE clause. Each flag update makes only the first written option open with
     * REQUIRE.
     */
    private void appendTlsOptions(final ScriptBuilder builder, final T user) {
        boolean requireSet = false;
        if (user.getSslCipher() != null && !user.getSslCipher().isEmpty()) {
            appendTlsOption(builder, "CIPHER", user.getSslCipher(), requireSet);
            requireSet = true;
        }

        if (user.getX509Issuer() != null && !user.getX509Issuer().isEmpty()) {
            appendTlsOption(builder, "ISSUER", user.getX509Issuer(), requireSet);
            requireSet = true;
        }

        if (user.getX509Subject() != null && !user.getX509Subject().isEmpty()) {
            appendTlsOption(builder, "SUBJECT", user.getX509Subject(), requireSet);
            requireSet = true;
        }
    }

    /**
     * Example: with cipher and subject set and issuer empty, the result is REQUIRE CIPHER then the
     * cipher literal, AND SUBJECT then the subject literal.
     */
    private void appendTlsOption(final ScriptBuilder builder, final String keyword, final String value, final boolean requireSet) {
        if (!requireSet)
            builder.appendUniqueKeyword(new KeyWord("REQUIRE", "REQUIRE"));
        else
            builder.appendKeyword("AND");
        builder.appendUniqueKeyword(new KeyWord(keyword, keyword));
        builder.appendLiteral(value);
    }
}
