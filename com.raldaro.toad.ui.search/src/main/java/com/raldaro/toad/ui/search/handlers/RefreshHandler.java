/*
 * Reruns the search currently shown in the search view. The command is enabled only when a current
 * result exists, its query is not running and the query can be rerun. Execute cancels the query
 * first. It then reruns the query in the background when allowed, or otherwise in the foreground
 * under a progress dialog, and reports any failure except cancellation in an error dialog.
 */
package com.raldaro.toad.ui.search.handlers;

import com.raldaro.toad.ui.search.DatabaseSearchResultPage;

import java.util.Optional;
import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.search.ui.ISearchQuery;
import org.eclipse.search.ui.ISearchResult;
import org.eclipse.search.ui.NewSearchUI;
import org.eclipse.search2.internal.ui.InternalSearchUI;
import org.eclipse.search2.internal.ui.SearchMessages;
import org.eclipse.search2.internal.ui.SearchView;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public final class RefreshHandler extends AbstractSearchViewHandler {

    @Override
    protected void canExecute(AtomicBoolean canExecute, DatabaseSearchResultPage page, SearchView view) {
        
        ISearchResult result = view.getCurrentSearchResult();
        boolean queryRunning = false;
        // The query is looked up only when a result exists.
        if (result != null)
            queryRunning = InternalSearchUI.getInstance().isQueryRunning(result.getQuery());

        // The null check comes before getQuery, so a missing result disables the command instead
        // of throwing.
        canExecute.set(!queryRunning && result != null && result.getQuery().canRerun());
    }

    @Override
    protected void execute(DatabaseSearchResultPage p, SearchView view) {
        // A null current result at execution time makes this a no-op.
        Optional.ofNullable(view.getCurrentSearchResult()).ifPresent(search -> execute(view, search));
    }

    private void execute(SearchView view, ISearchResult search) {
        ISearchQuery query = search.getQuery();
        // Cancelling first stops an earlier run of the same query before the rerun starts.
        NewSearchUI.cancelQuery(query);
        if (query.canRerun()) {
            if (query.canRunInBackground()) {
                NewSearchUI.runQueryInBackground(query, view);
            } else {
                // Display.getCurrent returns null off the UI thread, so this branch must run on
                // the UI thread.
                Shell shell = Display.getCurrent().getActiveShell();
                ProgressMonitorDialog pmd= new ProgressMonitorDialog(shell);
                IStatus status = NewSearchUI.runQueryInForeground(pmd, query, view);
                // A status with CANCEL severity means the user stopped the run and is not reported
                // as an error.
                if (!status.isOK() && status.getSeverity() != IStatus.CANCEL) {
                    ErrorDialog.openError(shell,
                            SearchMessages.SearchAgainAction_Error_title,
                            SearchMessages.SearchAgainAction_Error_message,
                            status);
                }
            }
        }
    }
}
