/*
 * e4 handler that collapses the tree of the database search result page in the active part.
 * getViewer walks from the part's object as a CompatibilityView, to its SearchView, to that view's
 * active DatabaseSearchResultPage and its viewer. It returns the viewer only when it is a
 * TreeViewer. Any other case yields empty, which disables the command and makes execute do
 * nothing.
 */
package com.raldaro.toad.ui.search.handlers;

import com.raldaro.toad.ui.handlers.e4.AbstractCollapseAllHandler;
import com.raldaro.toad.ui.search.DatabaseSearchResultPage;

import java.util.Optional;
import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.e4.core.contexts.Active;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.search.ui.ISearchResultPage;
import org.eclipse.search2.internal.ui.SearchView;
import org.eclipse.ui.internal.e4.compatibility.CompatibilityView;

public class CollapseAllSearchHandler extends AbstractCollapseAllHandler {

    @Execute
    private void execute(@Active MPart part) {
        getViewer(part).ifPresent(viewer -> collapse(viewer, true));
    }

    @CanExecute
    private boolean canExecute(@Active MPart part) {
        AtomicBoolean canExecute = new AtomicBoolean(false);
        Optional<TreeViewer> viewer = getViewer(part);

        // The command is disabled when the tree widget is already disposed, so collapse is never
        // attempted on a disposed control.
        viewer.ifPresent(v -> canExecute.set(!v.getTree().isDisposed()));

        return canExecute.get();
    }

    private Optional<TreeViewer> getViewer(MPart part) {
        if (part.getObject() instanceof CompatibilityView) {
            CompatibilityView view = (CompatibilityView) part.getObject();
            if (view.getView() instanceof SearchView) {
                ISearchResultPage activePage = ((SearchView) view.getView()).getActivePage();
                if (activePage instanceof DatabaseSearchResultPage) {
                    StructuredViewer viewer = ((DatabaseSearchResultPage) activePage).getViewer();
                    // A viewer that isn't a TreeViewer has no tree to collapse, so empty is
                    // returned for it.
                    if (viewer instanceof TreeViewer) {
                        return Optional.of((TreeViewer) viewer);
                    }
                }
            }
        }

        return Optional.empty();
    }

}
