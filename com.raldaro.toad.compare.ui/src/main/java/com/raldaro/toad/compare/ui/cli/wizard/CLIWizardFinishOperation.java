/*
 * Runs as the progress task when the CLI wizard finishes, and writes the chosen build step's
 * artifacts into the directory given by the CLIStructure. run saves the structure's values first
 * and makes sure the directory exists. It then writes some mix of a command script, connection
 * files, an SQL script and a copied compare-settings file, depending on the build step. Building a
 * connection file can block on a password dialog on the UI thread, and cancelling that dialog
 * aborts the rest with InterruptedException. If all of this succeeds, run may open the folder and
 * then posts an event naming the build step.
 */
package com.raldaro.toad.compare.ui.cli.wizard;

import com.raldaro.toad.compare.ui.cli.factory.CiCdFactories;
import com.raldaro.toad.compare.ui.cli.wizard.generators.CLIScriptGenerator;
import com.raldaro.toad.compare.ui.cli.wizard.reactive.CLIWizardEventBuilder;
import com.raldaro.toad.compare.ui.cli.wizard.structure.CLIStructure;
import com.raldaro.toad.compare.ui.cli.wizard.structure.CLIStructureValueStore;
import com.raldaro.toad.core.ConnectionToFilesystemPersister;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.util.url.URLHepler;
import com.raldaro.toad.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;

final class CLIWizardFinishOperation implements IRunnableWithProgress {

    /**
     * The platform separator, used to join directory and file names as plain strings.
     */
    private static final String FILE_SEPARATOR = System.getProperty("file.separator");
    /**
     * UTF-8 is used for both the command script and the SQL script.
     */
    private static final Charset CHARSET = Charset.forName("UTF-8");

    private final CLIStructure structure;

    CLIWizardFinishOperation(final CLIStructure structure) {
        this.structure = structure;
    }

    /**
     * The command file is always written. A connection file is written only for a side whose
     * IOType is SCHEMA, and each side has its own file name. For example, a SNAPSHOT source with a
     * SCHEMA target produces only the target's connection file.
     */
    private void compareDatabases(final File directory) throws InvocationTargetException, InterruptedException {
        createBashCommandFile(directory);
        if (structure.getCompareSource() == IOType.SCHEMA) {
            createConnectionFile(directory, structure.getCompareSourceConnectionFileName(), structure.getCompareSourceConnector(),
                    structure.getCompareSourceContainer());
        }
        if (structure.getCompareTarget() == IOType.SCHEMA) {
            createConnectionFile(directory, structure.getCompareTargetConnectionFileName(), structure.getCompareTargetConnector(),
                    structure.getCompareTargetContainer());
        }
    }

    /**
     * Copies the local settings file into the structure's path under the configured settings file
     * name. An IOException is only logged, so the finish goes on without the copy.
     */
    private void copyCompareSettings() {
        try {
            FileUtils.copyFile(new File(structure.getCompareSettingsLocalFile()),
                    new File(structure.getPath() + FILE_SEPARATOR + structure.getCompareSettingsFileName()));
        } catch (IOException e) {
            Logger.getLogger(getClass()).error(e);
        }
    }

