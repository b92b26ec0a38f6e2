/*
 * Deletes the snapshots selected in the snapshot part. canExecute enables the command only for a
 * non-empty selection made up entirely of SnapshotPersistableData; execute reads the selection
 * again, asks for confirmation and hands the list to a separate thread. That thread deletes each
 * snapshot and posts a delete event for it, then sends a single model-changed notification for the
 * whole list.
 */
package com.raldaro.toad.compare.ui.actions.delegates;

import com.raldaro.toad.compare.ui.view.SnapshotPersistable;
import com.raldaro.toad.compare.ui.view.SnapshotPersistableData;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.event.specific.reactive.builder.SnapshotDeleteEventBuilder;
import com.raldaro.toad.ui.dialogs.SheetMessageDialog;
import com.raldaro.toad.ui.views.PartConstant;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.inject.Named;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Shell;

public class DeleteSnapshotHandler {

    @Execute
    private void execute(ESelectionService selectionService, @Named(IServiceConstants.ACTIVE_SHELL) Shell shell) {
        List<SnapshotPersistableData> snapshots = getSelection(selectionService);
        if (snapshots.isEmpty()) {
            return;
        }

        // Pluralizes the prompt: one snapshot gives "snapshot?", two give "snapshots?".
        String confirmMessage = MessageFormat.format("Are you sure you want to delete selected snapshot{0}?",
            snapshots.size() == 1 ? "" : "s");
        if (SheetMessageDialog.openConfirm(shell, "Confirm", confirmMessage)) {
            // Deletion runs off the UI thread; if the user declines, nothing is deleted.
            new DeleteSnapshotThread(snapshots).start();
        }
    }

    /**
     * Keeps only SnapshotPersistableData elements and drops any others; a missing or
     * non-structured selection gives an empty list, which makes execute return early.
     */
    private List<SnapshotPersistableData> getSelection(ESelectionService selectionService) {
        List<SnapshotPersistableData> snapshots = new ArrayList<>();
        Object sel = selectionService.getSelection(PartConstant.SNAPSHOT.getId());
        if (!(sel instanceof IStructuredSelection)) {
            return new ArrayList<>();
        }

        for (Object selection : ((IStructuredSelection) sel).toArray()) {
            if (selection instanceof SnapshotPersistableData) {
                snapshots.add((SnapshotPersistableData) selection);
            }
        }
        return snapshots;
    }

    /**
     * Owns the list of snapshots to delete and processes it in selection order.
     */
    private class DeleteSnapshotThread extends Thread {
        private final List<SnapshotPersistableData> snapshots;

        private DeleteSnapshotThread(List<SnapshotPersistableData> snapshots) {
            this.snapshots = snapshots;
        }

        @Override
        public void run() {
            for (SnapshotPersistableData persistableData : snapshots) {
                SnapshotPersistable.getInstance().deleteSnapshot(persistableData);
                // Each event carries the snapshot's file path and its stored creation date wrapped
                // in a Date.
                publishSnapshotDeleteEvent(persistableData.getFilePath(), new Date(persistableData.getCreationDate()));
            }

            // Fired once after the loop, so listeners get one notification for the whole batch
            // instead of one per snapshot.
            SnapshotPersistable.getInstance().fireModelChanged(snapshots);
        }

        private void publishSnapshotDeleteEvent(String filePath, final Date creationTime) {
            SnapshotDeleteEventBuilder builder = new SnapshotDeleteEventBuilder();
            builder.creationTime(creationTime);
            builder.filePath(filePath);
            EventBroker.getInstance().post(builder.build());
        }
    }

    @CanExecute
    private boolean canExecute(ESelectionService selectionService) {
        Object selection = selectionService.getSelection(PartConstant.SNAPSHOT.getId());
        if (selection instanceof StructuredSelection && !((StructuredSelection) selection).isEmpty()) {
            // A mixed selection disables the command, even though getSelection alone would simply
            // filter out the non-snapshot elements.
            return Arrays.stream(((StructuredSelection) selection).toArray()).allMatch((e) -> e instanceof SnapshotPersistableData);
        } else {
            return false;
        }
    }
}
