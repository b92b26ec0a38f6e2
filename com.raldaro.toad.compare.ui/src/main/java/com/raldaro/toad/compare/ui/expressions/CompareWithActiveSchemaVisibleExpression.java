/*
 * Visibility test for a compare-with-active-schema command in the object explorer. The @Evaluate
 * method passes the OE_SELECTION selection to the inherited doEvaluate, and the validate overrides
 * decide each kind of element: the selection must hold one element, folder items must be of schema
 * type, model nodes must not be the current container and need a registered compare UI, and
 * provider folders must sit under a folder named Schemas or Catalogs.
 */
package com.raldaro.toad.compare.ui.expressions;

import com.raldaro.toad.compare.ui.CompareUiRegistry;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.services.ActiveContainerService;
import com.raldaro.toad.ui.objectexplorer.IFolderStructure;
import com.raldaro.toad.ui.objectexplorer.ItemFolderStructure;
import com.raldaro.toad.ui.objectexplorer.ProviderFolderStructure;
import com.raldaro.toad.ui.objectexplorer.expressions.VisibleExpression;
import com.raldaro.toad.ui.objectexplorer.modelNodes.ModelNode;
import com.raldaro.toad.ui.services.e4.ActiveConnectionService;

import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.e4.core.contexts.Active;
import org.eclipse.e4.core.di.annotations.Evaluate;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.jface.viewers.IStructuredSelection;

public class CompareWithActiveSchemaVisibleExpression extends VisibleExpression
{

	private static final String SCHEMAS = "Schemas";
	
	private static final String CATALOGS = "Catalogs";
	
	@Inject
	private ActiveConnectionService acs;
	

	@Override
	protected boolean validate(final ItemFolderStructure structure)
	{
		if (ModelType.SCHEMA == structure.getType())
		{
			return true;
		}
		return false;
	}
	
	@Override
	protected boolean validate(final ModelNode modelNode) {		
		// Both conditions must hold: the node's model is not the current container by reference
		// (no current container counts as passing), and CompareUiRegistry has a compare UI for the
		// active connector.
		if ( ActiveContainerService.getInstance().getCurrentContainer(acs.getConnector()).map(ac -> modelNode.getModel()!=ac).orElse(Boolean.TRUE) && 
				CompareUiRegistry.getInstance().getCompareUI(acs.getConnector()).isPresent()) {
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
	
	@Override
	protected boolean validate(ProviderFolderStructure structure) {
		IFolderStructure parent = structure.getParent();
		if (parent == null) {
			return false;
		}
		String parentName = parent.getName();
		// Only provider folders whose parent is named exactly Schemas or Catalogs pass; the
		// comparison is case-sensitive, so a parent named schemas is rejected, and a missing
		// parent is rejected above.
		if (!SCHEMAS.equals(parentName) && !CATALOGS.equals(parentName)) {
			return false;
		}
		return true;
	}

}