    /**
     * The factory is picked by the structure's connector. Each CR and each LF is replaced by one
     * space, so the command stays on a single line: "a\r\nb" becomes "a  b". A "#!/bin/sh" line
     * goes first unless the file name ends in ".bat", compared without case, so "RUN.BAT" gets no
     * shebang.
     */
    private void createBashCommandFile(final File directory) throws InvocationTargetException {
        final String code = CiCdFactories.getFactory(structure.getConnector()).createCommandGenerator(structure)
                .generateCodePreview().replaceAll("(\\r|\\n)", " ");
        final List<String> lines = new ArrayList<String>();
        if (!structure.getBashCommandFileName().toLowerCase().endsWith(".bat")) {
            lines.add("#!/bin/sh");
        }
        lines.add(code);
        final String filePath = directory.getAbsolutePath() + FILE_SEPARATOR + structure.getBashCommandFileName();
        // createFile only ensures the parent directory exists; Files.write below creates or
        // overwrites the file itself.
        final File file = createFile(filePath);
        final Path path = Paths.get(filePath);
        try {
            Files.write(path, lines, CHARSET);
        } catch (IOException e) {
            throw new InvocationTargetException(e);
        }
        // Sets rwx for owner and group and nothing for others. On a file system without POSIX
        // attributes this throws UnsupportedOperationException, which is only logged, so the
        // script already written stays with its default permissions.
        try {
            final Set<PosixFilePermission> perms = new HashSet<PosixFilePermission>();
            perms.add(PosixFilePermission.OWNER_READ);
            perms.add(PosixFilePermission.OWNER_WRITE);
            perms.add(PosixFilePermission.OWNER_EXECUTE);
            perms.add(PosixFilePermission.GROUP_READ);
            perms.add(PosixFilePermission.GROUP_WRITE);
            perms.add(PosixFilePermission.GROUP_EXECUTE);
            Files.setPosixFilePermissions(file.toPath(), perms);
        } catch (SecurityException | UnsupportedOperationException | IOException e) {
            Logger.getLogger(getClass()).error(e);
        }
    }

    /**
     * Uses the structure's main connector, connection file name and container.
     */
    private void createConnectionFile(final File directory) throws InterruptedException {
        final String connectionFileName = structure.getConnectionFileName();
        final IConnector connector = structure.getConnector();
        createConnectionFile(directory, connectionFileName, connector, structure.getContainer());
    }

    /**
     * These checks throw the unchecked IllegalArgumentException, which run does not catch or wrap.
     * The container name, and any password typed in the dialog, are set on the object returned by
     * duplicateAll, not on the connector that was passed in.
     */
    private void createConnectionFile(final File directory, final String connectionFileName, final IConnector connector,
            final ContainerWrapper container) throws InterruptedException {
        if (connector == null) {
            throw new IllegalArgumentException("Connector is not selected.");
        }
        if (connectionFileName == null) {
            throw new IllegalArgumentException("Connection file name is not set.");
        }
        final IConnector cn = connector.duplicateAll();

        if (container == null) {
            throw new IllegalArgumentException("Container is not selected.");
        }
        cn.getProperties().setContainer(container.getName());

        // With no saved password, the dialog is opened synchronously on the UI thread, and this
        // worker thread waits for it. The AtomicInteger carries the dialog's return code out of
        // the lambda. Cancel ends the whole run with InterruptedException, while OK with an empty
        // field still writes the file.
        if (!cn.isSavePassword()) {
            final AtomicInteger status = new AtomicInteger();
            E4Services.getUISynchronize().syncExec(() -> {
                status.set(new EnterPasswordDialog(Display.getDefault().getActiveShell(), cn).open());
            });
            if (status.get() == Window.CANCEL) {
                throw new InterruptedException();
            }
        }

        // Only the last element of the configured name is kept, so "conf/db.xml" is written as
        // "db.xml" inside the target directory.
        final File file = createFile(directory.getAbsolutePath() + FILE_SEPARATOR + Paths.get(connectionFileName).getFileName());
        ConnectionToFilesystemPersister.instance.storeConnections(Arrays.asList(cn), file, false);
    }

    /**
     * A missing path is created with mkdirs, whose result is not checked. An existing path that is
     * not a directory fails with InvocationTargetException.
     */
    private File createDirectory() throws InvocationTargetException {
        final File directory = new File(structure.getPath());
        if (!directory.exists()) {
            directory.mkdirs();
        } else {
            if (!directory.isDirectory()) {
                throw new InvocationTargetException(new Throwable("Path is not a directory."));
            }
        }
        return directory;
    }

