/*
 * Toggles the exclusion of each selected difference and carries the new state over to differences
 * of objects that depend on it. For every selected Difference, the flag is flipped and the compare
 * direction and item resolution are set to match. Dependents are found through the registry's
 * provider for the source or target model, and a direction-changed event is posted. The tree is
 * refreshed once after the loop, and the actions observer is told about the exclusion on every
 * run.
 */
package com.raldaro.toad.compare.ui.editor.e4.handlers;

import com.raldaro.toad.compare.DependentObjectsProviderRegistry;
import com.raldaro.toad.compare.IDependentObjectsProvider;
import com.raldaro.toad.compare.ui.difference.CompareDirection;
import com.raldaro.toad.compare.ui.difference.Difference;
import com.raldaro.toad.compare.ui.difference.IDifference;
import com.raldaro.toad.compare.ui.editor.SchemaCompareEditorInput;
import com.raldaro.toad.compare.ui.editor.actions.CompareEditorActionsObserver;
import com.raldaro.toad.compare.ui.editor.e4.CompareEditorPart;
import com.raldaro.toad.compare.ui.editor.e4.differencesviewer.CompareTreeViewer;
import com.raldaro.toad.compare.ui.editor.e4.events.SelectedDifferenceDirectionChanged;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;

import java.util.List;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;

public class AddToExcludedHandler extends AbstractCompareEditorHandler
{
    @CanExecute
    public boolean canExecute(final @Optional CompareTreeViewer treeViewer)
    {
        // Enabled only when a viewer is injected and its selection holds at least one Difference
        // instance; a missing viewer yields false.
        return java.util.Optional.ofNullable(treeViewer).map(CompareTreeViewer::getSelection).map(StructuredSelection.class::cast).map(s -> {
            final List<?> selList = s.toList();
            for (final Object difference : selList)
            {
                if (difference instanceof Difference)
                {
                    return true;
                }
            }
            return false;
        }).orElse(Boolean.FALSE);
    }

    @Execute
    public void doExecute(final CompareEditorPart editor,
                          final CompareTreeViewer treeViewer,
                          final SchemaCompareEditorInput input,
                          final CompareEditorActionsObserver observer,
                          final IEventBroker broker)
    {

        final IStructuredSelection selection = (IStructuredSelection) treeViewer.getSelection();
        final List<?> selList = selection.toList();
        boolean doRefresh = false;
        for (final Object difference : selList)
        {
            if (difference instanceof Difference)
            {
                final Difference diff = (Difference) difference;
                // The toggle must come before the dependent step, because diff.isExcluded() is
                // read afterwards and must already hold the new state.
                handleAddToExluded(diff);
                doRefresh = true;
                // The excluded object is the source model, or the target model when the difference
                // has no source model.
                final IContainedObject excludedItem = diff.getSourceModel() == null ? //
                        diff.getTargetModel()
                                                                                    : diff.getSourceModel();
                final IDependentObjectsProvider dop = DependentObjectsProviderRegistry.getInstance().getDependentObjectsProvider(excludedItem);
                final List<IContainedObject> dependentObjects = dop.getDependentObjects(excludedItem, input.getSourceContainer(), input.getTargetContainer());
                // Dependents receive the selected difference's new flag rather than their own
                // toggle. Excluding a parent therefore excludes all of them and including it
                // includes all of them, whatever state each had.
                excludeDependentDifferences(dependentObjects, diff.isExcluded(), input);
                broker.post("SELECTED_DIFFERENCE_DIRECTION_CHANGED",
                            new SelectedDifferenceDirectionChanged(editor, diff));
            }
        }
        // Refreshing once after the loop avoids redrawing the tree per difference; with no
        // Difference in the selection nothing is redrawn.
        if (doRefresh)
        {
            doRefresh(treeViewer);
        }
        notifyActionObserver(observer);
    }

    private void doRefresh(final CompareTreeViewer treeViewer)
    {
        treeViewer.refresh();
    }

    private void handleAddToExluded(final Difference diff)
    {
        // Flips the current flag: an included difference becomes excluded and an excluded one
        // becomes included.
        handleAddToExluded(diff, !diff.isExcluded());
    }

    private void handleAddToExluded(final IDifference diff, final boolean exclude)
    {
        // update difference exclude flag
        diff.setExcluded(exclude);

        // set compare direction
        diff.setCompareDirection(diff.isExcluded() ? CompareDirection.IGNORE : CompareDirection.TO_RIGHT);
        // Excluded differences get IGNORE and reset items. Included ones go back to TO_RIGHT with
        // every item resolved LEFT_TO_RIGHT, so re-including restores that default rather than any
        // earlier direction.
        for (final IModelDifferenceItem item : diff.getDifferenceItems())
        {
            if (diff.isExcluded())
            {
                item.reset();
            }
            else
            {
                item.resolve(IModelDifferenceItem.ResolutionDirection.LEFT_TO_RIGHT);
            }

        }
    }

    private void excludeDependentDifferences(final List<IContainedObject> dependentObjects, final boolean exclude, final SchemaCompareEditorInput input)
    {
        for (final IContainedObject dep : dependentObjects)
        {
            // Only differences of the dependent object's model type are searched, taken from the
            // input's per-type difference group.
            for (final IDifference diff : input.getDifference(dep.getDbModelType()).getAllDifferences())
            {
                // Because && binds tighter than ||, a difference matches when its non-null source
                // equals the dependent or its non-null target does.
                if (diff.getSourceModel() != null && diff.getSourceModel().equals(dep) || diff.getTargetModel() != null && diff.getTargetModel().equals(dep))
                {
                    handleAddToExluded(diff, exclude);
                }
            }
        }
    }

    private void notifyActionObserver(final CompareEditorActionsObserver observer)
    {
        // Reported even when the selection held no Difference and nothing changed.
        observer.actionExecuted(CompareEditorActionsObserver.EObservedAction.EXCLUDED);
    }
}
