/*
 * An e4 expression that is true when the injected grid selection provider reports at least one
 * selected cell.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.impl;

import com.raldaro.toad.ui.nebula.IGridViewerSelectionProvider;

import org.eclipse.e4.core.di.annotations.Evaluate;
import org.eclipse.jface.viewers.IStructuredSelection;

public class HasCellSelectionImperativeExpression
{

	@Evaluate
	public boolean evaluate(IGridViewerSelectionProvider selectionProvider)
	{
		IStructuredSelection cellSelection = selectionProvider.getCellSelections();
		return !cellSelection.isEmpty();

	}

}
