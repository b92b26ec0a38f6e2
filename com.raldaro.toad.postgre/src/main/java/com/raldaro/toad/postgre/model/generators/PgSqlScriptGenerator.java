/*
 * Base for the PostgreSQL script generators. It holds a shared instance created on first request
 * and a helper that quotes identifiers according to PostgreSQL text rules and user preferences.
 */
package com.raldaro.toad.postgre.model.generators;

import com.raldaro.toad.core.parser.IdentifierQuoter;
import com.raldaro.toad.model.generators.AbstractSqlScriptGenerator;
import com.raldaro.toad.postgre.core.PgTextHelper;
import com.raldaro.toad.prefs.EdgePreferences;

@Deprecated
public class PgSqlScriptGenerator extends AbstractSqlScriptGenerator {
	
    private static PgSqlScriptGenerator instance = null;

    public static AbstractSqlScriptGenerator getInstance() {
        // The instance is created on the first call and the same object is returned on later
        // calls.
        if (instance == null) {
            instance = new PgSqlScriptGenerator();
        }
        return instance;
    }

    public static String getNewSqlName(final String name) {
        // A null name gives an empty string, so callers can place the result in a template without
        // a null check.
        if (name == null) {
            return "";
        }
        // Quoting depends on the case-sensitive dialogs preference at the time of the call, so the
        // same name can be quoted differently after that preference changes.
        return IdentifierQuoter.parseNameAndAddQuotesBasedOnPreferences(name, 
                                                                        PgTextHelper.getInstance(), 
                                                                        EdgePreferences.getInstance().isCaseSensitiveDialogs());    
    }
}
