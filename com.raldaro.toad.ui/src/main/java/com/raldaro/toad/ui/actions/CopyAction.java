/*
 * Copy action registered under the workbench copy command ID.
 */
package com.raldaro.toad.ui.actions;

import com.raldaro.toad.ui.images.ImageAdapter;

import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.ui.IActionBars;

@Deprecated
public class CopyAction extends AbstractCommonEclipseTextAction {
	public CopyAction(IActionBars bars, ITextOperationTarget operationTarget) {
		super(bars, "org.eclipse.ui.edit.copy", "&Copy", "Copy",
				ImageAdapter.COPY, ITextOperationTarget.COPY, operationTarget);

		if (operationTarget instanceof Viewer) {
			final Viewer viewer = (Viewer) operationTarget;
			// When the target is a viewer, each selection change recomputes enablement through the
			// base update.
			viewer.addSelectionChangedListener(event -> update());
		}
	}
}
