/*
 * Builds the PostgreSQL identity column fragment from a GeneratedAsIdentityClause. It writes
 * GENERATED, the precedence enum and AS IDENTITY, then a bracketed list of INCREMENT BY, MINVALUE,
 * MAXVALUE, START WITH and either CYCLE or NO CYCLE. A null clause gives back an empty builder
 * instead of an exception. The one shared instance is created on the first getInstance call,
 * through a nested holder class.
 */
package com.raldaro.toad.generator.create.postgre94;

import com.raldaro.toad.dbmodel.postgre.api.postgre10.column.GeneratedAsIdentityClause;
import com.raldaro.toad.generator.create.AbstractGenerator;
import com.raldaro.toad.generator.create.IScriptGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.postgre.scriptbuilder.PostgreScriptBuilder;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

public class GeneratedAsIdentityGenerator extends AbstractGenerator implements IScriptGenerator<GeneratedAsIdentityClause> {

    /**
     * The JVM initializes this nested class only on first access and runs that initialization
     * once, so the instance is built lazily with no explicit null check.
     */
    private static class LazyHolder {
        private static GeneratedAsIdentityGenerator INSTANCE = new GeneratedAsIdentityGenerator();
    }

    public static GeneratedAsIdentityGenerator getInstance() {
        return LazyHolder.INSTANCE;
    }

    @Override
    public ScriptBuilder getScript(GeneratedAsIdentityClause identityClause, Map<GeneratorSettingsConstants, Object> settings) throws ValueMissingException {
        PostgreScriptBuilder builder = new PostgreScriptBuilder();
        // A null clause is allowed and produces an empty fragment, so callers can pass a column's
        // optional identity clause straight through.
        if (identityClause != null) {
            builder.append("GENERATED");
            // The precedence enum goes between GENERATED and AS IDENTITY, following the PostgreSQL
            // form GENERATED {ALWAYS | BY DEFAULT} AS IDENTITY.
            builder.appendEnum(identityClause.getPrecedence());
            builder.append("AS IDENTITY");
            builder.appendLeftBracket();
            // Each option calls toString on its getter's result, so all four getters must return
            // non-null here or a NullPointerException ends generation; the raw value is passed as
            // the third argument.
            builder.appendWithPrefix("INCREMENT BY", identityClause.getIdentityIncrement().toString(), identityClause.getIdentityIncrement());
            builder.appendWithPrefix("MINVALUE", identityClause.getIdentityMinimum().toString(), identityClause.getIdentityMinimum());
            builder.appendWithPrefix("MAXVALUE", identityClause.getIdentityMaximum().toString(), identityClause.getIdentityMaximum());
            builder.appendWithPrefix("START WITH", identityClause.getIdentityStart().toString(), identityClause.getIdentityStart());
            // Exactly one of CYCLE or NO CYCLE is always written, chosen by the flag, which is
            // also handed to the builder.
            if (identityClause.getIdentityCycle()) {
                builder.appendBooleanTrue("CYCLE", identityClause.getIdentityCycle());
            } else {
                builder.appendBooleanFalse("NO CYCLE", identityClause.getIdentityCycle());
            }
            builder.appendRightBracket();
        }
        return builder;
    }
}
