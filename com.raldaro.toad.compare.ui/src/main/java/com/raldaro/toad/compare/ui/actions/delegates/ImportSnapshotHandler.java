/*
 * Imports a snapshot JSON file into the snapshot container selected in the snapshots view. The
 * handler picks the file on the UI thread, checks that the snapshots feature is available for the
 * container's database system, and hands the rest to a background ImportJob. The job reads the
 * file's metadata, rejects a different database platform, and warns about a differing server
 * version or database. It asks before replacing an existing snapshot, copies the file into place,
 * and only then registers the snapshot and posts an import event. The job's dialogs run through
 * syncExec, so the job waits for each answer.
 */
package com.raldaro.toad.compare.ui.actions.delegates;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.raldaro.toad.compare.ui.jobs.TakeSnapshotJob;
import com.raldaro.toad.compare.ui.view.SnapshotPersistabeConnection;
import com.raldaro.toad.compare.ui.view.SnapshotPersistabeContainer;
import com.raldaro.toad.compare.ui.view.SnapshotPersistable;
import com.raldaro.toad.compare.ui.view.SnapshotPersistableData;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.Version;
import com.raldaro.toad.core.license.feature.Feature;
import com.raldaro.toad.core.license.feature.FeatureContext;
import com.raldaro.toad.core.license.feature.FeatureSupport;
import com.raldaro.toad.dbmodel.serialization.AbstractConvertorRegistry;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.event.specific.reactive.builder.SnapshotImportEventBuilder;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.services.IConnectionService;
import com.raldaro.toad.ui.dialogs.SheetMessageDialog;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.views.PartConstant;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.string.Str;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.di.UISynchronize;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

public class ImportSnapshotHandler {

    @Inject private IConnectionService connectionService;
    /**
     * Used only for the overwrite question. The job's other dialogs go through
     * E4Services.getUISynchronize().
     */
    @Inject private UISynchronize ui;

    @Execute
    private void execute(ESelectionService service, @Named(IServiceConstants.ACTIVE_SHELL) Shell shell, FeatureSupport featureSupport) {
        //@formatter:off
        final FileDialog fileDialog = createFileDialog(shell);
        // The file is chosen before the selection is examined; a cancelled dialog ends the command
        // here.
        final String filename = fileDialog.open();

        if (Str.isEmpty(filename)) {
            return;
        }

        Object sel = service.getSelection(PartConstant.SNAPSHOT.getId());
        if (!(sel instanceof IStructuredSelection)) {
            return;
        }
        // The cast relies on canExecute enabling the command only for a single selected
        // SnapshotPersistabeContainer. Any other first element would raise ClassCastException.
        final SnapshotPersistabeContainer container = (SnapshotPersistabeContainer) ((IStructuredSelection) sel).getFirstElement();
        //@formatter:on
        
        if (!featureSupport.ensureFeatureAvailable(new FeatureContext(Feature.SNAPSHOTS, container.getConnection().getDatabaseSystem()))) {
            return;
        }
        
        // The import runs as an Eclipse Job so that reading and copying stay off the UI thread.
        // execute returns as soon as the job is scheduled.
        Job job = new ImportJob(filename, container);
        job.schedule();
    }

    private FileDialog createFileDialog(Shell parent) {
        final FileDialog dialog = new FileDialog(parent, SWT.OPEN);
        dialog.setFilterExtensions(new String[] { "*.json" });
        return dialog;
    }

    @CanExecute
    private boolean canExecute(ESelectionService service) {
        Object selection = service.getSelection(PartConstant.SNAPSHOT.getId());
        // Enabled only for exactly one selected element, and only if that element is a
        // SnapshotPersistabeContainer. An empty or multiple selection disables the command.
        if (!(selection instanceof StructuredSelection) || ((StructuredSelection) selection).size() != 1) {
            return false;
        }

        return ((StructuredSelection) selection).getFirstElement() instanceof SnapshotPersistabeContainer ? true : false;
    }

    /**
     * Background job holding the chosen source path and the target container. The metadata fields
     * start as null and are filled by loadMetadata, which run calls before any check that reads
     * them.
     */
    private class ImportJob extends Job {

        private final String originalFilePath;
        private final SnapshotPersistabeContainer container;
        private String dbPlatform = null;
        private String version = null;
        private Date creationDate = null;
        private String user = null;
        private String containerName = null;

        public ImportJob(String originalFilePath, SnapshotPersistabeContainer container) {
            super("Importing snapshot...");
            this.originalFilePath = originalFilePath;
            this.container = container;
        }

