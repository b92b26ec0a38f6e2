package com.raldaro.toad.compare.ui.editor.e4.handlers;

import com.raldaro.toad.compare.ui.difference.Difference;
import com.raldaro.toad.compare.ui.editor.actions.CompareEditorActionsObserver;
import com.raldaro.toad.compare.ui.editor.e4.differencesviewer.CompareTreeViewer;

import java.util.List;

import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Marks every selected difference as unread, skipping selected items that are not Difference
 * instances.
 */
public class UnreadHandler extends AbstractCompareEditorHandler {

	@Execute
	public void execute(CompareEditorActionsObserver actionsObserver, CompareTreeViewer viewer) {
		IStructuredSelection selection = (IStructuredSelection) viewer.getSelection();
		List<?> selList = selection.toList();
		for (Object difference : selList) {
			if (difference instanceof Difference) {
				((Difference) difference).setReadOver(false);
				// Redraws the tree so the unread state shows right away.
				viewer.getTree().redraw();
			}
		}
		// Observers are notified even when nothing in the selection changed.
		actionsObserver.actionExecuted(CompareEditorActionsObserver.EObservedAction.UNREAD);
	}
}
