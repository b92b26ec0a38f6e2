/*
 * Controller over the grid viewer that lists statement results. It reads the viewer's selection as
 * statement results, passes all selection provider calls straight to the viewer, and runs the
 * show-in-worksheet command on a double click. The constructor registers the double-click listener
 * at once, but commandRunner arrives later by field injection, so the controller must be injected
 * before the user can double-click.
 */
package com.raldaro.toad.ui.execution.result.statementlist.e4;

import com.raldaro.toad.ui.execution.result.api.IStatementResult;
import com.raldaro.toad.ui.services.e4.CommandRunner;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.nebula.jface.gridviewer.GridTableViewer;

public class StatementListController implements IStatementListController, IDoubleClickListener, ISelectionProvider {
    @Inject
    private CommandRunner commandRunner;

    private final GridTableViewer viewer;

    /**
     * Package-private so that creation goes through the factory, which also performs the
     * injection.
     */
    StatementListController(GridTableViewer viewer) {
        this.viewer = viewer;
        viewer.addDoubleClickListener(this);
    }

    @Override
    public void doubleClick(DoubleClickEvent event) {
        this.commandRunner.execute("toad.ui.execution.result.show-in-worksheet");
    }

    @Override
    public List<IStatementResult> getSelectedStatementResults() {
        // Each selected item is cast to IStatementResult; a selected element of any other type
        // throws ClassCastException.
        List<IStatementResult> results = (List) ((IStructuredSelection) viewer.getSelection()).toList().stream()
            .map(item -> (IStatementResult) item).collect(Collectors.toList());
        return results;
    }

    @Override
    public void ensureDefaultSelection(Collection<IStatementResult> input) {
        // An existing selection is kept. Only an empty one is replaced with the first element in
        // input iteration order, and empty input leaves it empty.
        if (viewer.getSelection().isEmpty()) {
            Iterator<IStatementResult> iterator = input.iterator();
            if (iterator.hasNext()) {
                viewer.setSelection(new StructuredSelection(iterator.next()));
            }
        }
    }

    @Override
    public void addSelectionChangedListener(ISelectionChangedListener listener) {
        this.viewer.addSelectionChangedListener(listener);
    }

    @Override
    public ISelection getSelection() {
        return this.viewer.getSelection();
    }

    @Override
    public void removeSelectionChangedListener(ISelectionChangedListener listener) {
        this.viewer.removeSelectionChangedListener(listener);
    }

    @Override
    public void setSelection(ISelection selection) {
        this.viewer.setSelection(selection);
    }

    @Override
    public void setFocus() {
        this.viewer.getControl().setFocus();
    }

    @Override
    public List<IStatementResult> getAllStatementResults() {
        // An input that is not a List, such as null, gives an empty list; otherwise the viewer's
        // input list itself is returned.
        return viewer.getInput() instanceof List ? (List<IStatementResult>) viewer.getInput() : Collections.emptyList();
    }
}
