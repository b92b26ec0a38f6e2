/*
 * Builds a JFace CellLabelProvider for one column, chosen by its index.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel;

import org.eclipse.jface.viewers.CellLabelProvider;

public interface ICellLabelProviderFactory {

	CellLabelProvider createColumnLabelProvider(final int columnIndex);

}
