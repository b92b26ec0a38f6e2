/*
 * Visibility test for a compare-with-active-database command in the object explorer. The e4
 * @Evaluate method passes the OE_SELECTION selection to the inherited doEvaluate, and the validate
 * overrides supply the checks: the selection must hold one element, folder items must be of
 * database type, and model nodes must not be the connection's current container.
 */
package com.raldaro.toad.compare.ui.expressions;

import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.services.ActiveContainerService;
import com.raldaro.toad.ui.objectexplorer.ItemFolderStructure;
import com.raldaro.toad.ui.objectexplorer.expressions.VisibleExpression;
import com.raldaro.toad.ui.objectexplorer.modelNodes.ModelNode;
import com.raldaro.toad.ui.services.e4.ActiveConnectionService;

import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.e4.core.contexts.Active;
import org.eclipse.e4.core.di.annotations.Evaluate;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.jface.viewers.IStructuredSelection;

public class CompareWithActiveDatabaseVisibleExpression extends VisibleExpression
{
	
	@Inject
	private ActiveConnectionService acs;

	@Override
	protected boolean validate(final ItemFolderStructure structure)
	{
		if (ModelType.DATABASE == structure.getType())
		{
			return true;
		}
		return false;
	}
	
	@Override
	protected boolean validate(final ModelNode modelNode) {
		// The comparison is by reference: a node passes only if its model is not the current
		// container object. When there is no current container, map yields nothing and
		// orElse(TRUE) lets the node on to the superclass check.
		if ( ActiveContainerService.getInstance().getCurrentContainer(acs.getConnector()).map(ac -> modelNode.getModel()!=ac).orElse(Boolean.TRUE)) {
			if (super.validate(modelNode)) {
				return true;
			}
		}
		return false;
	}
	
	@Evaluate
	public boolean evaluate(@Optional @Active @Named("OE_SELECTION") IStructuredSelection selection)
	{		
		return super.doEvaluate(selection);		
	}

	@Override
	protected boolean validate(IStructuredSelection selection)
	{
		if (selection.size() == 1){
			return true;
		}
		return false;
	}

}
