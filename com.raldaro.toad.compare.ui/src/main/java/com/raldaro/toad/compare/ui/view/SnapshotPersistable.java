/*
 * Keeps the snapshot catalogue as one shared instance: a map from connection UUID to connection,
 * each holding containers of snapshot data, saved as XML with XStream in the plugin state
 * location. The constructor loads the map once. createSnapshot, renameSnapshot and deleteSnapshot
 * change the map and rewrite the whole file through store; create and rename then notify
 * listeners. Each snapshot also has its own file at its recorded path, which rename moves and
 * delete removes. updateConnectionName runs on a single background thread and copies current
 * display names from the connection service into the stored connections.
 */
package com.raldaro.toad.compare.ui.view;

import com.raldaro.toad.compare.ui.CompareUiPlugin;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.services.ConnectionService;
import com.raldaro.toad.ui.dialogs.SheetMessageDialog;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.state.UIStateHelper;
import com.raldaro.toad.util.logging.Logger;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.XStreamException;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.FileSystemException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.eclipse.core.runtime.IPath;
import org.eclipse.swt.widgets.Display;

public class SnapshotPersistable {

    /**
     * renameSnapshot appends this to the new name to build the moved file's name.
     */
    public static final String SNAPSHOT_SUFFIX = ".json";

    /**
     * Catalogue file name, resolved under the plugin's state location.
     */
    private static final String SNAPSHOTS_DATA = "snapshots_data.xml";

    /**
     * Keyed by connection UUID string; restore replaces the whole map with the deserialized one.
     */
    private Map<String, SnapshotPersistabeConnection> connections;

    private final List<ISnapshotDataListener> listeners = new ArrayList<ISnapshotDataListener>();

    private final XStream xstream;

    /**
     * Stays null when no state location is available or when reading failed; while null, store and
     * restore do nothing.
     */
    private File file;

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialization
     * ensures it is built once.
     */
    private static class SingletonHelper {
        private final static SnapshotPersistable INSTANCE = new SnapshotPersistable();
    }

    /**
     * A single worker thread, so submitted name updates run one at a time in submission order.
     */
    ExecutorService threadPool = Executors.newSingleThreadExecutor();

    private SnapshotPersistable() {
        // The XStream instance must exist before restore at the end of the constructor reads the
        // file.
        xstream = UIStateHelper.createXstream();
        connections = new HashMap<String, SnapshotPersistabeConnection>();
        try {
            IPath path = CompareUiPlugin.getDefault().getStateLocation();
            // Returning here skips restore, leaving an empty map and a null file.
            if(path == null) {
                return;
            }
            String readWritePath = path.append(SNAPSHOTS_DATA).toOSString();
            file = new File(readWritePath);
        } catch (IllegalStateException e) {
            // After this exception file is still null, so restore returns at once and store never
            // writes.
            Logger.getLogger(getClass()).error(e);
        }
        restore();
    }

    public static SnapshotPersistable getInstance() {
        return SingletonHelper.INSTANCE;
    }

    public void createSnapshot(String cnUuid, String cnName, DatabaseSystem databaseSystem, String containerName,
            SnapshotPersistableData snapshotData) {
        // Get-or-create chain: connection by UUID, then container by name within it.
        SnapshotPersistabeConnection cn = getConnection(cnName, cnUuid, databaseSystem);
        SnapshotPersistabeContainer container = cn.getContainer(containerName, cn);
        // The back-reference is set before adding so delete and rename can reach the container and
        // connection from the data.
        snapshotData.setContainer(container);

        container.addSnapshot(snapshotData);
        // The file is written before listeners run, so listeners see a state already on disk.
        store();
        fireModelChanged(Arrays.asList(snapshotData));
    }

    /**
     * The file on disk is moved first; if the move fails nothing in memory changes, an error
     * dialog is shown instead and false is returned.
     */
    public boolean renameSnapshot(SnapshotPersistableData snapshotData, String newSnapshotName) {
        try {
            Path path = Paths.get(snapshotData.getFilePath());
            // For example, a file at /s/a.json renamed to b is moved to /s/b.json in the same
            // directory; Files.move throws if the target exists.
            path = Files.move(path, path.resolveSibling(newSnapshotName + SNAPSHOT_SUFFIX));

            // Finds the stored instance by connection UUID, container name and snapshot name
            // rather than trusting the passed object.
            SnapshotPersistabeConnection cn = connections.get(snapshotData.getContainer().getConnection().getUuid());
            SnapshotPersistabeContainer container = cn.getContainer(snapshotData.getContainer().getName(), cn);
            SnapshotPersistableData snapshot = container.getSnapshot(snapshotData.getName());
            // Removed under its current key before relabelling, then re-added after the label and
            // path change so the map key follows getName().
            container.removeSnapshot(snapshot);
            snapshot.setLabel(newSnapshotName);
            snapshot.setFilePath(path.toString());
            container.addSnapshot(snapshot);

            store();
            fireModelChanged(Arrays.asList(snapshotData));
            return true;
        } catch (IOException e) {
            // syncExec shows the error dialog on the UI thread and waits for it, so this method
            // may be called off the UI thread.
            E4Services.getUISynchronize().syncExec(
                    () -> SheetMessageDialog.openError(Display.getDefault().getActiveShell(), "Error", getMessage(e)));
            return false;
        }
    }

