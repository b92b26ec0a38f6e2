/*
 * Brings database connections into the connection service from two file formats. importConnections
 * lets the user pick a file and routes it by its first line: a file starting with the
 * TOAD_STUDIO_TAG marker goes to importConnectionsFromOldToadFile(file), and any other file goes
 * to restoreWithoutPassword. migrate runs a one-time scan of the APPDATA tree for Connections.xml
 * files, guarded by a flag in dialog settings. Each old-format entry becomes a new MySQL connector
 * with a blank, unsaved password and SSH or SSL properties. An entry is skipped when
 * isOldConnectionAlreadyRegistered finds a match, and each added connector posts an import event.
 */
package com.raldaro.toad.edge.common.dialogs;

import com.raldaro.toad.configuration.ConfigurationRegistry;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.IDbPlatform;
import com.raldaro.toad.edge.common.EdgeActivator;
import com.raldaro.toad.edge.common.handlers.AbstractConnectionsImportExportProcessor;
import com.raldaro.toad.edge.common.handlers.ToadMysqlOldConnection;
import com.raldaro.toad.edge.common.handlers.ToadMysqlOldConnectionsLoader;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.event.specific.reactive.builder.ConnectionsImportEventBuilder;
import com.raldaro.toad.model.Origin;
import com.raldaro.toad.mysql.core.MySqlConnector;
import com.raldaro.toad.mysql.core.MySqlPlatformFamily;
import com.raldaro.toad.mysql.ui.util.MySqlConnectionNameCreator;
import com.raldaro.toad.services.ConnectionService;
import com.raldaro.toad.services.IConnectionService;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.string.Str;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;

public class ConnectionsImporter extends AbstractConnectionsImportExportProcessor {

    public static final String APP_DIRECTORY_ROAMING = "Quest Software";

    /**
     * Boolean key, inside the MIGRATION_DIALOG_SETTING_PATH settings section, that records whether
     * migrate has already run its scan.
     */
    public static final String IS_CONNECTION_ALREADY_IMPORTED = "isConnectionAlreadyImported";

    public static final String APPDATA_DIR = "APPDATA";

    public static final String MIGRATION_DIALOG_SETTING_PATH = "toadMySqlMiggrationSettings";

    /**
     * First-line marker that isTheFileNewEdgeConfiguration uses to tell an old-format file from a
     * new one; it is compared ignoring case.
     */
    private static final String TOAD_STUDIO_TAG = "<ToadStudio>";

    private static final String USER_NAME = "userName";
    private static final String ADAPTER_ID = "adapterId";
    private static final String MYSQL = "MYSQL";
    private static final String DISPLAY_NAME = "displayName";
    private static final String SSH = "SSH";
    private static final String SSL = "SSL";
    private static final String CONNECTION_FILE = "Connections.xml";
    /**
     * Compared ignoring case with the sshEnabled and sslEnabled property strings, so a stored
     * "TRUE" also counts as enabled.
     */
    private static final String TRUE = "true";

    /**
     * Used for restoring new-format files and for the duplicate checks; old-format connectors
     * themselves are added through ConnectionService.getInstance().
     */
    private final IConnectionService connectionService;

    public ConnectionsImporter(final IConnectionService connectionService) {
        this.connectionService = connectionService;
    }

    /**
     *  Import old Toad MySQL connections from the Connections.xml files, once.
     */
    public void migrate() {
        IDialogSettings miggrationSettings = EdgeActivator.getSettings(MIGRATION_DIALOG_SETTING_PATH);
        // The flag is put after the scan returns, including when it found no files, stopped at an
        // early return or logged a per-file failure, so later calls reading the same settings skip
        // the scan.
        final boolean isMiggrationDone = miggrationSettings.getBoolean(IS_CONNECTION_ALREADY_IMPORTED);
        if (!isMiggrationDone) {
            this.importConnectionsFromOldToadFile();
            miggrationSettings.put(IS_CONNECTION_ALREADY_IMPORTED, true);
        }
    }

