/*
 * Visibility and enablement tests for the compare tree's context menu: each nested class is an e4
 * @Evaluate expression that reads the tree viewer's current selection through getSelection and
 * combines the protected checks below. Each helper check counts the mismatching elements in a
 * stream and passes when that count is zero, so on an empty selection it returns true; this is why
 * every evaluate method also checks the selection size. Checks that cast elements to IDifference
 * run only after the class check, relying on && short-circuiting to avoid a ClassCastException.
 */
package com.raldaro.toad.compare.ui.editor.e4.expressions;

import com.raldaro.toad.compare.ui.difference.IDifference;
import com.raldaro.toad.compare.ui.difference.model.IObjectDifference;
import com.raldaro.toad.compare.ui.editor.e4.differencesviewer.CompareTreeViewer;

import org.eclipse.e4.core.di.annotations.Evaluate;
import org.eclipse.jface.viewers.IStructuredSelection;

public class AbstractCompareContextMenuExpression {

    /**
     * True when every selected difference's source model is a key in the mapped objects of its
     * tree parent, which is cast to IObjectDifference; the elements must already be known to be
     * IDifference instances.
     */
    protected boolean differencesMapped(IStructuredSelection selection) {
        if (selection.toList().stream().filter(d ->
                !((IObjectDifference) ((IDifference) d).getTreeParent()).getMappedObjects()
                        .containsKey(((IDifference) d).getSourceModel())).count() == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A null element counts as a mismatch. Example: one IObjectDifference plus one plain
     * IDifference, tested against IObjectDifference, leaves a count of one and so returns false.
     */
    protected boolean onlyObjectsOfGivenClassSelected(IStructuredSelection selection, Class<?> clazz) {
        if (selection.toList().stream().filter(s -> s == null || !clazz.isAssignableFrom(s.getClass())).count() == 0) {
            return true;
        }

        return false;
    }

    protected IStructuredSelection getSelection(CompareTreeViewer treeViewer) {
        return treeViewer.getStructuredSelection();
    }

    /**
     * The class check must come first, because the second stream casts every element to
     * IDifference.
     */
    protected boolean hasOnlyDifferencesWithSourceModels(IStructuredSelection selection) {
        if (onlyObjectsOfGivenClassSelected(selection, IDifference.class) && selection.toList().stream().filter(
                d -> ((IDifference) d).getSourceModel() == null).count() == 0) {
            return true;
        }
        return false;
    }

    protected boolean hasOnlyDifferencesWithTargetModels(IStructuredSelection selection) {
        if (onlyObjectsOfGivenClassSelected(selection, IDifference.class) && selection.toList().stream().filter(
                d -> ((IDifference) d).getTargetModel() == null).count() == 0) {
            return true;
        }
        return false;
    }

    /**
     * Passes only if no selected difference reports isExcluded.
     */
    protected boolean hasOnlyNotExcludedDifferences(IStructuredSelection selection) {
        if (onlyObjectsOfGivenClassSelected(selection, IDifference.class) && selection.toList().stream().filter(
                d -> ((IDifference) d).isExcluded()).count() == 0) {
            return true;
        }
        return false;
    }

    /**
     * Enabled for two or more selected elements, all of them object differences; a single
     * selection does not qualify.
     */
    public static class SelectAndDeselectObjectTypeExpression extends AbstractCompareContextMenuExpression {

        @Evaluate
        public Boolean evaluate(CompareTreeViewer treeViewer) {
            IStructuredSelection selection = getSelection(treeViewer);
            if (selection.size() > 1 && onlyObjectsOfGivenClassSelected(selection, IObjectDifference.class)) {
                return true;
            } else {
                return false;
            }
        }
    }

    public static class ResolveObjectDifferencesExpression extends AbstractCompareContextMenuExpression {

        @Evaluate
        public Boolean evaluate(CompareTreeViewer treeViewer) {
            IStructuredSelection selection = getSelection(treeViewer);
            // Unlike the select/deselect test, a single object difference is enough here.
            if (selection.size() > 0 && onlyObjectsOfGivenClassSelected(selection, IObjectDifference.class)) {
                return true;
            } else {
                return false;
            }
        }
    }

    public static class RemoveMappingExpression extends AbstractCompareContextMenuExpression {

        @Evaluate
        public Boolean evaluate(CompareTreeViewer treeViewer) {
            IStructuredSelection selection = getSelection(treeViewer);
            // Needs a non-empty selection of differences whose source models are all mapped; this
            // order lets differencesMapped cast without failing on other element types.
            if (selection.size() > 0 && onlyObjectsOfGivenClassSelected(selection, IDifference.class) && differencesMapped(selection)) {
                return true;
            } else {
                return false;
            }
        }
    }

    public static class OpenSourceDeclarationExpression extends AbstractCompareContextMenuExpression {

        @Evaluate
        public Boolean evaluate(CompareTreeViewer treeViewer) {
            IStructuredSelection selection = getSelection(treeViewer);
            // Every selected element must be a difference with a non-null source model.
            if (selection.size() > 0 && hasOnlyDifferencesWithSourceModels(selection)) {
                return true;
            } else {
                return false;
            }
        }
    }

    public static class OpenTargetDeclarationExpression extends AbstractCompareContextMenuExpression {

        @Evaluate
        public Boolean evaluate(CompareTreeViewer treeViewer) {
            IStructuredSelection selection = getSelection(treeViewer);
            // Every selected element must be a difference with a non-null target model.
            if (selection.size() > 0 && hasOnlyDifferencesWithTargetModels(selection)) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Enabled for any non-empty selection made only of differences, whatever their models or
     * exclusion state.
     */
    public static class DifferenceRelatedContextMenuItemExpression extends AbstractCompareContextMenuExpression {

        @Evaluate
        public Boolean evaluate(CompareTreeViewer treeViewer) {
            IStructuredSelection selection = getSelection(treeViewer);
            if (selection.size() > 0 && onlyObjectsOfGivenClassSelected(selection, IDifference.class)) {
                return true;
            } else {
                return false;
            }
        }
    }

    public static class ResolveDifferencesExpression extends AbstractCompareContextMenuExpression {

        @Evaluate
        public Boolean evaluate(CompareTreeViewer treeViewer) {
            IStructuredSelection selection = getSelection(treeViewer);
            // A single excluded difference disables the item even when others in the selection are
            // not excluded.
            if (selection.size() > 0 && hasOnlyNotExcludedDifferences(selection)) {
                return true;
            } else {
                return false;
            }
        }
    }

    public static class ResolveDifferencesToBothExpression extends AbstractCompareContextMenuExpression {

        @Evaluate
        public Boolean evaluate(CompareTreeViewer treeViewer) {

            IStructuredSelection selection = getSelection(treeViewer);
            // Strictest test: the selection is non-empty, nothing in it is excluded, and every
            // difference has both a source and a target model.
            if (selection.size() > 0
                    && hasOnlyNotExcludedDifferences(selection)
                    && hasOnlyDifferencesWithTargetModels(selection)
                    && hasOnlyDifferencesWithSourceModels(selection)) {
                return true;
            } else {
                return false;
            }
        }
    }
}
