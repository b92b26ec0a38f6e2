/*
 * Reads and writes the list of connectors for a store whose folder and logging are supplied by
 * subclasses. Restoring prefers connections.xml in that folder, which is handed to
 * DbPlatform.restoreConnections. Failing that, a .dat file with the same base name is read with
 * XStream as ConnectionInfo records, and each record is rebuilt into a connector through the
 * platform registry. Storing filters the service's connectors by supported database system and
 * hands them to ConnectionToFilesystemPersister for the chosen file.
 */
package com.raldaro.toad.services.impl;

import com.raldaro.toad.adapter.IDatabaseAdapter;
import com.raldaro.toad.core.AbstractConnector;
import com.raldaro.toad.core.ConnectionToFilesystemPersister;
import com.raldaro.toad.core.DbPlatform;
import com.raldaro.toad.core.DbPlatformRegistry;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.IDbPlatform;
import com.raldaro.toad.model.Origin;
import com.raldaro.toad.services.IConnectionService;
import com.raldaro.toad.services.IConnectionStore;
import com.raldaro.toad.util.OldDialogSettingsFileHelper;
import com.raldaro.toad.util.XStreamProvider;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.ConversionException;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public abstract class AbstractConnectionStore implements IConnectionStore {
    protected static final String ERROR_MESSAGE = "Can't restore connections from default connection store.";

    private static final String CONNECTIONS_FILE = "connections.xml";


    /**
     * Built on first use by getConnectionStoreFile and then reused, so the folder and file name
     * are read only once.
     */
    private File file;
    protected ConnectorComparator cpComparatorInstance;

    @Override
    public List<IConnector> restore(final IConnectionService service) throws IOException {
        if (getConnectionStoreFile().exists()) {

            return DbPlatform.restoreConnections(getConnectionStoreFile());
        } else {
            // For example, a store file .../connections.xml is looked for as .../connections.dat.
            final File file = getDatFile(getConnectionStoreFile());
            if (file.exists()) {
                return restoreState(service, file);
            }
        }

        // Reached when neither connections.xml nor its .dat sibling exists.
        return Collections.emptyList();
    }

    @Override
    public List<IConnector> restore(File file) throws IOException {
        if (file.exists()) {
            return DbPlatform.restoreConnections(file);
        } else {
            return Collections.emptyList();
        }
    }

    @Override
    public void store(final IConnectionService service) throws IOException, InvocationTargetException {
        store(service, getConnectionStoreFile());
    }

    @Override
    public void store(final IConnectionService service, final File file) throws IOException, InvocationTargetException {
        ConnectionToFilesystemPersister.instance.storeConnections(getConnectionsToSave(service.getConnections()), file, true);
    }

    private File getDatFile(final File file) {
        final String path = file.getPath();

        // The path must contain a '.', otherwise lastIndexOf gives -1 and substring throws.
        // Everything from the last dot on is replaced, so connections.xml becomes connections.dat.
        final String pathNoExtension = path.substring(0, path.lastIndexOf('.'));
        final String pathDatExtension = pathNoExtension + ".dat";

        return new File(pathDatExtension);
    }

    protected abstract File getConnectionsFileFolder();

    protected final List<ConnectionInfo> restoreConnectionInfos(final File file) throws IOException {
        // An empty file gives an empty list without opening a reader. A ConversionException from
        // malformed content is logged and also gives an empty list, while I/O errors propagate.
        if (file.length() != 0) {
            try (final FileReader reader = new FileReader(file)) {
                try {
                    return getConnectionInfos(file, reader);
                } catch (final ConversionException e) {
                    logException(e);
                }
            }
        }

        return Collections.emptyList();
    }

    protected List<ConnectionInfo> getConnectionInfos(File file, FileReader reader) throws IOException {
        final XStream xStream = XStreamProvider.createXStream();
        // Files recognised by OldDialogSettingsFileHelper are first converted to XML text by that
        // helper; an empty result means no connections.
        if (OldDialogSettingsFileHelper.isOldCnFile(file)) {
            String data = OldDialogSettingsFileHelper.restoreOldCnFile(reader);
            if (!data.isEmpty()) {
                return (List<ConnectionInfo>) xStream.fromXML(data);
            }
            return Collections.emptyList();
        }
        // The cast is unchecked: a non-list fails here with ClassCastException, while wrong
        // element types fail later when they are read as ConnectionInfo.
        return (List<ConnectionInfo>) xStream.fromXML(reader);
    }

    private Collection<IConnector> getConnectionsToSave(final List<IConnector> allConnectionsToSave) {
        final List<IConnector> platformFilteredConnections = new ArrayList<IConnector>();
        for (IConnector cn : allConnectionsToSave) {
            // Connectors whose platform's database system is not in getSupportedSystems() are left
            // out of the saved file.
            if (getSupportedSystems().contains(cn.getPlatform().getDatabaseSystem())) {
                platformFilteredConnections.add(cn);
            }
        }
        return platformFilteredConnections;
    }

    private File getConnectionStoreFile() {
        if (file == null) {
            file = new File(getConnectionsFileFolder(), getConnectionsFileName());
        }
        return file;
    }

    protected String getConnectionsFileName() {
        return CONNECTIONS_FILE;
    }

    private List<IConnector> restoreState(final IConnectionService service, final File file) throws IOException {
        final List<ConnectionInfo> infos = restoreConnectionInfos(file);
        return recreateConnections(infos);
    }

    private List<IConnector> recreateConnections(final List<ConnectionInfo> infos) {
        final List<IConnector> connectors = new ArrayList<IConnector>();

        for (ConnectionInfo info : infos) {
            final IConnector cn = constructConnectorFromInfo(info);
            connectors.add(cn);
        }

        return connectors;
    }

    private IConnector constructConnectorFromInfo(final ConnectionInfo info) {
        final IConnector cn = createConnector(info);
        setupConnector(cn, info);
        return cn;
    }

    /**
     * Initial properties are applied first, and the password is set last, after the save-password
     * flag it depends on.
     */
    private void setupConnector(final IConnector cn, final ConnectionInfo info) {
        cn.setInitialProperties(info.getProperties());
        setupConnectorPerformanceProperties(cn, info);
        cn.setUserName(info.getUser());
        cn.setDisplayName(info.getName());
        cn.setAutoLogon(info.isAutoLogon());
        cn.setDatabaseAdapter(getConnectorAdapter(info));
        setupConnectorPassword(cn, info);
    }

    private void setupConnectorPerformanceProperties(final IConnector cn, final ConnectionInfo info) {
        if (info.getObjectsToLoadProperties() != null) {
            cn.getPerformanceProperties().putAll(info.getObjectsToLoadProperties());
        }
    }

    private void setupConnectorPassword(final IConnector cn, final ConnectionInfo info) {
        // When saving is on, the connector must be an AbstractConnector, or the cast throws
        // ClassCastException.
        cn.setSavePassword(info.isSavePassword());
        if (cn.isSavePassword()) {
        	final String pwd = info.getPassword();
            ((AbstractConnector) cn).initPassword(pwd);
        }
    }

    private IDatabaseAdapter getConnectorAdapter(final ConnectionInfo info) {
        final String adapterPath = info.getDriverPath();
        // The stored driver path picks the adapter from the platform's family.
        return getConnectorPlatform(info).getFamily().getAdapter(adapterPath) ;
    }

    private IConnector createConnector(final ConnectionInfo info) {
        final UUID uuid = getConnectorUUID(info);
        final IDbPlatform platform = getConnectorPlatform(info);
        final Origin origin = getConnectorOrigin(info);
        return platform.createConnector(uuid, origin);
    }

    private IDbPlatform getConnectorPlatform(final ConnectionInfo info) {
        // Looked up in DbPlatformRegistry by the stored platform ID; the same lookup is repeated
        // when the adapter is chosen.
        return DbPlatformRegistry.getInstance().getDbPlatformById(info.getPlatformId());
    }

    private UUID getConnectorUUID(final ConnectionInfo info) {
        // A missing UUID is passed on to createConnector as null, and a malformed one makes
        // UUID.fromString throw IllegalArgumentException.
        if (info.getUuid() != null) {
            return UUID.fromString(info.getUuid());
        }
        return null;
    }

    private Origin getConnectorOrigin(final ConnectionInfo info) {
        // Records without an origin are treated as Origin.DEFAULT.
        return info.getOrigin() == null ? Origin.DEFAULT : info.getOrigin();
    }

    protected abstract void logException(Throwable e);

    @Override
    public ConnectorComparator getConnectionComparator() {
        // Created on the first call, with the same instance returned afterwards.
        if (cpComparatorInstance == null) {
            cpComparatorInstance = new ConnectorComparator();
        }

        return cpComparatorInstance;
    }
}
