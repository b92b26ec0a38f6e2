/*
 * Exports one selected snapshot by copying its file to a location the user picks in a save dialog.
 * execute takes the first element of the snapshot part's selection and checks the snapshots
 * feature for that snapshot's database system. It then asks for a target file, confirming any
 * overwrite, and schedules ExportJob, which does the copy in the background. canExecute allows the
 * command only when exactly one snapshot is selected.
 */
package com.raldaro.toad.compare.ui.actions.delegates;

import com.raldaro.toad.compare.ui.view.SnapshotPersistableData;
import com.raldaro.toad.core.license.feature.Feature;
import com.raldaro.toad.core.license.feature.FeatureContext;
import com.raldaro.toad.core.license.feature.FeatureSupport;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.event.specific.reactive.builder.SnapshotExportEventBuilder;
import com.raldaro.toad.ui.dialogs.SheetMessageDialog;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.views.PartConstant;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.string.Str;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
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
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

public class ExportSnapshotHandler {

    @Execute
    private final void execute(ESelectionService selectionService, @Named(IServiceConstants.ACTIVE_SHELL) Shell shell,
        FeatureSupport featureSupport) {
        Object sel = selectionService.getSelection(PartConstant.SNAPSHOT.getId());
        if (!(sel instanceof IStructuredSelection)) {
            return;
        }

        // The cast relies on canExecute having allowed only a single snapshot element; an empty
        // selection gives null.
        SnapshotPersistableData persistableData = (SnapshotPersistableData) ((IStructuredSelection) sel).getFirstElement();
        if (persistableData == null) {
            return;
        }

        // If the feature is not available for the snapshot's database system, execute stops before
        // any dialog opens.
        if (!featureSupport.ensureFeatureAvailable(new FeatureContext(Feature.SNAPSHOTS,
            persistableData.getContainer().getConnection().getDatabaseSystem()))) {
            return;
        }

        FileDialog fileDialog = createFileDialog(shell, persistableData.getName());
        String filename = getFilename(fileDialog);
        if (Str.isEmpty(filename)) {
            return;
        }
        // The copy runs as a background job, which posts the export event once the copy has
        // succeeded.
        Job job = new ExportJob(persistableData.getFilePath(), filename, new Date(persistableData.getCreationDate()));
        job.schedule();
    }

    /**
     * The event records the original snapshot path, not the export target, along with its creation
     * time.
     */
    private void publishSnapshotExportEvent(String filePath, final Date creationTime) {
        SnapshotExportEventBuilder builder = new SnapshotExportEventBuilder();
        builder.creationTime(creationTime);
        builder.filePath(filePath);
        EventBroker.getInstance().post(builder.build());
    }

    /**
     * Save-style dialog, filtered to json files and prefilled with the snapshot's name.
     */
    private FileDialog createFileDialog(Shell parent, String fileName) {
        FileDialog dialog = new FileDialog(parent, SWT.SAVE);
        dialog.setFilterExtensions(new String[] {"*.json"});
        dialog.setFileName(fileName);
        return dialog;
    }

    /**
     * Reopens the dialog until the user picks a file that does not exist or confirms replacing
     * one. It returns null if the dialog or the overwrite prompt is cancelled, and execute treats
     * that as empty. For example, choosing an existing file and answering 1 at the prompt opens
     * the dialog again.
     */
    private String getFilename(FileDialog dialog) {
        String filename = "";
        boolean isFilenameConfirmed = false;

        while (!isFilenameConfirmed) {
            filename = dialog.open();
            // The dialog returns null when it is dismissed without choosing a file.
            if (filename == null) {
                return null;
            }
            File file = new File(filename);
            if (file.exists()) {
                int result = SheetMessageDialog.openQuestionWithCancel(dialog.getParent(), "Overwrite",
                    NLS.bind("File {0} already exists. Do you want to replace it?", filename));
                // 0 = replace, 2 = cancel, anything else asks for another file name
                if (result == 0) {
                    isFilenameConfirmed = true;
                } else if (result == 2) {
                    return null;
                }
            } else {
                isFilenameConfirmed = true;
            }
        }
        return filename;
    }

    /**
     * Background job that copies the snapshot from path to newPath and carries the creation time
     * for the export event.
     */
    private class ExportJob extends Job {
        private final String path;
        private final String newPath;
        private final Date creationTime;

        ExportJob(String path, String newPath, Date creationTime) {
            super("Exporting snapshot...");
            this.path = path;
            this.newPath = newPath;
            this.creationTime = creationTime;
        }

        @Override
        protected IStatus run(IProgressMonitor monitor) {
            // The snapshot file may have been removed since it was selected. The error is shown
            // through asyncExec because the job runs off the UI thread.
            if (!new File(path).exists()) {
                E4Services.getUISynchronize().asyncExec(() -> SheetMessageDialog.openError(Display.getDefault().getActiveShell(),
                    "Error", "Snapshot not found"));
                return Status.CANCEL_STATUS;
            }
            try {
                // REPLACE_EXISTING is needed because the user may already have agreed to overwrite
                // the target; without it Files.copy throws FileAlreadyExistsException for an
                // existing file.
                Files.copy(Paths.get(path), Paths.get(newPath), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                // A failed copy is logged, reported to the user and cancels the job.
                Logger.getLogger(this.getClass()).error(e);
                E4Services.getUISynchronize().asyncExec(() -> SheetMessageDialog.openError(Display.getDefault().getActiveShell(),
                    "Error", "Snapshot could not be exported"));
                return Status.CANCEL_STATUS;
            }
            // Reached only after a successful copy.
            publishSnapshotExportEvent(path, creationTime);
            return Status.OK_STATUS;
        }
    }

    @CanExecute
    private boolean canExecute(ESelectionService selectionService) {
        Object selection = selectionService.getSelection(PartConstant.SNAPSHOT.getId());
        // Same rule as the export-script menu: exactly one element, and it must be a snapshot.
        if (selection instanceof StructuredSelection && ((StructuredSelection) selection).size() == 1) {
            return ((StructuredSelection) selection).getFirstElement() instanceof SnapshotPersistableData;
        } else {
            return false;
        }
    }
}
