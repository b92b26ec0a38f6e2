/*
 * Reports the state around the focused cell: whether there is content, whether changes are
 * pending, which cell has focus and whether a new row is being created.
 */
package com.raldaro.toad.ui.execution.result.multiplestatement;

import com.raldaro.toad.ui.execution.result.multipledatamodel.IDataModelViewerCell;

public interface IRowIndexInfoProvider {

    boolean hasNoContent();

    boolean hasChanges();

    IDataModelViewerCell getFocusedCell();

    boolean isCreatingNewRow();

}
