/*
 * Generates a MySQL 5.7 CREATE USER script by extending the 5.5 base statement with TLS,
 * resource-limit, password-expiry and account-lock clauses. getScript takes the base script from
 * the 5.5 generator, strips its semicolon, appends each clause group in a fixed order and then
 * restores the semicolon. Two private helpers emit the REQUIRE and WITH option lists. Each helper
 * is handed a boolean saying whether the clause keyword has already been written, so the keyword
 * appears once before the first option only.
 */
package com.raldaro.toad.generator.create.mysql57;

import com.raldaro.toad.dbmodel.api.KeyWord;
import com.raldaro.toad.dbmodel.mysql.api.mysql57.user.IMySql57User;
import com.raldaro.toad.generator.create.IScriptGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.mysql.AbstractMySqlGenerator;
import com.raldaro.toad.generator.create.mysql55.MySqlCreateUserGenerator;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.math.BigDecimal;
import java.util.Map;

/**
 * One shared instance serves every caller through getInstance; it keeps no per-user state between
 * calls, so each getScript call depends only on its arguments.
 */
public class MySql57CreateUserGenerator<T extends IMySql57User> extends AbstractMySqlGenerator implements IScriptGenerator<T> {

    /**
     * Created lazily on the first getInstance call and reused afterwards.
     */
    private static MySql57CreateUserGenerator<IMySql57User> instance;

    /**
     * Each constant is passed as both arguments of KeyWord when a clause word is appended.
     */
    private static final String ACCOUNT = "ACCOUNT";
    private static final String AND = "AND";
    private static final String CIPHER = "CIPHER";
    private static final String DAY = "DAY";
    private static final String DEFAULT = "DEFAULT";
    private static final String EXPIRE = "EXPIRE";
    private static final String INTERVAL = "INTERVAL";
    private static final String ISSUER = "ISSUER";
    private static final String LOCK = "LOCK";
    private static final String MAX_CONNECTIONS_PER_HOUR = "MAX_CONNECTIONS_PER_HOUR";
    private static final String MAX_QUERIES_PER_HOUR = "MAX_QUERIES_PER_HOUR";
    private static final String MAX_UPDATES_PER_HOUR = "MAX_UPDATES_PER_HOUR";
    private static final String MAX_USER_CONNECTIONS = "MAX_USER_CONNECTIONS";
    private static final String NEVER = "NEVER";
    private static final String PASSWORD = "PASSWORD";
    private static final String REQUIRE = "REQUIRE";
    private static final String SPECIFIED = "SPECIFIED";
    private static final String SSL = "SSL";
    private static final String SUBJECT = "SUBJECT";
    private static final String UNLOCK = "UNLOCK";
    private static final String WITH = "WITH";
    private static final String X509 = "X509";

    public static MySql57CreateUserGenerator<IMySql57User> getInstance() {
        if (instance == null) {
            instance = new MySql57CreateUserGenerator<>();
        }
        return instance;
    }

    /**
     * Writes one resource limit as the option name followed by its numeric value. WITH is written
     * first only when isWithPresent is false, so the first limit opens the list and later ones
     * just follow it.
     */
    private void appendResourceOption(ScriptBuilder script, String option, int value, boolean isWithPresent) {
        if (!isWithPresent) {
            KeyWord with = new KeyWord(WITH, WITH);
            script.appendUniqueKeyword(with);
        }
        KeyWord optionKeyWord = new KeyWord(option, option);
        script.appendUniqueKeyword(optionKeyWord);
        script.append(new BigDecimal(value));
    }

    /**
     * Writes one TLS requirement as the option name followed by the value as a literal. The first
     * requirement is preceded by REQUIRE and each later one by AND, which is what isReqiurePresent
     * selects.
     */
    private void appendTlsOption(ScriptBuilder script, String option, String value, boolean isReqiurePresent) {
        if (!isReqiurePresent) {
            KeyWord require = new KeyWord(REQUIRE, REQUIRE);
            script.appendUniqueKeyword(require);
        } else {
            script.appendKeyword(AND);
        }

        KeyWord optionKeyWord = new KeyWord(option, option);
        script.appendUniqueKeyword(optionKeyWord);
        script.appendLiteral(value);
    }

