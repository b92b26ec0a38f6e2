/*
 * Decides per cell whether a foreign-key column cell should be highlighted; the EMPTY instance
 * never highlights any cell.
 */
package com.raldaro.toad.ui.execution.result.multiplestatement.foreignkey;

import com.raldaro.toad.ui.execution.result.multipledatamodel.IDataModelViewerCell;

@FunctionalInterface
public interface IForeignKeyCellHighlighting {

    IForeignKeyCellHighlighting EMPTY = c -> false;

    boolean shouldHighlightFkColumnCell(IDataModelViewerCell cell);
}
