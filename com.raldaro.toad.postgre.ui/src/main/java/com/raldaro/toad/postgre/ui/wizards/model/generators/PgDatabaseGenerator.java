/*
 * Turns the wizard's new database into DDL: one CREATE DATABASE statement and, when a non-blank
 * comment was entered, a COMMENT ON DATABASE statement after it. The create statement comes from a
 * placeholder template whose slots are replaced one by one. Optional clauses with empty values
 * collapse to empty text and leave extra spaces behind. Both statements are appended through
 * addNotEmpty to the result's command list, create first.
 */
package com.raldaro.toad.postgre.ui.wizards.model.generators;

import com.raldaro.toad.postgre.ui.wizards.model.WPgDatabase;
import com.raldaro.toad.ui.wizards.model.generators.DbObjectDdlScript;
import com.raldaro.toad.ui.wizards.model.structure.NewDbObjectWizardStructure;

import java.util.List;

public class PgDatabaseGenerator extends PgDbObjectGenerator {
	
	@Override
    public DbObjectDdlScript generate(NewDbObjectWizardStructure wizardStructure) {
    	
        DbObjectDdlScript result = new DbObjectDdlScript();
        addNotEmpty(result.getDdlCommands(), getCreateObjectsScript(wizardStructure));
        getCreateCommentScript(result.getDdlCommands(), wizardStructure);
        
        return result;
    }
    
    private String getCreateObjectsScript(NewDbObjectWizardStructure wizardStructure) {
    	
    	WPgDatabase database = (WPgDatabase)wizardStructure.getNewObject();
    	String databaseScript = "";
    	
    	// ENCODING has no empty check, so its value is always inserted between the quotes; for
    	// example, encoding UTF8 gives ENCODING='UTF8'.
    	databaseScript = "CREATE DATABASE ${name} ${owner} ${template} ENCODING='${encoding}' ${collation} ${character_type} ${tablespace} ${connection_limit}";
    	
    	// name
    	databaseScript = databaseScript.replace("${name}", 
    			getNewSqlName(database.getName()));
    	// owner
    	String owner = database.getOwnerName();
    	// Owner, template and tablespace go through getSqlName as existing names, while the new
    	// database name uses getNewSqlName; getOwnerName must not return null since equals is
    	// called on it.
    	databaseScript = databaseScript.replace("${owner}", 
    			owner.equals("") ? "" : ("OWNER = " + getSqlName(owner)));
    	// template
    	String template = database.getTemplate();
    	databaseScript = databaseScript.replace("${template}", 
    			template.equals("") ? "" : ("TEMPLATE = " + getSqlName(template)));
    	// encoding
    	databaseScript = databaseScript.replace("${encoding}", 
    			database.getEncoding());
    	// collation
    	String collation = database.getCollation();
    	// The text <database default> is handled like an empty value and writes no LC_COLLATE
    	// clause; any other value is placed between single quotes as given.
    	databaseScript = databaseScript.replace("${collation}", 
    			(collation.equals("") || collation.equals("<database default>")) ? "" : ("LC_COLLATE = '" + collation + "'"));
    	// character type
    	String characterType = database.getCharacterType();
    	databaseScript = databaseScript.replace("${character_type}", 
    			(characterType.equals("") || characterType.equals("<database default>")) ? "" : ("LC_CTYPE = '" + characterType + "'"));
    	// tablespace
    	String tablespace = database.getTablespace();
    	databaseScript = databaseScript.replace("${tablespace}", 
    			tablespace.equals("") ? "" : ("TABLESPACE = " + getSqlName(tablespace)));
    	// connection limit
    	String connectionLimit = Integer.toString(database.getConnectionLimit());
    	// Integer.toString always yields digits, so this clause is always written; for example, a
    	// limit of -1 gives CONNECTION LIMIT = -1.
    	databaseScript = databaseScript.replace("${connection_limit}", 
    			connectionLimit.equals("") ? "" : ("CONNECTION LIMIT = " + connectionLimit));
    	
    	return databaseScript;
    }
    
    private void getCreateCommentScript(List<String> result, NewDbObjectWizardStructure wizardStructure) {
    	
    	WPgDatabase database = (WPgDatabase)wizardStructure.getNewObject();
    	
    	// A null or whitespace-only comment adds no statement. Single quotes are doubled so the
    	// text stays one SQL literal: it's becomes 'it''s'.
    	if ((database.getComment() != null) && (!database.getComment().isBlank())) {
    		
    		addNotEmpty(
    				result,
    				"COMMENT ON DATABASE " + 
    				getNewSqlName(database.getName()) +
    				" IS " + 
    				"'" + database.getComment().replace("'", "''") + "'");
    	}
    }
	
}
