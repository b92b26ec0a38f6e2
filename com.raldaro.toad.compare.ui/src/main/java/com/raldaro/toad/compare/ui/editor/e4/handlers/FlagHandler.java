/*
 * Flags or unflags all selected Difference items in the compare tree as one toggle, refreshes the
 * rows that changed, and reports the action to the editor's observer as IMPORTANT.
 */
package com.raldaro.toad.compare.ui.editor.e4.handlers;

import com.raldaro.toad.compare.ui.difference.Difference;
import com.raldaro.toad.compare.ui.difference.IDifference;
import com.raldaro.toad.compare.ui.editor.actions.CompareEditorActionsObserver;
import com.raldaro.toad.compare.ui.editor.e4.differencesviewer.CompareTreeViewer;

import java.util.List;

import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.jface.viewers.IStructuredSelection;

public class FlagHandler extends AbstractCompareEditorHandler
{
    @Execute
    public void execute(CompareTreeViewer viewer, CompareEditorActionsObserver observer)
    {
        IStructuredSelection selection = (IStructuredSelection)viewer.getSelection();
        List<?> selList = selection.toList();

        // getFlag returns true if any selected Difference is unflagged. A selection of one flagged
        // and one unflagged item flags both, while an all-flagged selection unflags all. Other
        // element types are skipped, and an empty selection yields false and changes nothing.
        boolean flag = getFlag(selList);

        for (Object difference : selList)
        {
            // Only items whose state actually changes are updated and refreshed.
            if (difference instanceof Difference && ((Difference)difference).isFlagged() != flag)
            {
                ((Difference)difference).setFlagged(flag);
                viewer.refresh(difference);
            }
        }
        
        observer.actionExecuted(CompareEditorActionsObserver.EObservedAction.IMPORTANT);
    }

    private boolean getFlag(List<?> selList)
    {
        boolean flag = false;

        for (Object difference : selList)
        {
            if (difference instanceof Difference && !((IDifference)difference).isFlagged())
            {
                flag = true;
                break;
            }
        }
        
        return flag;
    }
}
