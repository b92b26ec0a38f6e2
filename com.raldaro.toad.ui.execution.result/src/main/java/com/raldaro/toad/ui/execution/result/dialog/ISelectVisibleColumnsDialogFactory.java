/*
 * Creates a column-visibility dialog for a viewer input and the set of its currently visible
 * columns.
 */
package com.raldaro.toad.ui.execution.result.dialog;

import com.raldaro.toad.ui.execution.result.multipledatamodel.IDataModelViewerColumn;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IDataModelViewerInput;

import java.util.Set;

public interface ISelectVisibleColumnsDialogFactory {
    ISelectVisibleColumnsDialog create(IDataModelViewerInput input, Set<IDataModelViewerColumn> visibleColumns);
}