    public void importConnections() {
        final FileDialog fileDialog = this.createFileDialog(SWT.OPEN, "Import");
        // FileDialog.open returns null when the user cancels; with no path, or with a path that
        // does not exist, nothing is imported.
        final String path = fileDialog.open();
        if (Str.isEmpty(path)) {
            return;
        }
        final File connectionfile = new File(path);
        if (!connectionfile.exists()) {
            return;
        }
        // Any failure while detecting the format or restoring is logged rather than thrown, so the
        // caller gets no signal that the import failed.
        try {
            final boolean isNew = this.isTheFileNewEdgeConfiguration(connectionfile);
            if (isNew) {
                this.importConnectionsFromNewEdgeFile(connectionfile);
            } else {
                this.importConnectionsFromOldToadFile(connectionfile);
            }
        } catch (final Exception e) {
            Logger.getLogger(this.getClass()).error("Can't import connections from the file.", e);
        }
    }

    @SuppressWarnings("resource")
    protected boolean isTheFileNewEdgeConfiguration(final File file) throws IOException {

        // An unreadable file is reported as not new, so it is routed to the old-format importer,
        // whose own catch logs the read failure.
        if (!file.canRead()) {
            return false;
        }
        String firstLine = null;
        try (BufferedReader br = new BufferedReader(new FileReader(file))) {
            firstLine = br.readLine();
        }

        // Only the first line is checked. An empty file gives null and counts as new, and a first
        // line of "<toadstudio>" counts as old. Any leading whitespace or XML declaration before
        // the tag makes the file count as new.
        return !ConnectionsImporter.TOAD_STUDIO_TAG.equalsIgnoreCase(firstLine);
    }

    protected void importConnectionsFromNewEdgeFile(final File file) throws Exception {
        this.connectionService.restoreWithoutPassword(file);
    }

    protected void importConnectionsFromOldToadFile(final File file) {
        try {
            final List<ToadMysqlOldConnection> oldConnections = ToadMysqlOldConnectionsLoader.loadAllMySqlDbPlatformConnections(file);
            final IDbPlatform platform = MySqlPlatformFamily.getInstance().getDefaultDbPlatform();

            // Entries are handled in the loader's order; an exception on one entry ends the loop
            // through the outer catch, and entries added before it stay added.
            for (final ToadMysqlOldConnection oldConnection : oldConnections) {
                if (!this.isOldConnectionAlreadyRegistered(oldConnection)) {
                    // Each imported connector gets a fresh random UUID, an empty password that is
                    // not saved, and auto-logon switched off.
                    final IConnector connector = platform.createConnector(UUID.randomUUID(), Origin.DEFAULT);
                    connector.setUserName(oldConnection.getUser());
                    connector.setPassword("");
                    connector.setSavePassword(false);
                    connector.setDefaultContainer(oldConnection.getDatabase());
                    final String displayName = getNewName(oldConnection);
                    connector.setDisplayName(displayName);
                    connector.setAutoLogon(false);
                    connector.getAutoCommitState().set(oldConnection.isAutoCommit());

                    final Properties properties = new Properties();

                    final String jdbcConnect = String.format("jdbc:mysql://%1s:%2s/%3s", oldConnection.getHost(),
                            oldConnection.getPort(), oldConnection.getDatabase());

                    properties.setProperty("customJdbcConnectString", jdbcConnect);
                    properties.setProperty("useCustomConnectionString", Boolean.FALSE.toString());
                    // Only db is null-guarded. Properties rejects null values, so a null user,
                    // host or port, or a null SSH field below, throws NullPointerException, which
                    // the outer catch logs and which ends this file's import.
                    if (oldConnection.getDatabase() != null) {
                        properties.setProperty("db", oldConnection.getDatabase());
                    }
                    properties.setProperty(ConnectionsImporter.USER_NAME, oldConnection.getUser());
                    properties.setProperty("host", oldConnection.getHost());
                    properties.setProperty("port", oldConnection.getPort());
                    properties.setProperty(ConnectionsImporter.ADAPTER_ID, ConnectionsImporter.MYSQL);
                    properties.setProperty(ConnectionsImporter.DISPLAY_NAME, displayName);

                    // The protocol is a single string, so at most one of the two branches runs,
                    // and each sets the other flag to false. Any protocol type other than SSH or
                    // SSL, or none, leaves sshEnabled and sslEnabled unset.
                    if (oldConnection.getProtocolType() != null) {

                        boolean isSSH = false;
                        boolean isSSL = false;

                        if (ConnectionsImporter.SSH.equalsIgnoreCase(oldConnection.getProtocolType())) {
                            isSSH = true;
                        }

                        if (ConnectionsImporter.SSL.equalsIgnoreCase(oldConnection.getProtocolType())) {
                            isSSL = true;
                        }

                        if (isSSH) {
                            properties.setProperty("sshEnabled", Boolean.TRUE.toString());
                            properties.setProperty("sshHost", oldConnection.getSshHost());
                            properties.setProperty("sshUser", oldConnection.getSshUser());
                            properties.setProperty("sshPort", oldConnection.getSshPort());
                            properties.setProperty("sslEnabled", Boolean.FALSE.toString());
                        }

                        if (isSSL) {
                            properties.setProperty("sslEnabled", Boolean.TRUE.toString());
                            // SSL file paths are copied only when present, so an SSL entry without
                            // a client key is imported with sslEnabled true but no
                            // sslClientKeyPath.
                            if (oldConnection.getSslPrivateKey() != null) {
                                properties.setProperty("sslClientKeyPath",
                                        oldConnection.getSslPrivateKey());
                            }
                            if (oldConnection.getSslCaCert() != null) {
                                properties.setProperty("sslCacertPath", oldConnection.getSslCaCert());
                            }
                            if (oldConnection.getSslCert() != null) {
                                properties.setProperty("sslClientCertPath",
                                        oldConnection.getSslCert());
                            }
                            properties.setProperty("sshEnabled", Boolean.FALSE.toString());
                        }
                    }

                    // Properties are collected first and then merged into the connector's own
                    // properties, overwriting any keys with the same name.
                    connector.getProperties().putAll(properties);

                    ConnectionService.getInstance().addConnection(connector);

                    // One import event is posted per added connector, carrying its UUID and marked
                    // with fromOtherToadApp.
                    this.publishConnectionImportEvent(connector);
                }
            }
        } catch (final Exception e) {
            Logger.getLogger(this.getClass()).error("Can't import connections from the ToadStudio.", e);
        }

    }

