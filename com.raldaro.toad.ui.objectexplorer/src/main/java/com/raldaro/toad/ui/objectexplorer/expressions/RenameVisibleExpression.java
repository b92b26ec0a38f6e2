/*
 * Decides whether rename is visible for the selection, which goes to the inherited doEvaluate.
 * Label folders qualify by a fixed set of names and item folders by a fixed set of model types;
 * anything outside both lists returns false.
 */
package com.raldaro.toad.ui.objectexplorer.expressions;

import com.raldaro.toad.ui.objectexplorer.ItemFolderStructure;
import com.raldaro.toad.ui.objectexplorer.LabelFolderStructure;

import javax.inject.Named;

import org.eclipse.e4.core.contexts.Active;
import org.eclipse.e4.core.di.annotations.Evaluate;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.jface.viewers.IStructuredSelection;

public class RenameVisibleExpression extends VisibleExpression {

    @Evaluate
    public boolean evaluate(@Named("OE_SELECTION") @Active @Optional IStructuredSelection selection) {
        
        return super.doEvaluate(selection);
    }

    @Override
    protected boolean validate(LabelFolderStructure labelFolderStructure) {
    	// The role labels fall through to the same true result as the database and tablespace
    	// labels; switching on a String throws NullPointerException if the name is null.
    	switch (labelFolderStructure.getName()) {
    	case "Login Roles":
    	case "Group Roles":
    		
    	case "Databases":
    	case "Tablespaces":
    		return true;
    	default:
    		return false;
    	}
    }

    @Override
    protected boolean validate(ItemFolderStructure itemFolderStructure) {
        
    	// The cases fall through in groups to one return true, and a null type would throw
    	// NullPointerException. Any type added to ModelType stays hidden until it is listed here.
    	switch(itemFolderStructure.getType()) {
    	case AGGREGATE:
    	case DOMAIN:
    	case PROCEDURE:
    	case FUNCTION:
    	case TRIGGER_FUNCTION:

     	case TYPE:
     	
       	case SEQUENCE:
       	case TABLE:
       	case VIEW:
       	case MATERIALIZED_VIEW:
       	case COLUMN:
       	case CONSTRAINT:
    	case COLLATION:
    	case LANGUAGE:
       	case TRIGGER:
       	case TABLESPACE:
       	case INDEX:
       	case ROLE:
       	case RULE:
       	case USER:
       	case EVENT:
       	case FOREIGN_TABLE:
       		return true;
       	default:
       		return false;
    	}
    }
}
