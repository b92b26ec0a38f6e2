/*
 * Adapts the platform search view for database searches. When no result page applies, the view
 * shows EmptySearchView, a page whose only control is a link that runs the text search command.
 * That page gets its services by injecting itself from the workbench context in createControl.
 * From then on it follows the injected active connection, enabling the link only while that
 * connection is logged on. The view also clears its toolbar and adds nothing to the context menu.
 * After a database query finishes with zero matches, it switches the shown search view to the
 * empty page on the UI thread.
 */
package com.raldaro.toad.ui.search.view;

import static java.util.Objects.nonNull;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.events.IObjectListener;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.search.DatabaseSearchQuery;
import com.raldaro.toad.ui.search.DatabaseSearchResult;
import com.raldaro.toad.ui.services.e4.CommandRunner;
import com.raldaro.toad.ui.util.CheckedWidgetRunnable;
import com.raldaro.toad.util.logging.Logger;

import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.di.UISynchronize;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.search.ui.ISearchQuery;
import org.eclipse.search.ui.ISearchResult;
import org.eclipse.search.ui.ISearchResultPage;
import org.eclipse.search.ui.ISearchResultViewPart;
import org.eclipse.search2.internal.ui.SearchMessages;
import org.eclipse.search2.internal.ui.SearchView;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Link;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.IPage;
import org.eclipse.ui.part.IPageSite;
import org.eclipse.ui.part.Page;
import org.eclipse.ui.part.PageBook;