    /**
     * A non-blank stored name is kept as is; otherwise MySqlConnectionNameCreator builds one from
     * user, host, database and port.
     */
    private String getNewName(final ToadMysqlOldConnection oldConnection) {
        if (!Str.isBlank(oldConnection.getName())) {
            return oldConnection.getName();
        }

        final MySqlConnectionNameCreator creator = new MySqlConnectionNameCreator(oldConnection.getUser(), oldConnection.getHost(),
                oldConnection.getDatabase(), oldConnection.getPort());

        return creator.createName();
    }

    private void publishConnectionImportEvent(final IConnector connector) {
        final ConnectionsImportEventBuilder builder = new ConnectionsImportEventBuilder();
        builder.connectionId(connector.getUUID().toString());
        builder.fromOtherToadApp(true);
        EventBroker.getInstance().post(builder.build());
    }

    /**
     * Scans only on non-macOS systems where the APPDATA environment variable names an existing
     * directory containing the APP_DIRECTORY_ROAMING folder; any missing piece returns silently.
     */
    protected void importConnectionsFromOldToadFile() {

        if (ConfigurationRegistry.isMacOs()) {
            return;
        }

        final String appDataDirStr = System.getenv(ConnectionsImporter.APPDATA_DIR);
        if (appDataDirStr == null) {
            return;
        }

        final File appDataDir = new File(appDataDirStr);
        if (!appDataDir.exists()) {
            return;
        }

        final String questSoftwareDirStr = appDataDirStr + File.separator + ConnectionsImporter.APP_DIRECTORY_ROAMING;
        final File questSoftwareDir = new File(questSoftwareDirStr);
        if (!questSoftwareDir.exists()) {
            return;
        }

        final List<File> sortedFoundImportConnectionsFiles = new ArrayList<>();

        // listFiles returns null if the folder cannot be listed; such a folder is treated as
        // empty.
        for (final File subFile : listFilesOrEmpty(questSoftwareDir)) {
            // Only one level deep: each direct subfolder is searched for a file named
            // Connections.xml, ignoring case. Files directly in the root folder or in deeper
            // folders are not found.
            if (subFile.isDirectory()) {
                for (final File toadFile : listFilesOrEmpty(subFile)) {
                    if (!toadFile.isDirectory() && ConnectionsImporter.CONNECTION_FILE.equalsIgnoreCase(toadFile.getName())) {
                        sortedFoundImportConnectionsFiles.add(toadFile);
                    }
                }
            }
        }

        // Newest files first; connections are imported from all found files.
        File[] filesToCheck = new File[sortedFoundImportConnectionsFiles.size()];
        filesToCheck = sortedFoundImportConnectionsFiles.toArray(filesToCheck);
        // Sorts by descending lastModified, so a file modified at 200 comes before one at 100.
        // Equal times keep their found order because Arrays.sort on objects is stable.
        Arrays.sort(filesToCheck, (f1, f2) -> {
            if (f1.lastModified() > f2.lastModified()) {
                return -1;
            } else if (f1.lastModified() < f2.lastModified()) {
                return 1;
            } else {
                return 0;
            }
        });

        // Each file goes through the per-file importer, which logs its own failures, so one bad
        // file does not stop the rest.
        for (final File file : filesToCheck) {
            this.importConnectionsFromOldToadFile(file);
        }
    }