        @Override
        protected IStatus run(IProgressMonitor monitor) {
            // parse file data
            String fileNameWithExtension = Paths.get(originalFilePath).getFileName().toString();
            // Drops the last five characters, the length of ".json". For example, /tmp/orders.json
            // gives orders, which becomes the snapshot name and the base of its stored path.
            String fileNameWithoutExtension = fileNameWithExtension.substring(0, fileNameWithExtension.length() - ".json".length());
            SnapshotPersistabeConnection cn = container.getConnection();
            String importedSnapshotPath = TakeSnapshotJob.getSnapshotPath(fileNameWithoutExtension, cn.getName(), container.getName());

            IStatus status;

            try {
                // An unreadable file, malformed JSON or an unparsable date ends the import with an
                // error dialog. In that case CANCEL_STATUS is returned rather than an error
                // status.
                loadMetadata();
            } catch (IOException | ParseException e) {
                Logger.getLogger(getClass()).error(e);
                openInvalidFileDialog();
                return Status.CANCEL_STATUS;
            }

            // check compatibility
            if ((status = checkCompatibility(container)) != Status.OK_STATUS) {
                return status;
            }

            // check existence
            if (new File(importedSnapshotPath).exists()) {
                // An existing snapshot at the target path is replaced only if the user agrees.
                // Declining cancels the whole import before anything is copied.
                if (!doOverwriteFile(fileNameWithoutExtension)) {
                    return Status.CANCEL_STATUS;
                }
            }

            // store data
            SnapshotPersistableData snapshotData = new SnapshotPersistableData(fileNameWithoutExtension);
            // The snapshot record points at the copy in the snapshot location, not at the user's
            // original file.
            snapshotData.setFilePath(importedSnapshotPath);
            snapshotData.setCreationDate(creationDate);
            snapshotData.setUser(user);

            // The copy comes before registration, and a failed copy is reported and stops the
            // import before the snapshot is registered.
            if (!copyFile(snapshotData)) {
                return Status.CANCEL_STATUS;
            }

            //@formatter:off
            SnapshotPersistable.getInstance().createSnapshot(cn.getUuid(), cn.getName(), cn.getDatabaseSystem(), container.getName(), snapshotData);
            // The event is posted only after registration. It carries the creation date from the
            // file's metadata and the path of the copied file.
            publishSnapshotImportEvent(creationDate, importedSnapshotPath);
            //@formatter:on

            return Status.OK_STATUS;
        }

        /**
         * Returns the platform check's status unchanged: CANCEL_STATUS stops the import, and
         * OK_STATUS is returned even after checkDbVersion has shown a warning.
         */
        private IStatus checkCompatibility(SnapshotPersistabeContainer container) {
            IStatus status;

            // always check platform
            if ((status = checkDbPlatform(container.getConnection().getDatabaseSystem())) != Status.OK_STATUS) {
                return status;
            }

            // version and database differences only produce a warning
            checkDbVersion(container);

            // Reaching here means status is Status.OK_STATUS. Callers compare by identity against
            // that shared constant.
            return status;
        }

        /**
         * Compares the connection's system with the one named in the file. On a mismatch it shows
         * an error, waits for the dialog to close, and then returns CANCEL_STATUS.
         */
        private IStatus checkDbPlatform(DatabaseSystem cnSystem) {
            if (cnSystem.equals(DatabaseSystem.getDatabaseSystemFromString(dbPlatform))) {
                return Status.OK_STATUS;
            }

            //@formatter:off
            E4Services.getUISynchronize().syncExec(() -> MessageDialog.openError(Display.getDefault().getActiveShell(), "Different Database System",
                                                                                 NLS.bind("The snapshot was taken from different database system.\n"
                                                                                          + "Selected database system is {0}, but the snapshot was taken from database system {1}.",
                                                                                          cnSystem.getDisplayName(), getSnpSystemName())));
            //@formatter:on

            return Status.CANCEL_STATUS;
        }

        /**
         * Reads the JSON through pointer paths. A path missing from the file gives Jackson's
         * missing node, whose asText() is an empty string, so a file without
         * /metadata/creationDate fails later in parse with ParseException. Malformed JSON throws
         * JsonProcessingException, which is an IOException, and an absent file throws
         * FileNotFoundException; run catches both.
         */
        private void loadMetadata() throws IOException, JsonProcessingException, FileNotFoundException, ParseException {
            try (FileReader fileReader = new FileReader(new File(originalFilePath))) {
                ObjectMapper mapper = new ObjectMapper();

                JsonNode node = mapper.readTree(fileReader);
                dbPlatform = node.at("/dbPlatform/name").asText();
                version = node.at("/dbPlatform/version").asText();
                containerName = node.at("/metadata/container").asText();
                user = node.at("/metadata/user").asText();
                String date = node.at("/metadata/creationDate").asText();

                // Text that does not match DATE_PATTERN from its first character throws
                // ParseException, which run turns into the invalid-file dialog.
                SimpleDateFormat parser = new SimpleDateFormat(AbstractConvertorRegistry.DATE_PATTERN);
                creationDate = parser.parse(date);
            }
        }

        private void publishSnapshotImportEvent(Date creationTime, String filePath) {
            SnapshotImportEventBuilder builder = new SnapshotImportEventBuilder();
            builder.creationTime(creationTime);
            builder.filePath(filePath);
            EventBroker.getInstance().post(builder.build());
        }

