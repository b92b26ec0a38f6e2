/*
 * Removes every match from the database search result page and then shows the empty search page.
 * The command is enabled only when the page's input is non-null and holds at least one element.
 */
package com.raldaro.toad.ui.search.handlers;

import com.raldaro.toad.ui.search.DatabaseSearchResultPage;

import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.search.ui.text.AbstractTextSearchResult;
import org.eclipse.search2.internal.ui.SearchView;

public final class RemoveAllHandler extends AbstractSearchViewHandler {

    @Override
    protected void canExecute(AtomicBoolean canExecute, DatabaseSearchResultPage page, SearchView view) {
        AbstractTextSearchResult search = page.getInput();
        canExecute.set(search != null && search.getElements().length != 0);
    }

    @Override
    protected void execute(DatabaseSearchResultPage p, SearchView view) {
        // The input is not checked for null here; this relies on the enablement check having seen
        // non-null input.
        p.getInput().removeAll();
        view.showEmptySearchPage("com.raldaro.toad.ui.search.EmptySearchResultPage");
    }
}
