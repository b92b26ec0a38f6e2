/*
 * Clears the search history from the database search result page. Each known query is tested with
 * NewSearchUI.isQueryRunning before removal through InternalSearchUI, and the view then shows the
 * empty search page. The command is enabled whenever any query exists.
 */
package com.raldaro.toad.ui.search.handlers;

import com.raldaro.toad.ui.search.DatabaseSearchResultPage;
import com.raldaro.toad.util.functions.ObjectConditionResolver;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.search.ui.ISearchQuery;
import org.eclipse.search.ui.NewSearchUI;
import org.eclipse.search2.internal.ui.InternalSearchUI;
import org.eclipse.search2.internal.ui.SearchView;

public final class ClearSearchHistoryHandler extends AbstractSearchViewHandler {

    @Override
    protected void canExecute(AtomicBoolean canExecute, DatabaseSearchResultPage page, SearchView view) {
        // All queries count here, including running ones.
        canExecute.set(NewSearchUI.getQueries().length > 0);
    }

    @Override
    protected void execute(DatabaseSearchResultPage p, SearchView view) {
        Arrays.stream(NewSearchUI.getQueries()).forEach(this::removeQuery);
        // The empty page is shown after the loop, even if some queries were not removed.
        view.showEmptySearchPage("com.raldaro.toad.ui.search.EmptySearchResultPage");
    }

    private void removeQuery(ISearchQuery query) {
        ObjectConditionResolver.of(query, NewSearchUI::isQueryRunning).ifFalse(this::removeEquery);
    }

    private void removeEquery(ISearchQuery q) {
        InternalSearchUI.getInstance().removeQuery(q);
    }

}
