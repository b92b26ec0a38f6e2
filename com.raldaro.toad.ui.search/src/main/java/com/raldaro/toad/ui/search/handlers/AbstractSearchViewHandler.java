/*
 * Base class for e4 handlers that act on the database search result page. Both the CanExecute and
 * Execute entry points descend the same chain, from the part's object as a CompatibilityView, to
 * its SearchView, to that view's active DatabaseSearchResultPage. Each step hands its object on
 * through InstanceOfConditionResolver with the expected type before the subclass hook gets the
 * page and view. The enablement flag starts false, so it stays false unless the subclass hook runs
 * and sets it.
 */
package com.raldaro.toad.ui.search.handlers;

import com.raldaro.toad.ui.search.DatabaseSearchResultPage;
import com.raldaro.toad.util.functions.InstanceOfConditionResolver;

import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.search2.internal.ui.SearchView;
import org.eclipse.ui.internal.e4.compatibility.CompatibilityView;

public abstract class AbstractSearchViewHandler {
    @CanExecute
    private boolean canExecute(MPart part) {
        // An AtomicBoolean is used as a mutable holder because the lambdas below can't assign to a
        // local variable.
        AtomicBoolean canExecute = new AtomicBoolean(false);
        InstanceOfConditionResolver.of(part.getObject(), CompatibilityView.class).isInstanceOf(view -> canExecute(view, canExecute));
        return canExecute.get();
    }

    private void canExecute(CompatibilityView view, AtomicBoolean canExecute) {
        InstanceOfConditionResolver.of(view.getView(), SearchView.class).isInstanceOf(sview -> canExecute(sview, canExecute));
    }

    private void canExecute(SearchView view, AtomicBoolean canExecute) {
        InstanceOfConditionResolver.of(view.getActivePage(), DatabaseSearchResultPage.class).isInstanceOf(page -> canExecute(canExecute, page, view));
    }

    @Execute
    private void execute(MPart part) {
        InstanceOfConditionResolver.of(part.getObject(), CompatibilityView.class).isInstanceOf(this::execute);
    }

    private void execute(CompatibilityView view) {
        InstanceOfConditionResolver.of(view.getView(), SearchView.class).isInstanceOf(this::execute);
    }

    private void execute(SearchView view) {
        InstanceOfConditionResolver.of(view.getActivePage(), DatabaseSearchResultPage.class).isInstanceOf(p -> execute(p, view));
    }

    /**
     * Implementations set the flag to enable the command; leaving it untouched keeps the command
     * disabled.
     */
    protected abstract void canExecute(AtomicBoolean canExecute, DatabaseSearchResultPage page, SearchView view);

    protected abstract void execute(DatabaseSearchResultPage p, SearchView view);
}