    /**
     * Every caller passes an absolute directory path plus a name, so the parent is never null
     * here. If the parent cannot be created, an IllegalStateException is thrown.
     */
    private File createFile(final String filePath) {
        final File file = new File(filePath);

        final File parent = file.getParentFile();

        if (!parent.exists() && !parent.mkdirs()) {
            throw new IllegalStateException(new StringBuilder("Couldn't create dir: ").append(parent).toString());
        }

        return file;
    }

    /**
     * The whole generated script is one list element, so Files.write writes it followed by one
     * line separator. As with connection files, only the file-name part of the configured SQL path
     * is used.
     */
    private void createSqlFile(final File directory) throws InvocationTargetException {
        final List<String> lines = Arrays.asList(new CLIScriptGenerator(structure).generateCodePreview());
        final String filePath = directory.getAbsolutePath() + FILE_SEPARATOR
                + Paths.get(structure.getSqlFile()).getFileName();
        createFile(filePath);
        final Path path = Paths.get(filePath);
        try {
            Files.write(path, lines, CHARSET);
        } catch (IOException e) {
            throw new InvocationTargetException(e);
        }
    }

    /**
     * The connection file comes first, so cancelling the password dialog stops the run before the
     * command or SQL file is written. The worksheet gets a freshly generated script, not the
     * contents of the file.
     */
    private void emptyDatabase(final File directory)
            throws InvocationTargetException, InterruptedException {
        createConnectionFile(directory);
        createBashCommandFile(directory);
        createSqlFile(directory);
        if (structure.isOpenSqlScript()) {
            E4Services.getWorksheetCreator().createWorksheet(structure.getConnector(),
                    new CLIScriptGenerator(structure).generateCodePreview());
        }
    }

    /**
     * storeValues runs before any file is written, so the wizard values are kept even if a later
     * step fails.
     */
    @Override
    public void run(final IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
        monitor.beginTask("Exporting...", IProgressMonitor.UNKNOWN);

        CLIStructureValueStore.storeValues(structure);

        final File directory = createDirectory();

        // Each build step writes only the files its command needs. An unknown step writes nothing,
        // but the folder may still be opened and the event is still posted.
        switch (structure.getBuildStep()) {
        case EMPTY_SCHEMA: {
            emptyDatabase(directory);
            break;
        }
        case DEPLOY_SQL_SCRIPT:
        case CREATE_SNAPSHOT:
        case CREATE_BASELINE_SNAPSHOT: {
            createConnectionFile(directory);
            createBashCommandFile(directory);
            break;
        }
        case GENERATE_CHANGE_SCRIPT:
        case GENERATE_HTML_REPORT: {
            createBashCommandFile(directory);
            break;
        }
        case GENERATE_CREATE_SCRIPT: {
            // A connection file is needed only when the create script is read from a live schema.
            if (structure.getInputType() == IOType.SCHEMA) {
                createConnectionFile(directory);
            }
            createBashCommandFile(directory);
            break;
        }
        case COMPARE_SCHEMAS: {
            compareDatabases(directory);
            copyCompareSettings();
            break;
        }
        // Here the command file is written before the connection file, so cancelling the password
        // prompt leaves the command file already on disk.
        case COMPARE_SCHEMAS_WITH_BASELINE: {
            createBashCommandFile(directory);
            createConnectionFile(directory, structure.getConnectionFileName(), structure.getConnector(),
                    structure.getContainer());
            copyCompareSettings();
            break;
        }
        default:
            break;
        }

        if (structure.isOpenFolder()) {
            URLHepler.open("file://" + structure.getPath());
        }

        sendReactiveEvent();
    }

    /**
     * Only reached when nothing above threw, so listeners hear about finishes that completed.
     */
    private void sendReactiveEvent() {
        final CLIWizardEventBuilder builder = new CLIWizardEventBuilder();
        builder.buildStep(structure.getBuildStep());
        EventBroker.getInstance().post(builder.build());
    }

}
