/*
 * Toggles one compare direction in the difference tree's direction filter, chosen by which of the
 * four filter commands invoked the handler. It then refreshes the tree and posts a
 * DIFFERENCE_READ_OVER event for the editor. Running the same command twice adds the direction and
 * then removes it again.
 */
package com.raldaro.toad.compare.ui.editor.e4.handlers;

import com.raldaro.toad.compare.ui.difference.CompareDirection;
import com.raldaro.toad.compare.ui.editor.e4.CompareEditorPart;
import com.raldaro.toad.compare.ui.editor.e4.differencesviewer.CompareTreeViewer;
import com.raldaro.toad.compare.ui.editor.e4.events.DifferenceReadOver;

import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.services.events.IEventBroker;

public class FilterCompareChangeDirectionHandler extends AbstractCompareEditorHandler
{
    @Execute
    public void execute(ParameterizedCommand command, CompareTreeViewer treeViewer, IEventBroker eventBroker, CompareEditorPart editor)
    {
        // Any other command id is ignored, so no refresh or event happens.
        switch (command.getId())
        {
            case "com.raldaro.toad.compare.ui.filterCompareLeft":
                directionFilterChanged(treeViewer, CompareDirection.TO_LEFT, eventBroker, editor);
                break;
            case "com.raldaro.toad.compare.ui.filterCompareRight":
                directionFilterChanged(treeViewer, CompareDirection.TO_RIGHT, eventBroker, editor);
                break;
            case "com.raldaro.toad.compare.ui.filterCompareBoth":
                directionFilterChanged(treeViewer, CompareDirection.TO_BOTH, eventBroker, editor);
                break;
            case "com.raldaro.toad.compare.ui.filterCompareIgnore":
                directionFilterChanged(treeViewer, CompareDirection.IGNORE, eventBroker, editor);
                break;
            default:
                break;
        }
    }

    /**
     * The filter belongs to the tree viewer and persists between calls. The refresh must follow
     * the change so rows are filtered again, and the event is posted asynchronously after the
     * refresh.
     */
    protected void directionFilterChanged(CompareTreeViewer treeViewer, CompareDirection direction, IEventBroker eventBroker, CompareEditorPart editor)
    {
        CompareTreeViewer.CompareDirectionFilter filter = treeViewer.getCompareDirectionFilter();

        if (filter.containsDirection(direction))
        {
            filter.removeDirection(direction);
        }
        else
        {
            filter.addDirection(direction);
        }

        treeViewer.refresh();

        eventBroker.post("DIFFERENCE_READ_OVER", new DifferenceReadOver(editor));
    }
}
