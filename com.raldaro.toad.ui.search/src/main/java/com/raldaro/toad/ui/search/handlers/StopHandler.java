/*
 * Backs the search view's stop command, which is enabled only while the current result's query is
 * still running and which cancels that query through the internal search UI when run.
 */
package com.raldaro.toad.ui.search.handlers;

import static java.util.Objects.isNull;
import static java.util.Objects.nonNull;

import com.raldaro.toad.ui.search.DatabaseSearchResultPage;

import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.search.ui.ISearchResult;
import org.eclipse.search2.internal.ui.InternalSearchUI;
import org.eclipse.search2.internal.ui.SearchView;

public final class StopHandler
    extends AbstractSearchViewHandler
{
    @Override
    protected void execute(final DatabaseSearchResultPage page, final SearchView searchView)
    {
        final var result = searchView.getCurrentSearchResult();
        // With no current result there is no query to cancel, so the command does nothing.
        if (isNull(result))
            return;

        execute(result);
    }

    private void execute(final ISearchResult result)
    {
        // Cancellation is keyed by the result's query, the same object that canExecute passes to
        // isQueryRunning.
        InternalSearchUI.getInstance()
            .cancelSearch(result.getQuery());
    }

    @Override
    protected void canExecute(final AtomicBoolean enabled, final DatabaseSearchResultPage page, final SearchView searchView)
    {
        final var result = searchView.getCurrentSearchResult();
        enabled.set(nonNull(result) /* We can stop the queries that are in progress. */
            && InternalSearchUI.getInstance()
                .isQueryRunning(result.getQuery()));
    }
}
