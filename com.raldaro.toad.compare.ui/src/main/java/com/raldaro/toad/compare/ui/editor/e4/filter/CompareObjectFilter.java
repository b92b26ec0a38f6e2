/*
 * Viewer filter for the compare tree that hides ignored differences and matches database objects
 * against the text pattern of its TViewerFilter base. Differences and their items are judged by
 * the objects they compare, so a row stays visible if either side matches. Changing the pattern
 * also runs the next-difference command when the tree's current selection is not a difference.
 */
package com.raldaro.toad.compare.ui.editor.e4.filter;

import com.raldaro.toad.compare.ui.difference.DifferenceIgnoreResolver;
import com.raldaro.toad.compare.ui.difference.IDifference;
import com.raldaro.toad.compare.ui.editor.e4.differencesviewer.CompareTreeViewer;
import com.raldaro.toad.compare.ui.viewer.ITreeItem;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.ui.filters.TViewerFilter;
import com.raldaro.toad.ui.services.e4.CommandRunner;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.Viewer;

public final class CompareObjectFilter extends TViewerFilter {

    private final CommandRunner commandRunner;

    public CompareObjectFilter(CommandRunner commandRunner) {
        this.commandRunner = commandRunner;
    }


    @Override
    public boolean select(Viewer viewer, Object parentElement, Object element) {
        // An ignored difference is hidden before any other test, including the model checks below.
        if (element instanceof IDifference) {
            if (new DifferenceIgnoreResolver((IDifference)element).isIgnored()) {
                return false;
            }
        }

        if (element instanceof IModelDifference) {
            // Recursive: the difference is visible if its source or target model passes; a null
            // model reaches the final return false.
            if (!select(viewer, parentElement, ((IModelDifference) element).getSourceModel())
                    && !select(viewer, parentElement, ((IModelDifference) element).getTargetModel())) {
                return false;
            }
            return true;
        }

        if (element instanceof IModelDifferenceItem) {
            // Items take the verdict of their owning model difference.
            return select(viewer, parentElement, ((IModelDifferenceItem) element).getModelDifference());
        } else if (element instanceof IContainedObject) {
            // Contained objects are the only elements handed to the base class's pattern test.
            return super.select(viewer, parentElement, element);
        } else if (element instanceof ITreeItem) {
            // tree items are never filtered out
            return true;
        }

        // Anything else, null included, is hidden.
        return false;
    }

    @Override
    protected String getValidatedObjectName(Object obj) {
        // Non-contained objects give a null name to the base class.
        if (obj instanceof IContainedObject) {
            return ((IContainedObject) obj).getName();
        }
        return null;
    }

    @Override
    public void setPattern(String patternString, Viewer viewer) {
        super.setPattern(patternString, viewer);
        // Read after the base class has applied the new pattern.
        ISelection sel = viewer.getSelection();

        if (sel.isEmpty() || !(sel instanceof IStructuredSelection)) {
            if (viewer instanceof CompareTreeViewer) {
                commandRunner.execute("com.raldaro.toad.compare.ui.nextDifference");
            }
            return;
        }

        IStructuredSelection selection = (IStructuredSelection) sel;
        if (!(selection.getFirstElement() instanceof IDifference)) {
            if (viewer instanceof CompareTreeViewer) {
                commandRunner.execute("com.raldaro.toad.compare.ui.nextDifference");
            }
        }
    }
}
