/*
 * Shows data in a tree whose viewer keeps track of expanded nodes and the last non-empty
 * selection, so that both survive a change of input. The nested viewer sorts with a default
 * ViewerComparator and records expand and collapse events, as well as expandAll and collapseAll
 * calls, in a list and a userModifications flag. When the input changes it rebuilds the tree and
 * restores the selection and then the expansion, falling back to subclass defaults when nothing
 * was kept. createContent builds the viewer, installs the subclass's content and label providers
 * and then asks the subclass for the columns.
 */
package com.raldaro.toad.ui.detailbrowser.e4.parts;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.ITreeViewerListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeExpansionEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public abstract class AbstractTreeSubpart extends AbstractSubpart {

    protected final class ExtendedPreservationTreeViewer extends TreeViewer {

        /**
         * Holds the elements the user has expanded, in the order they were expanded. The contains
         * check in treeExpanded keeps the list free of duplicates.
         */
        private final List<Object> preservedExpandedElements = new ArrayList<>();

        /**
         * Becomes true once the user changes the expansion in any way. After collapseAll, for
         * example, the list is empty but this flag is true, so revealPreservedExpandedElements
         * keeps the tree collapsed instead of applying setDetaultExpadedElements.
         */
        private boolean            userModifications         = false;

        ExtendedPreservationTreeViewer(Composite parent, int style) {
            super(parent, style);
            setComparator(new ViewerComparator());
            // The selection is preserved from post-selection events, and the tree listener records
            // each expansion change.
            addPostSelectionChangedListener(createSelectionChangedListener());
            addTreeListener(createTreeViewerListener());
        }

        @Override
        public void collapseAll() {
            super.collapseAll();
            // The list is cleared after collapsing, so the next input change leaves every node
            // collapsed.
            preservedExpandedElements.clear();
            userModifications = true;
        }

        private ISelectionChangedListener createSelectionChangedListener() {
            return this::processSelection;
        }

        private ITreeViewerListener createTreeViewerListener() {

            return new ITreeViewerListener() {
                @Override
                public void treeCollapsed(TreeExpansionEvent event) {
                    // Only the collapsed element is removed. Any descendants expanded beneath it
                    // stay in the list.
                    preservedExpandedElements.remove(event.getElement());
                    userModifications = true;
                }

                @Override
                public void treeExpanded(TreeExpansionEvent event) {
                    // An element that is already recorded is not added again and does not set the
                    // flag.
                    if (!preservedExpandedElements.contains(event.getElement())) {
                        preservedExpandedElements.add(event.getElement());
                        userModifications = true;
                    }
                }
            };
        }

        @Override
        public void expandAll() {
            super.expandAll();
            preservedExpandedElements.clear();
            // The list is rebuilt from the elements the tree reports as expanded. An empty tree
            // leaves the flag unchanged, so the defaults still apply later.
            Object[] expandedElements = getExpandedElements();
            for (Object element : expandedElements) {
                preservedExpandedElements.add(element);
            }
            if (expandedElements.length > 0) {
                userModifications = true;
            }
        }

        @Override
        protected void inputChanged(Object input, Object oldInput) {

            // The tree is rebuilt from scratch rather than updated in place. Redraw stays off
            // until the selection and the expansion have both been restored.
            Control treeControl = getControl();
            treeControl.setRedraw(false);

            try {
                removeAll(treeControl);
                treeControl.setData(input);

                internalInitializeTree(treeControl);

                revealPreservedSelection();
                revealPreservedExpandedElements();
            } finally {
                treeControl.setRedraw(true);
            }
        }

        private final void preserveSelection(ISelection selection) {
            // Empty selections are ignored, so the preserved selection always holds the last
            // non-empty one seen.
            if (!selection.isEmpty()) {
                preservedSelection = selection;
            }
        }

        protected final void processSelection(SelectionChangedEvent event) {
            preserveSelection(event.getSelection());
        }

        public void revealPreservedExpandedElements() {
            // A kept expansion takes priority. With nothing kept, the subclass defaults apply only
            // if the user never changed the expansion.
            if (!preservedExpandedElements.isEmpty()) {
                setExpandedElements(preservedExpandedElements.toArray());
            } else if (!userModifications) {
                setDetaultExpadedElements();
            }
        }

        public void revealPreservedSelection() {
            // A non-empty preserved selection is selected again and revealed. Otherwise the
            // subclass chooses the default selection.
            if (!preservedSelection.isEmpty()) {
                setSelection(preservedSelection, true);
            } else {
                setDefaultSelection();
            }
        }
    }

    protected ExtendedPreservationTreeViewer viewer;

    @Override
    protected void createContent(Composite composite, ESelectionService selectionService) {

        viewer = new ExtendedPreservationTreeViewer(composite, 8456194);

        viewer.getTree().setHeaderVisible(true);
        viewer.getTree().setLinesVisible(true);

        viewer.getTree().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
        // The providers are set before createTreeColumns, so the subclass builds its columns on a
        // viewer that already has them.
        viewer.setContentProvider(getContentProvider());
        viewer.setLabelProvider(getLabelProvider());
        createTreeColumns();
    }

    protected abstract void createTreeColumns();

    protected abstract ITreeContentProvider getContentProvider();

    protected abstract IBaseLabelProvider getLabelProvider();

    @Override
    public IStructuredSelection getSelection() {
        return viewer.getStructuredSelection();
    }

    protected abstract void setDefaultSelection();

    protected abstract void setDetaultExpadedElements();

    @Inject
    @Optional
    void selectionChanged(ISelection selection) {
       // The method is called through injection with the active selection. A null selection is
       // skipped.
       java.util.Optional.ofNullable(selection).ifPresent(this::changeSelection);
    }

    private void changeSelection(ISelection selection) {
        // When a reload is due, the selection is stored before loadJob reloads. Otherwise it is
        // only selected in the tree.
        if (shouldReload) {
            preservedSelection = selection;
            loadJob.reload();
        } else {
            viewer.setSelection(selection);
        }
    }
}
