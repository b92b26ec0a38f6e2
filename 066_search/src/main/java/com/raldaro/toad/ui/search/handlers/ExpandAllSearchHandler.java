package com.raldaro.toad.ui.search.handlers;

import com.raldaro.toad.ui.handlers.e4.AbstractExpandAllHandler;
import com.raldaro.toad.ui.nebula.FlatRenderedGridTreeViewer;
import com.raldaro.toad.ui.search.DatabaseSearchResultPage;

import java.util.Optional;
import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.e4.core.contexts.Active;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.search.ui.ISearchResultPage;
import org.eclipse.search2.internal.ui.SearchView;
import org.eclipse.ui.internal.e4.compatibility.CompatibilityView;

/**
 * Expand applies only when the database result page uses a FlatRenderedGridTreeViewer, checked
 * separately from the collapse handler's TreeViewer.
 */
public class ExpandAllSearchHandler extends AbstractExpandAllHandler {

    @Execute
    private void execute(@Active MPart part) {
        getViewer(part).ifPresent(this::expand);
    }

    @CanExecute
    private boolean canExecute(@Active MPart part) {
        AtomicBoolean canExecute = new AtomicBoolean(false);
        Optional<FlatRenderedGridTreeViewer> viewer = getViewer(part);

        // A disposed grid leaves the command disabled.
        viewer.ifPresent(v -> canExecute.set(!v.getGrid().isDisposed()));

        return canExecute.get();
    }

    /**
     * Same type chain as the collapse handler, but it requires the grid viewer, so the two
     * handlers can differ in enablement on one page.
     */
    private Optional<FlatRenderedGridTreeViewer> getViewer(MPart part) {
        if (part.getObject() instanceof CompatibilityView) {
            CompatibilityView view = (CompatibilityView) part.getObject();
            if (view.getView() instanceof SearchView) {
                ISearchResultPage activePage = ((SearchView) view.getView()).getActivePage();
                if (activePage instanceof DatabaseSearchResultPage) {
                    StructuredViewer viewer = ((DatabaseSearchResultPage) activePage).getViewer();
                    if (viewer instanceof FlatRenderedGridTreeViewer) {
                        return Optional.of((FlatRenderedGridTreeViewer) viewer);
                    }
                }
            }
        }

        return Optional.empty();
    }
}
