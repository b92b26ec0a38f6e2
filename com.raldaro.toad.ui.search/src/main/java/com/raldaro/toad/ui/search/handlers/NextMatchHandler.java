/*
 * Moves the database search result page to its next match. The command is enabled only when the
 * page's input is non-null and holds at least one element.
 */
package com.raldaro.toad.ui.search.handlers;

import com.raldaro.toad.ui.search.DatabaseSearchResultPage;

import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.search.ui.text.AbstractTextSearchResult;
import org.eclipse.search2.internal.ui.SearchView;

public final class NextMatchHandler extends AbstractSearchViewHandler {

    @Override
    protected void canExecute(AtomicBoolean canExecute, DatabaseSearchResultPage page, SearchView view) {
        AbstractTextSearchResult search = page.getInput();
        canExecute.set(search != null && search.getElements().length != 0);

    }

    @Override
    protected void execute(DatabaseSearchResultPage p, SearchView view) {
        p.gotoNextMatch();
    }

}