    /**
     * Emits CIPHER, ISSUER and SUBJECT in that order, skipping null or empty values. With only a
     * cipher "c" and a subject "s" set, the output is REQUIRE CIPHER 'c' AND SUBJECT 's'. With
     * none set, nothing is written at all. The flag is not set after SUBJECT because it is the
     * last option.
     */
    private void appendTlsOptions(ScriptBuilder script, T user) {
        boolean isRequirePresent = false;
        if (user.getSslCipher() != null && !user.getSslCipher().isEmpty()) {
            appendTlsOption(script, CIPHER, user.getSslCipher(), isRequirePresent);
            isRequirePresent = true;
        }

        if (user.getX509Issuer() != null && !user.getX509Issuer().isEmpty()) {
            appendTlsOption(script, ISSUER, user.getX509Issuer(), isRequirePresent);
            isRequirePresent = true;
        }

        if (user.getX509Subject() != null && !user.getX509Subject().isEmpty()) {
            appendTlsOption(script, SUBJECT, user.getX509Subject(), isRequirePresent);
        }
    }
    /**
     * Appends clauses in the order REQUIRE, WITH, PASSWORD EXPIRE, ACCOUNT. PASSWORD EXPIRE and
     * ACCOUNT are always written, whatever the user's values.
     */
    @Override
    public ScriptBuilder getScript(T user, Map<GeneratorSettingsConstants, Object> parameters) throws ValueMissingException {
        ScriptBuilder script = MySqlCreateUserGenerator.getInstance().getBaseScript(user, parameters);
        // The base script ends with a semicolon, so it is removed before the extra clauses are
        // added and appended again at the end.
        script.removeSemicolon();

        // A null, empty or unrecognised SSL type adds no REQUIRE clause at all. The server stores
        // REQUIRE SSL as ANY.
        if (user.getSslType() != null && !user.getSslType().isEmpty()) {
            if (SSL.equals(user.getSslType()) || "ANY".equals(user.getSslType())) {
                KeyWord require = new KeyWord(REQUIRE, REQUIRE);
                script.appendUniqueKeyword(require);

                KeyWord ssl = new KeyWord(SSL, SSL);
                script.appendUniqueKeyword(ssl);
            } else if (X509.equals(user.getSslType())) {
                KeyWord require = new KeyWord(REQUIRE, REQUIRE);
                script.appendUniqueKeyword(require);

                KeyWord x509 = new KeyWord(X509, X509);
                script.appendUniqueKeyword(x509);

            } else if (SPECIFIED.equals(user.getSslType())) {
                // For SPECIFIED, the REQUIRE keyword comes from appendTlsOptions. If the cipher,
                // issuer and subject are all empty, no REQUIRE clause is produced.
                appendTlsOptions(script, user);
            }
        }

        // A limit of zero is left out. For example, max questions 100, updates 0 and connections 5
        // give WITH MAX_QUERIES_PER_HOUR 100 MAX_CONNECTIONS_PER_HOUR 5.
        boolean isWithPresent = false;
        if (user.getMaxQuestions() != 0) {
            appendResourceOption(script, MAX_QUERIES_PER_HOUR, user.getMaxQuestions(), isWithPresent);
            isWithPresent = true;
        }

        if (user.getMaxUpdates() != 0) {
            appendResourceOption(script, MAX_UPDATES_PER_HOUR, user.getMaxUpdates(), isWithPresent);
            isWithPresent = true;
        }

        if (user.getMaxConnections() != 0) {
            appendResourceOption(script, MAX_CONNECTIONS_PER_HOUR, user.getMaxConnections(), isWithPresent);
            isWithPresent = true;
        }


        if (user.getMaxUserConnections() != 0) {
            // This is the last limit, so the flag is not updated after it.
            appendResourceOption(script, MAX_USER_CONNECTIONS, user.getMaxUserConnections(), isWithPresent);
        }

        KeyWord password = new KeyWord(PASSWORD, PASSWORD);
        script.appendUniqueKeyword(password);

        KeyWord expire = new KeyWord(EXPIRE, EXPIRE);
        script.appendUniqueKeyword(expire);

        // A null lifetime gives PASSWORD EXPIRE DEFAULT, zero gives NEVER, and any other value n
        // gives INTERVAL n DAY, so 90 yields INTERVAL 90 DAY.
        if (user.getPasswordLifetime() == null) {
            KeyWord defaultKeyWord = new KeyWord(DEFAULT, DEFAULT);
            script.appendUniqueKeyword(defaultKeyWord);
        } else if (user.getPasswordLifetime().intValue() == 0) {
            KeyWord never = new KeyWord(NEVER, NEVER);
            script.appendUniqueKeyword(never);
        } else {
            KeyWord interval = new KeyWord(INTERVAL, INTERVAL);
            script.appendUniqueKeyword(interval);

            // The lifetime number is written as text through appendKeyword, not
            // appendUniqueKeyword.
            script.appendKeyword(user.getPasswordLifetime().toString());

            KeyWord day = new KeyWord(DAY, DAY);
            script.appendUniqueKeyword(day);
        }

        KeyWord account = new KeyWord(ACCOUNT, ACCOUNT);
        script.appendUniqueKeyword(account);

        // A locked account gives ACCOUNT LOCK and any other gives ACCOUNT UNLOCK, so the lock
        // state is always stated explicitly.
        if (user.isAccountLocked()) {
            KeyWord lock = new KeyWord(LOCK, LOCK);
            script.appendUniqueKeyword(lock);
        } else {
            KeyWord lock = new KeyWord(UNLOCK, UNLOCK);
            script.appendUniqueKeyword(lock);
        }

        return script.appendSemicolon();
    }
}
