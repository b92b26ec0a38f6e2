/*
 * Removes the selected matches from the database search result page. The command is enabled only
 * when the page's input is non-null and holds at least one element.
 */
package com.raldaro.toad.ui.search.handlers;

import com.raldaro.toad.ui.search.DatabaseSearchResultPage;

import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.search.ui.text.AbstractTextSearchResult;
import org.eclipse.search2.internal.ui.SearchView;

public final class RemoveSelectedHandler extends AbstractSearchViewHandler {

    @Override
    protected void canExecute(AtomicBoolean canExecute, DatabaseSearchResultPage page, SearchView view) {
        AbstractTextSearchResult search = page.getInput();
        canExecute.set(search != null && search.getElements().length != 0);
    }

    @Override
    protected void execute(DatabaseSearchResultPage p, SearchView view) {
        p.internalRemoveSelected();
        // The empty page replaces the results only once no matches remain; for example, removing
        // the last match leaves a count of 0 and triggers the switch.
        if (p.getInput().getMatchCount() == 0) {
            view.showEmptySearchPage("com.raldaro.toad.ui.search.EmptySearchResultPage");
        }
    }
}
