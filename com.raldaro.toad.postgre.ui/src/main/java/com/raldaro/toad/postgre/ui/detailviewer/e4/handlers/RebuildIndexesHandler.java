/*
 * Runs the rebuild in a progress dialog that can be cancelled. The same column filter decides both
 * whether the command is enabled and which indexes are rebuilt.
 */
package com.raldaro.toad.postgre.ui.detailviewer.e4.handlers;

import com.raldaro.toad.postgre.model.PgIndex;
import com.raldaro.toad.postgre.model.PgIndexColumn;
import com.raldaro.toad.postgre.ui.actions.runnables.PgRebuildIndexRunnable;
import com.raldaro.toad.ui.detailbrowser.IDetailBrowserSubpartPart;
import com.raldaro.toad.ui.dialogs.SheetProgressMonitorDialog;
import com.raldaro.toad.util.logging.Logger;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.inject.Named;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;

/**
 * Handler that rebuilds the indexes owning the selected index columns.
 * 
 */
public class RebuildIndexesHandler {

    @Execute
    public void execute(IDetailBrowserSubpartPart part, @Named(IServiceConstants.ACTIVE_SHELL) Shell shell) {
        try {
            // Each selected index column is mapped to its parent index, and the list follows
            // selection order.
            List<PgIndex> indexes = getStream(part.getSelection())
                .map(PgIndexColumn::getParent)
                .collect(Collectors.toList());
            PgRebuildIndexRunnable runnable = new PgRebuildIndexRunnable(indexes);
            // Following JFace's run(fork, cancelable, runnable), the rebuild runs off the UI
            // thread and can be cancelled. Errors thrown inside it come back wrapped in
            // InvocationTargetException.
            new SheetProgressMonitorDialog(shell).run(true, true, runnable);
        } catch (InvocationTargetException e) {
            // Rebuild errors are logged only; no message is shown from here.
            Logger.getLogger(getClass()).error(e);
        } catch (InterruptedException e) {
            // The progress monitor has been canceled and we are not interested in this event.
        }
    }

    @CanExecute
    public boolean canExecute(IDetailBrowserSubpartPart part) {
        if (getStream(part.getSelection()).count() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Selection items that are not PgIndexColumn are dropped, so an empty or column-free selection
     * counts zero.
     */
    private Stream<PgIndexColumn> getStream(IStructuredSelection selection) {
        return selection.toList().stream().filter(PgIndexColumn.class::isInstance).map(PgIndexColumn.class::cast);
    }

}
