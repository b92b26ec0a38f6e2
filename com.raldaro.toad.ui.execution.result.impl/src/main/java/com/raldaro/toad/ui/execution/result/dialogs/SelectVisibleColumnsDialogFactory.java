/*
 * Creates a fresh visible-column dialog on each call; @Creatable lets the Eclipse
 * dependency-injection container build this factory on demand wherever the factory interface is
 * requested.
 */
package com.raldaro.toad.ui.execution.result.dialogs;

import com.raldaro.toad.ui.execution.result.dialog.ISelectVisibleColumnsDialog;
import com.raldaro.toad.ui.execution.result.dialog.ISelectVisibleColumnsDialogFactory;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IDataModelViewerColumn;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IDataModelViewerInput;

import java.util.Set;

import org.eclipse.e4.core.di.annotations.Creatable;

@Creatable
public class SelectVisibleColumnsDialogFactory implements ISelectVisibleColumnsDialogFactory {

	@Override
	public ISelectVisibleColumnsDialog create(IDataModelViewerInput input, Set<IDataModelViewerColumn> visibleColumns) {
		return new SelectVisibleColumnsDialog(input, visibleColumns);
	}

}
