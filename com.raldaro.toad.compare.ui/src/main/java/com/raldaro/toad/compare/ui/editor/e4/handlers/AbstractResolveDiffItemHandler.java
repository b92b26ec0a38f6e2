/*
 * Handlers that resolve or ignore the difference item highlighted in the compare script viewer.
 * Each nested handler is enabled only when the input allows single-item resolution, an item is
 * highlighted, and the item is not already in the state the handler would set; its execute
 * delegates to the viewer.
 */
package com.raldaro.toad.compare.ui.editor.e4.handlers;

import com.raldaro.toad.compare.ui.difference.IDifferenceItem;
import com.raldaro.toad.compare.ui.editor.SchemaCompareEditorInput;
import com.raldaro.toad.compare.ui.editor.e4.mergeviewers.CompareScriptViewer;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;

public abstract class AbstractResolveDiffItemHandler extends AbstractCompareEditorHandler {

    public static class ResolveDiffItemFromLeftToRightHandler extends AbstractResolveDiffItemHandler {

        @CanExecute
        public boolean canExecute(SchemaCompareEditorInput input,
                                  CompareScriptViewer viewer) {
            IDifferenceItem highlightedDifferenceItem = viewer.getHighlightedDifferenceItem();
            // Example: an item already LEFT_TO_RIGHT disables this handler but leaves the
            // right-to-left one enabled; having no highlighted item disables both.
            if (input.isSingleDiffItemResolveAllowed() && highlightedDifferenceItem != null &&
                    highlightedDifferenceItem.getResolutionDirection()
                            != IModelDifferenceItem.ResolutionDirection.LEFT_TO_RIGHT) {
                return true;
            }
            return false;
        }

        @Execute
        public void execute(CompareScriptViewer viewer) {
            // The viewer resolves its own highlighted item; execute takes no item argument, so it
            // relies on canExecute having just approved that item.
            viewer.resolveLeftToRight();
        }
    }

    public static class ResolveDiffItemFromRightToLeftHandler extends AbstractResolveDiffItemHandler {

        @CanExecute
        public boolean canExecute(SchemaCompareEditorInput input,
                                  CompareScriptViewer viewer) {
            IDifferenceItem highlightedDifferenceItem = viewer.getHighlightedDifferenceItem();
            // Mirror of the left-to-right test: only an item already RIGHT_TO_LEFT, or no
            // highlighted item at all, disables it.
            if (input.isSingleDiffItemResolveAllowed() && highlightedDifferenceItem != null &&
                    highlightedDifferenceItem.getResolutionDirection()
                            != IModelDifferenceItem.ResolutionDirection.RIGHT_TO_LEFT) {
                return true;
            }
            return false;
        }

        @Execute
        public void execute(CompareScriptViewer viewer) {
            viewer.resolveRightToLeft();
        }
    }

    public static class ResolveDiffItemIgnoreHandler extends AbstractResolveDiffItemHandler {

        @CanExecute
        public boolean canExecute(SchemaCompareEditorInput input,
                                  CompareScriptViewer viewer) {
            IDifferenceItem highlightedDifferenceItem = viewer.getHighlightedDifferenceItem();
            // Resolution direction is not checked here, only whether the item is already ignored.
            if (input.isSingleDiffItemResolveAllowed() && highlightedDifferenceItem != null &&
                    !highlightedDifferenceItem.isIgnored()) {
                return true;
            }
            return false;
        }

        @Execute
        public void execute(CompareScriptViewer viewer) {
            viewer.ignoreHighlightedDiffItem();
        }
    }
}
