/*
 * Turns the wizard's new schema into DDL: CREATE SCHEMA with an optional owner, then COMMENT ON
 * SCHEMA when a non-blank comment was entered. Both statements are appended in that order to the
 * result's command list through addNotEmpty.
 */
package com.raldaro.toad.postgre.ui.wizards.model.generators;

import com.raldaro.toad.postgre.ui.wizards.model.WPgSchema;
import com.raldaro.toad.ui.wizards.model.generators.DbObjectDdlScript;
import com.raldaro.toad.ui.wizards.model.structure.NewDbObjectWizardStructure;

import java.util.List;

public class PgSchemaGenerator extends PgDbObjectGenerator {
	
	@Override
    public DbObjectDdlScript generate(NewDbObjectWizardStructure wizardStructure) {
    	
        DbObjectDdlScript result = new DbObjectDdlScript();
        addNotEmpty(result.getDdlCommands(), getCreateObjectsScript(wizardStructure));
        getCreateCommentScript(result.getDdlCommands(), wizardStructure);
        
        return result;
    }
    
    private String getCreateObjectsScript(NewDbObjectWizardStructure wizardStructure) {
    	
    	WPgSchema schema = (WPgSchema)wizardStructure.getNewObject();
    	String databaseScript = "";
    	
    	databaseScript = "CREATE SCHEMA ${name} ${owner}";
    	
    	// name
    	databaseScript = databaseScript.replace("${name}", 
    			getNewSqlName(schema.getName()));
    	// owner
    	String owner = schema.getOwnerName();
    	// getOwnerName must not return null. An empty owner drops the AUTHORIZATION clause and
    	// leaves a trailing space; otherwise the owner is quoted through getSqlName as an existing
    	// name.
    	databaseScript = databaseScript.replace("${owner}", 
    			owner.equals("") ? "" : ("AUTHORIZATION " + getSqlName(owner)));
    	
    	return databaseScript;
    }
    
    private void getCreateCommentScript(List<String> result, NewDbObjectWizardStructure wizardStructure) {
    	
    	WPgSchema schema = (WPgSchema)wizardStructure.getNewObject();
    	
    	// A null or whitespace-only comment adds nothing. Single quotes are doubled, so it's
    	// becomes 'it''s'.
    	if ((schema.getComment() != null) && (!schema.getComment().isBlank())) {
    		
    		addNotEmpty(
    				result,
    				"COMMENT ON SCHEMA " + 
    				getNewSqlName(schema.getName()) +
    				" IS " + 
    				"'" + schema.getComment().replace("'", "''") + "'");
    	}
    }
}
