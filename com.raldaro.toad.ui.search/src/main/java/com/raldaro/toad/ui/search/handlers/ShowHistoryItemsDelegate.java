package com.raldaro.toad.ui.search.handlers;

import com.raldaro.toad.ui.e4.services.E4Services;

import java.text.MessageFormat;

import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.jface.action.ContributionItem;
import org.eclipse.search.ui.ISearchQuery;
import org.eclipse.search.ui.ISearchResult;
import org.eclipse.search.ui.NewSearchUI;
import org.eclipse.search2.internal.ui.InternalSearchUI;
import org.eclipse.search2.internal.ui.SearchMessages;
import org.eclipse.search2.internal.ui.SearchView;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.internal.e4.compatibility.CompatibilityView;

/**
 * Delegate class for populating the Show Search History menu item. Populates the menu with an item
 * for each previous search. Clicking on the item will open the selected previous search.
 */
public class ShowHistoryItemsDelegate extends ContributionItem {

    /**
     * Creates a new ShowHistoryItemsDelegate.
     */
    public ShowHistoryItemsDelegate() {
    }

    /**
     * Passes the id so the contribution can be found in its menu manager.
     */
    public ShowHistoryItemsDelegate(String id) {
        super(id);
    }

    /**
     * Escape & in a string.
     * 
     * @param label
     *            String to escape
     * @return the escaped value
     */
    private String escapeAmp(String label) {
        // Example: "a&b" becomes "a&&b", so a literal ampersand is not read as a menu mnemonic.
        StringBuilder buf = new StringBuilder();
        for (int i = 0; i < label.length(); i++) {
            char ch = label.charAt(i);
            buf.append(ch);
            if (ch == '&') {
                buf.append('&');
            }
        }
        return buf.toString();
    }

    /**
     * Create an item for selecting the specified search.
     * 
     * @param menu
     *            the menu to add the items to
     * @param searchView
     *            the current search view
     * @param currentSearch
     *            the current search result
     * @param query
     *            the search query of saved searches
     * @param index
     *            the index within the history of searches being processed
     */
    private void createItem(Menu menu, final SearchView searchView, final ISearchResult currentSearch,
            ISearchQuery query, int index) {
        final ISearchResult search = query.getSearchResult();
        // Inserted at the given position, so entries keep the history order after items already in
        // the menu.
        final MenuItem menuItem = new MenuItem(menu, SWT.RADIO, index);
        // Escaping happens before the running-message format, so that message's own text is not
        // escaped.
        String label = escapeAmp(search.getLabel());
        if (InternalSearchUI.getInstance().isQueryRunning(search.getQuery())) {
            label = MessageFormat.format(SearchMessages.SearchDropDownAction_running_message, label);
        }
        // Example: "x@y" becomes "x@y@", which keeps the part after '@' as label text rather than
        // an accelerator.
        if (label.indexOf('@') >= 0) {
            label += '@';
        }
        menuItem.setText(label);
        menuItem.setToolTipText(search.getTooltip());
        // Radio selection marks the entry whose result the view currently shows.
        menuItem.setSelection(search.equals(currentSearch));
        menuItem.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                // The listener keeps references to this view and result, so it reopens that result
                // in the same view when clicked.
                InternalSearchUI.getInstance().showSearchResult(searchView, search, false);
            }
        });
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.action.ContributionItem#fill(org.eclipse.swt.widgets.Menu, int)
     */
    public void fill(Menu menu, int index) {
        // Assumes an active part exists; a null part throws here.
        MPart part = E4Services.getPartService().getActivePart();
        if (part.getObject() instanceof CompatibilityView) {
            IViewPart searchView = ((CompatibilityView) part.getObject()).getView();
            if (searchView instanceof SearchView) {
                ISearchResult currentSearch = ((SearchView) searchView).getCurrentSearchResult();
                for (ISearchQuery query : NewSearchUI.getQueries()) {
                    // The index increments per query so each item lands after the previous one.
                    createItem(menu, (SearchView) searchView, currentSearch, query, index++);
                }
            }
        }
    }

    /**
     * Dynamic, so the menu is rebuilt from the current history each time it opens.
     */
    public boolean isDynamic() {
        return true;
    }
}
