/*
 * Builds the statement that changes a collation's owner. It fills the PG_COLLATION_OWNER query
 * template with the collation's script name and the new owner's name, quoted according to
 * preferences.
 */
package com.raldaro.toad.postgre.model.generators;

import com.raldaro.toad.execution.sql.SqlScript;
import com.raldaro.toad.postgre.core.ql.PgQueryLibrary;
import com.raldaro.toad.postgre.model.PgCollation;

@Deprecated
public final class PgCollationSqlScriptGenerator extends PgSqlScriptGenerator {
    /**
     * Only static methods are used, so no instances are created.
     */
    private PgCollationSqlScriptGenerator() {
    }

    public static SqlScript getAlterOwnerScript(final PgCollation collation, final String newOwner) {
        SqlScript script = new SqlScript();
        
        // Passing true requests the schema-qualified collation name. A null newOwner becomes an
        // empty string through getNewSqlName.
        script.append(PgQueryLibrary.query("PG_COLLATION_OWNER", 
                                           collation.getScriptName(true), 
                                           getNewSqlName(newOwner)));
        
        return script;
    }
}