    private static File[] listFilesOrEmpty(final File dir) {
        final File[] files = dir.listFiles();
        return files == null ? new File[0] : files;
    }

    protected boolean isOldConnectionAlreadyRegistered(final ToadMysqlOldConnection oldConnection) {
        // start is called on every check before the list is read, and duplicates are looked for
        // only among MySqlConnector instances.
        this.connectionService.start();
        final List<IConnector> connections = this.connectionService.getConnections();
        for (final IConnector newConnection : connections) {
            if (newConnection instanceof MySqlConnector) {
                final MySqlConnector connection = (MySqlConnector) newConnection;

                final String host = connection.getProperties().getProperty("host");
                final String port = connection.getProperties().getProperty("port");
                final String db = connection.getProperties().getProperty("db");
                final String isSSH = connection.getProperties().getProperty("sshEnabled");
                final String isSSL = connection.getProperties().getProperty("sslEnabled");

                // If the old entry lacks a host, port, database or user, the method returns false
                // at the first MySQL connector, and also false when none exist. Such entries are
                // therefore never treated as registered and are imported on every run.
                if (oldConnection.getHost() != null && oldConnection.getPort() != null && oldConnection.getDatabase() != null && oldConnection.getUser() != null) {

                    // The three checks share host, port, db and user matching and differ in
                    // transport. Plain needs no SSH host and no SSL key in the old entry, SSH
                    // needs an old SSH host and sshEnabled true, and SSL needs an old SSL key and
                    // sslEnabled true. For example, an old entry with an SSH host, checked against
                    // a registered connector whose sshEnabled is false, passes none of them.
                    if (checkConnectionByHostAndPortAndDatabase(oldConnection, host, port, db, connection)) {
                        return true;
                    }

                    if (checkConnectionByHostAndPortAndDatabaseForSSH(oldConnection, host, port, db, connection, isSSH)) {
                        return true;
                    }

                    if (checkConnectionByHostAndPortAndDatabaseForSSL(oldConnection, host, port, db, connection, isSSL)) {
                        return true;
                    }

                } else {
                    return false;
                }
            }
        }

        return false;
    }

    private boolean checkConnectionByHostAndPortAndDatabase(final ToadMysqlOldConnection oldConnection, final String host, final String port, final String db, final MySqlConnector connection) {

        // The old values are the receivers of equals, so a registered connector with a null host,
        // port or db simply fails the match. The user is compared with getUserName, not with the
        // userName property.
        if (oldConnection.getHost().equals(host) && oldConnection.getPort().equals(port) && oldConnection.getDatabase().equals(db)
                && oldConnection.getUser().equals(connection.getUserName()) && oldConnection.getSshHost() == null && oldConnection.getSslPrivateKey() == null) {
            return true;
        }
        return false;
    }

    private boolean checkConnectionByHostAndPortAndDatabaseForSSH(final ToadMysqlOldConnection oldConnection, final String host, final String port, final String db,
            final MySqlConnector connection, final String isSSH) {

        if (oldConnection.getHost().equals(host) && oldConnection.getPort().equals(port) && oldConnection.getDatabase().equals(db)
                && oldConnection.getUser().equals(connection.getUserName()) && oldConnection.getSshHost() != null && ConnectionsImporter.TRUE.equalsIgnoreCase(isSSH)) {
            return true;
        }
        return false;
    }

    private boolean checkConnectionByHostAndPortAndDatabaseForSSL(final ToadMysqlOldConnection oldConnection, final String host, final String port, final String db,
            final MySqlConnector connection, final String isSSL) {

        if (oldConnection.getHost().equals(host) && oldConnection.getPort().equals(port) && oldConnection.getDatabase().equals(db)
                && oldConnection.getUser().equals(connection.getUserName()) && oldConnection.getSslPrivateKey() != null && ConnectionsImporter.TRUE.equalsIgnoreCase(isSSL)) {
            return true;
        }
        return false;
    }
}