    /**
     * FileSystemException.getReason gives only the reason text, without the file names that
     * getMessage adds.
     */
    private String getMessage(IOException e) {
        String message;
          if (e instanceof FileSystemException) {
              message = ((FileSystemException)e).getReason();
          } else {
              message = e.getMessage();
          }
          return message;
    }

    public void addListener(ISnapshotDataListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ISnapshotDataListener listener) {
        listeners.remove(listener);
    }

    /**
     * Listeners run one after another on the caller's thread; from updateConnectionName that is
     * the executor thread.
     */
    public void fireModelChanged(List<SnapshotPersistableData> persistableData) {
        for (ISnapshotDataListener listener : listeners) {
            listener.modelChanged(persistableData);
        }
    }

    public void deleteSnapshot(SnapshotPersistableData snapshotData) {
        // Cleanup cascades upward: the snapshot leaves its container, an emptied container leaves
        // its connection, and a connection left with no containers leaves the map.
        Paths.get(snapshotData.getFilePath()).toFile().delete();
        SnapshotPersistabeConnection cn = snapshotData.getContainer().getConnection();
        SnapshotPersistabeContainer container = snapshotData.getContainer();
        container.removeSnapshot(snapshotData);

        if(container.getSnapshots().isEmpty()) {
            cn.removeContainer(container.getName());
        }


        if(cn.getContainers().isEmpty()) {
            connections.remove(cn.getUuid());
        }

        store();
    }

    /**
     * Creates the catalogue file when absent; false means it could not be created and store skips
     * writing.
     */
    private boolean checkFile() {
        if (!file.exists()) {
            try {
                return file.createNewFile();
            } catch (IOException e) {
                Logger.getLogger(getClass()).error(e);
                return false;
            }
        }
        return true;
    }

    private void store() {
        if (file == null || !checkFile()) {
            return;
        }

        // FileWriter truncates the file, so every call rewrites the entire map.
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(xstream.toXML(connections));
        } catch (IOException e) {
            Logger.getLogger(getClass()).error(e);
        }
    }

    @SuppressWarnings("unchecked")
    private void restore() {
        if (file == null) {
            return;
        }

        // A missing file cannot be read, so a first run keeps the empty map.
        if (!file.canRead()) {
            return;
        }

        try (FileReader reader = new FileReader(file);) {
            // Replaces the in-memory map. On a read or parse error file is set to null so later
            // store calls skip writing and the unreadable file is left untouched.
            connections = (Map<String, SnapshotPersistabeConnection>) xstream.fromXML(reader);
        } catch (IOException | XStreamException e) {
            Logger.getLogger(getClass()).error(e);
            file = null;
        }
    }

    public void updateConnectionName() {

        // Runs on the executor thread, not the caller's; returning null makes the lambda a
        // Callable.
        threadPool.submit(() -> {
            Map<String, SnapshotPersistabeConnection> cnToUpdate = new HashMap<String, SnapshotPersistabeConnection>();
            for (SnapshotPersistabeConnection connection : connections.values()) {
                IConnector cn = ConnectionService.getInstance().getConnection(UUID.fromString(connection.getUuid()));
                if (cn != null && !cn.getDisplayName().equals(connection.getName())) {
                    // Keyed by the new display name: a connection stored as "old" whose service
                    // display name is "new" is collected as ("new", connection).
                    cnToUpdate.put(cn.getDisplayName(), connection);
                }
            }

            for (Map.Entry<String, SnapshotPersistabeConnection> entry : cnToUpdate.entrySet()) {
                // The key is the UUID, which setName does not change, so the connection goes back
                // under the same key with its new name.
                connections.remove(entry.getValue().getUuid());
                entry.getValue().setName(entry.getKey());
                connections.put(entry.getValue().getUuid(), entry.getValue());
            }

            // An empty list tells listeners that something changed without naming particular
            // snapshots.
            fireModelChanged(Collections.emptyList());

            return null;
        });
    }

    /**
     * Read-only view of the current map; after restore swaps the map, an earlier view still refers
     * to the old one.
     */
    public Map<String, SnapshotPersistabeConnection> getSnapshotConnectors() {
        return Collections.unmodifiableMap(connections);
    }

    /**
     * Name and database system are used only when creating; an existing connection keeps its
     * stored name.
     */
    private SnapshotPersistabeConnection getConnection(String name, String uuid, DatabaseSystem databaseSystem) {
        SnapshotPersistabeConnection connection = connections.get(uuid);

        if (connection == null) {
            connection = new SnapshotPersistabeConnection(name, uuid, databaseSystem);
            connections.put(uuid, connection);
        }

        return connection;
    }

}
