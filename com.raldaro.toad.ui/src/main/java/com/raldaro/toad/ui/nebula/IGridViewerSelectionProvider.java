/*
 * A JFace selection provider that also exposes two more structured selections, one for rows and
 * one for cells.
 */
package com.raldaro.toad.ui.nebula;

import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;

public interface IGridViewerSelectionProvider extends ISelectionProvider {
	IStructuredSelection getRowSelection();
	IStructuredSelection getCellSelections();
}
