/*
 * Decides whether a contribution is visible from the object explorer selection, read from the
 * OE_SELECTION context key, which may be absent; evaluation goes to the superclass, and validate
 * accepts only items whose type is TABLE.
 */
package com.raldaro.toad.mysql.ui.expressions;

import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.ui.objectexplorer.ItemFolderStructure;
import com.raldaro.toad.ui.objectexplorer.expressions.VisibleExpression;

import javax.inject.Named;

import org.eclipse.e4.core.contexts.Active;
import org.eclipse.e4.core.di.annotations.Evaluate;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.e4.core.di.annotations.Optional;

public class RepairTableVisibleExpression extends VisibleExpression {
	
	@Evaluate	
	public boolean evaluate(@Optional @Active @Named("OE_SELECTION") IStructuredSelection selection) {
		return super.doEvaluate(selection);				
	}
		
	protected boolean validate(ItemFolderStructure itemInfo) {			
		if(ModelType.TABLE == itemInfo.getType()) {
		    return true;	
		}
		return false;										
	}
}