        /**
         * Shows at most one warning, chosen from three messages: both version and database differ,
         * only the version differs, or only the database name differs. A connection that is not
         * logged on gives a null version, which counts as equal, so only the database name is
         * compared. For example, a logged-on 12.2 server, a 12.1 snapshot and the same database
         * name give the version-only message naming 12.2 and 12.1.
         */
        private void checkDbVersion(SnapshotPersistabeContainer container) {
            String message = null;
            Version snpVersion = Version.create(version);
            Version cnVersion = getCnVersion(container.getConnection().getUuid());
            boolean equalVersion = cnVersion == null || cnVersion.equalsMajorMinor(snpVersion);
            String curContainer = container.getName();
            // Database names are compared case-sensitively with String.equals.
            boolean equalContainer = curContainer.equals(containerName);

            if (!equalVersion && !equalContainer) {
                message = NLS.bind("The snapshot was taken from different server.\n"
                        + "Selected server version is {0} {1} and database {2}, but the snapshot version is {3} {4} and database {5}.", new String[] { getSystemName(container),
                        versionToString(cnVersion), curContainer, getSnpSystemName(), versionToString(snpVersion), containerName });
            } else if (!equalVersion) {
                message = NLS.bind("The snapshot was taken from different server.\n" + "Selected server version is {0} {1}, but the snapshot version is {2} {3}.", new String[] {
                        getSystemName(container), versionToString(cnVersion), getSnpSystemName(), versionToString(snpVersion) });
            } else if (!equalContainer) {
                message = NLS.bind("The snapshot was taken from different database.\n" + "Selected database is {0}, but the snapshot was taken from database {1}.", curContainer,
                        containerName);
            }

            if (message != null) {
                openDifferentDbDialog(message);
            }
        }

        private String getSnpSystemName() {
            return DatabaseSystem.getDatabaseSystemFromString(dbPlatform).getDisplayName();
        }

        private String getSystemName(SnapshotPersistabeContainer container) {
            return container.getConnection().getDatabaseSystem().getDisplayName();
        }

        /**
         * Formats only major and minor; for example, major 12 and minor 1 give 12.1. It is reached
         * only with non-null versions, because a null connection version counts as equal.
         */
        private String versionToString(Version version) {
            return new StringBuilder(String.valueOf(version.major)).append(".").append(version.minor).toString();
        }

        /**
         * Returns the connection's version only when the connection exists and is logged on.
         * Otherwise it returns null, which checkDbVersion treats as matching.
         */
        private Version getCnVersion(String uuid) {
            IConnector connector = connectionService.getConnection(UUID.fromString(uuid));

            if (connector != null && connector.isLoggedOn()) {
                return connector.getVersion();
            } else {
                return null;
            }
        }

        private void openInvalidFileDialog() {
            //@formatter:off
            E4Services.getUISynchronize().syncExec(() -> MessageDialog.openError(Display.getDefault().getActiveShell(), "Invalid snapshot file",
                                                                                 "The selected file is not a valid snapshot file. Please select a valid snapshot file and try again."));
            //@formatter:on
        }

        private void openDifferentDbDialog(String message) {
            //@formatter:off
            E4Services.getUISynchronize().syncExec(() -> MessageDialog.openWarning(Display.getDefault().getActiveShell(), "Different Database", message));
            //@formatter:on
        }

        /**
         * syncExec blocks the job until the question is answered, so doOverwrite is read only
         * after run has set it. The runnable object carries the answer because Runnable returns
         * nothing.
         */
        private boolean doOverwriteFile(String fileNameWithoutExtension) {
            OverwriteRunnable runnable = new OverwriteRunnable(fileNameWithoutExtension);
            ui.syncExec(runnable);
            return runnable.doOverwrite;
        }

        private boolean copyFile(SnapshotPersistableData snapshotData) {
            // put it to the directory
            try {
                // REPLACE_EXISTING lets a confirmed overwrite succeed; without it, Files.copy
                // throws FileAlreadyExistsException. Files.copy does not create missing parent
                // directories, so an absent target folder also ends in the error dialog.
                Files.copy(Paths.get(originalFilePath), Paths.get(snapshotData.getFilePath()), StandardCopyOption.REPLACE_EXISTING);
                return true;
            } catch (IOException e) {
                Logger.getLogger(getClass()).error(e);
                E4Services.getUISynchronize().syncExec(() -> MessageDialog.openError(Display.getDefault().getActiveShell(), "Error", "Snapshot could not be imported"));
                return false;
            }
        }

    }

    private class OverwriteRunnable implements Runnable {
        /**
         * Stays false until run stores the dialog's answer.
         */
        public boolean doOverwrite = false;
        final String fileName;

        public OverwriteRunnable(String fileName) {
            this.fileName = fileName;
        }

        @Override
        public void run() {
            doOverwrite = SheetMessageDialog.openQuestion(Display.getDefault().getActiveShell(), "Overwrite",
                    String.format("Snapshot '%s' already exists. Do you want to overwrite it?", fileName));
        }
    }

}
