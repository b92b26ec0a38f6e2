/*
 * Renames the snapshot selected in the snapshot part. canExecute enables the command only when
 * that selection is a single SnapshotPersistableData. execute checks the selection again, confirms
 * that the snapshots feature is available for the snapshot's database system, and asks for the new
 * name in a dialog. If the dialog is confirmed, a RenameJob renames the snapshot in the
 * background. Only when the rename reports success does the job publish a rename event carrying
 * the snapshot's file path and creation time.
 */
package com.raldaro.toad.compare.ui.actions.delegates;

import com.raldaro.toad.compare.ui.dialog.RenameSnapshotDialog;
import com.raldaro.toad.compare.ui.view.SnapshotPersistable;
import com.raldaro.toad.compare.ui.view.SnapshotPersistableData;
import com.raldaro.toad.core.license.feature.Feature;
import com.raldaro.toad.core.license.feature.FeatureContext;
import com.raldaro.toad.core.license.feature.FeatureSupport;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.event.specific.reactive.builder.SnapshotRenameEventBuilder;
import com.raldaro.toad.ui.views.PartConstant;

import java.util.Date;

import javax.inject.Named;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

public class RenameSnapshotHandler {

    @Execute
    private final void execute(ESelectionService service, @Named(IServiceConstants.ACTIVE_SHELL) Shell shell, FeatureSupport featureSupport) {
        // The selection is read for the snapshot part's id, so the handler acts on that part's
        // selection.
        Object sel = service.getSelection(PartConstant.SNAPSHOT.getId());

        if (!(sel instanceof IStructuredSelection)) {
            return;
        }

        SnapshotPersistableData persistableData = (SnapshotPersistableData) ((IStructuredSelection) sel).getFirstElement();

        if (persistableData == null) {
            return;
        }

        // The feature check depends on the database system of the snapshot container's connection;
        // if it fails, no dialog is shown.
        if (!featureSupport.ensureFeatureAvailable(new FeatureContext(Feature.SNAPSHOTS, persistableData.getContainer().getConnection().getDatabaseSystem()))){
            return;
        }

        // The dialog receives the container name, the current snapshot name and the connector's
        // display name.
        RenameSnapshotDialog dialog = new RenameSnapshotDialog(shell, persistableData.getContainer().getName(), persistableData.getName(),
                persistableData.getContainer().getConnection().getConnector().getDisplayName());

        if (dialog.open() == Window.OK) {
            // The rename runs on a background job, which posts the rename event once the rename
            // has succeeded.
            new RenameJob(persistableData, dialog.getSnapshotData().getSnapshotName()).schedule();
        }

    }

    /**
     * Runs on the job's thread; it builds the event from the values the job captured and posts it
     * through the shared broker.
     */
    private void publishSnapshotRenameEvent(String filePath, Date creationTime){
        SnapshotRenameEventBuilder builder = new SnapshotRenameEventBuilder();
        builder.creationTime(creationTime);
        builder.filePath(filePath);

        EventBroker.getInstance().post(builder.build());
    }

    private class RenameJob extends Job {

        private final SnapshotPersistableData persistableData;

        private final String newName;

        private final String filePath;

        private final Date creationTime;

        private RenameJob(SnapshotPersistableData persistableData, String newName) {
            super("Rename Snapshot");
            this.persistableData = persistableData;
            this.newName = newName;
            // File path and creation time are read here, before run renames the snapshot, so the
            // event carries the values as they were before the rename.
            this.filePath = persistableData.getFilePath();
            // Date(long) treats the value as milliseconds since the epoch.
            this.creationTime = new Date(persistableData.getCreationDate());
        }

        @Override
        protected IStatus run(IProgressMonitor monitor) {
            if (SnapshotPersistable.getInstance().renameSnapshot(persistableData, newName)) {
                publishSnapshotRenameEvent(filePath, creationTime);
            }
            // The job reports OK whether or not renameSnapshot succeeded; a false result only
            // means no event is published.
            return Status.OK_STATUS;
        }
    }

    @CanExecute
    private boolean canExecute(ESelectionService service) {
        Object selection = service.getSelection(PartConstant.SNAPSHOT.getId());

        // A selection of any size other than exactly one disables the command.
        if (!(selection instanceof StructuredSelection) || ((StructuredSelection) selection).size() != 1) {
            return false;
        }

        return ((StructuredSelection) selection).getFirstElement() instanceof SnapshotPersistableData;
    }

}