@SuppressWarnings({ "restriction" })
public class TSearchView
    extends SearchView
{
    /**
     * Search page shown when there are no search results. It offers a link
     * that starts a new text search; the link is enabled only while the
     * active connection is logged on.
     */
    public static class EmptySearchView
        extends Page
        implements ISearchResultPage
    {
        /**
         * Key by which createDefaultPage finds this page in the search page registry and by which
         * queryFinished asks for it to be shown.
         */
        public static final String ID = "com.raldaro.toad.ui.search.EmptySearchResultPage"; //$NON-NLS-1$

        private Composite                                    fControl;
        @Inject
        CommandRunner                                        commandRunner;
        private Link                                         link;
        @Inject
        private UISynchronize                                uiSync;
        /**
         * A single listener instance is kept so the very same object can later be removed from the
         * previous connector; it refreshes the link from the connector that fired the event.
         */
        private final IObjectListener<IConnector>            connectionStateChangedListener = event -> updateLinkState(link, event.getSource());
        /**
         * Connector that currently carries the listener; stays null until the first active
         * connection is injected.
         */
        private IConnector                                   lastCn;

        /**
         * Being an injected method, it is called with the named context value when injection runs
         * and again each time that value changes; the listener moves from the old connector to the
         * new one, so only the active connection toggles the link.
         */
        @Inject
        @Optional
        public void connectionChanged(@Named("edge.ActiveConnection") final IConnector cn)
        {
            Logger.getLogger(getClass())
                .debug("Active connector changed: " + cn);

            if (nonNull(lastCn))
            {
                lastCn.removeListener(connectionStateChangedListener);
            }

            updateLinkState(link, cn);
            // to be able to turn on link when login has been performed
            cn.addListener(connectionStateChangedListener);
            // remembered to detach the listener on the next change
            lastCn = cn;
        }

        @Override
        public void createControl(final Composite parent)
        {
            final var app = PlatformUI.getWorkbench();
            final var context = app.getService(IEclipseContext.class);
            // Injection is done by hand here, which fills commandRunner and uiSync and triggers
            // connectionChanged from the workbench's e4 context.
            ContextInjectionFactory.inject(this, context);

            // Composite and link share the list background, so the link has no differing colour
            // behind it.
            final var background = parent.getDisplay()
                .getSystemColor(SWT.COLOR_LIST_BACKGROUND);
            final var composite = new Composite(parent, SWT.NONE);
            composite.setLayout(new GridLayout(1, false));
            composite.setBackground(background);

            link = new Link(composite, SWT.NONE);
            link.setText(SearchMessages.SearchView_empty_search_label);
            // The link takes spare horizontal space but keeps its natural height, aligned to the
            // start of the row.
            link.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, true, false));
            link.setBackground(background);
            link.addSelectionListener(new SelectionAdapter()
            {
                @Override
                public void widgetSelected(final SelectionEvent e)
                {
                    // Selecting the link runs the text search command by its id through the
                    // injected runner.
                    commandRunner.execute("toad.ui.command.textSearch");
                }
            });

            fControl = composite;
        }

        @Override
        public Control getControl()
        {
            return fControl;
        }

        @Override
        public String getID()
        {
            return ID;
        }

        @Override
        public String getLabel()
        {
            return "";
        }

        @Override
        public Object getUIState()
        {
            return null;
        }

        @Override
        public void init(final IPageSite pageSite)
        {
            super.init(pageSite);
            // A null selection provider means this page offers no selection to its site.
            getSite().setSelectionProvider(null);
        }

        @Override
        public void restoreState(final IMemento memento)
        {
            // There is no state to restore
        }

        @Override
        public void saveState(final IMemento memento)
        {
            // There is no state to save
        }

        @Override
        public void setFocus()
        {
            // Before createControl has run there is no control, so focus is not set.
            if (fControl != null)
            {
                fControl.setFocus();
            }
        }

        @Override
        public void setID(final String id)
        {
        }

        @Override
        public void setInput(final ISearchResult search, final Object viewState)
        {
        }

        @Override
        public void setViewPart(final ISearchResultViewPart part)
        {
        }

        protected void updateLinkState(final Link link, final IConnector cn)
        {
            // The change is posted to the UI thread with asyncExec, so callers on any thread can
            // use this, and isLoggedOn is read when the runnable runs, not when it is posted.
            uiSync.asyncExec(new CheckedWidgetRunnable<>(link, w -> w.setEnabled(cn.isLoggedOn())));
        }
    }

    @Override
    protected IPage createDefaultPage(final PageBook book)
    {
        // The empty page is looked up by its id, given its control inside the page book and its
        // site, then returned as the view's default page.
        final var viewer = getSearchPageRegistry()
            .findPageForPageId(EmptySearchView.ID, true);
        viewer.createControl(book);
        initPage(viewer);
        return viewer;
    }

    @Override
    public void createPartControl(final Composite parent)
    {
        super.createPartControl(parent);

        // Hide the toolbar contributions of the search view
        final var tbm = getViewSite().getActionBars()
            .getToolBarManager();
        // removeAll drops every toolbar contribution, and update(true) forces the toolbar to
        // refresh so the removed items disappear.
        tbm.removeAll();
        tbm.update(true);
    }

    // Left empty so the view adds no entries to its context menu.
    @Override
    public void fillContextMenu(final IMenuManager menuManager)
    {
    }

    @Override
    public void queryFinished(final ISearchQuery query)
    {
        // Superclass handling runs first, and only then does the match count decide whether the
        // empty page replaces the result page.
        super.queryFinished(query);

        // Show the empty page when a database search found nothing
        if (query instanceof DatabaseSearchQuery)
        {
            final var result = (DatabaseSearchResult) query.getSearchResult();
            // For example, a database query with 0 matches switches to the empty page, while one
            // with 3 matches keeps the normal result page.
            if (result.getMatchCount() == 0)
            {
                // syncExec runs the switch on the UI thread and waits for it to finish; the view
                // returned by showSearchView is cast to SearchView to reach showEmptySearchPage.
                Display.getDefault().syncExec(() -> {
                    ((SearchView) E4Services.getViewService()
                    .showSearchView())
                        .showEmptySearchPage(EmptySearchView.ID);
                });
            }
        }
    }
}
