/*
 * Reacts to a double-click in the recall tree. A single expandable row is toggled open or closed,
 * while a single history statement is handed to SqlRecallTextToActiveEditor to be written into the
 * active worksheet.
 */
package com.raldaro.toad.ui.view.history;

import com.raldaro.toad.ui.nebula.FlatRenderedGridTreeViewer;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ITreeSelection;

class SqlRecallDoubleClickListener
        implements IDoubleClickListener {
    private final SqlRecallTextToActiveEditor sqlRecallTextToActiveEditor;
    private final FlatRenderedGridTreeViewer viewer;

    public SqlRecallDoubleClickListener(FlatRenderedGridTreeViewer viewer
            , SqlRecallTextToActiveEditor sqlRecallTextToActiveEditor) {
        this.viewer = viewer;
        this.sqlRecallTextToActiveEditor = sqlRecallTextToActiveEditor;
    }

    @Override
    public void doubleClick(DoubleClickEvent event) {
        ISelection selection = event.getSelection();
        if (selection instanceof ITreeSelection) {
            ITreeSelection treeSelection = (ITreeSelection) selection;
            // Multi-row selections and selections that are not tree selections are ignored, so
            // exactly one row decides the action.
            if (treeSelection.size() == 1) {
                Object obj = treeSelection.getFirstElement();
                // Expandability is checked first, so an expandable row toggles even if it is also
                // a history item.
                if (viewer.isExpandable(obj)) {
                    viewer.setExpandedState(obj, !viewer.getExpandedState(obj));
                }
                else if (obj instanceof SqlHistoryItem) {
                    sqlRecallTextToActiveEditor.put((SqlHistoryItem) obj);
                }
            }
        }
    }
}
