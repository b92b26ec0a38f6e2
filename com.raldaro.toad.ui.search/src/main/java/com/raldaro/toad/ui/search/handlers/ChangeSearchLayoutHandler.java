/*
 * Switches the layout of the search view's current text search page to the value named by a
 * radio-state command parameter. Both execute and isEnabled get the search view from the view
 * service and act only when its current page is an AbstractTextSearchViewPage. The handler is
 * enabled only when that page's input is non-null and holds at least one element.
 */
package com.raldaro.toad.ui.search.handlers;

import com.raldaro.toad.ui.e4.services.E4Services;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.search.ui.text.AbstractTextSearchResult;
import org.eclipse.search.ui.text.AbstractTextSearchViewPage;
import org.eclipse.search2.internal.ui.SearchView;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.handlers.RadioState;
import org.eclipse.ui.part.IPage;

public class ChangeSearchLayoutHandler extends AbstractHandler {

    private void executeOnPage(AbstractTextSearchViewPage page, ExecutionEvent event) {
        try {
            // The chosen radio value is already the current one, so the layout is left unchanged.
            if (HandlerUtil.matchesRadioState(event))
                return;
            String currentState = event.getParameter(RadioState.PARAMETER_ID);
            // The parameter carries the layout as a numeric string; for example "2" becomes 2, the
            // tree layout flag of AbstractTextSearchViewPage. A value that isn't an integer throws
            // NumberFormatException, which the ExecutionException catch below doesn't handle.
            page.setLayout(Integer.parseInt(currentState));
            // The command's radio state is updated after the layout changes, so the menu shows the
            // new choice.
            HandlerUtil.updateRadioState(event.getCommand(), currentState);
        } catch (ExecutionException e) {
            Logger.getLogger(getClass()).error(e);
        }
    }

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        SearchView searchView = getSearchView();
        if (searchView == null)
            return null;

        IPage page = searchView.getCurrentPage();
        if (page instanceof AbstractTextSearchViewPage)
            executeOnPage((AbstractTextSearchViewPage) page, event);
        return null;
    }

    private SearchView getSearchView() {
        // Whatever the view service returns is cast to SearchView; a null return passes through
        // and both callers treat it as no view.
        return (SearchView) E4Services.getViewService().showSearchView();
    }

    @Override
    public boolean isEnabled() {
        SearchView searchView = getSearchView();
        if (searchView == null)
            return false;

        IPage page = searchView.getCurrentPage();
        if (page instanceof AbstractTextSearchViewPage)
            return validatePageState((AbstractTextSearchViewPage) page);
        return false;
    }

    /**
     * True only for non-null input with at least one element; an empty result leaves the command
     * disabled.
     */
    private boolean validatePageState(AbstractTextSearchViewPage page) {
        AbstractTextSearchResult search = page.getInput();
        if (search != null) {
            if (search.getElements().length != 0) {
                return true;
            }
        }

        return false;
    }
}
