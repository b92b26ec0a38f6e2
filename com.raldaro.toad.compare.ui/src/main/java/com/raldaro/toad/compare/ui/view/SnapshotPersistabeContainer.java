/*
 * Groups snapshot data records under one name within a connection and keeps a back-reference to
 * that connection so callers can walk from a snapshot up to its connection.
 */
package com.raldaro.toad.compare.ui.view;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class SnapshotPersistabeContainer {

	private final String name;

	private final Map<String, SnapshotPersistableData> snapshots = new HashMap<String, SnapshotPersistableData>();

	private final SnapshotPersistabeConnection persistabeConnection;

	public SnapshotPersistabeContainer(String name, SnapshotPersistabeConnection persistabeConnection) {
		this.name = name;
		this.persistabeConnection = persistabeConnection;
	}

	public void addSnapshot(SnapshotPersistableData snapshot) {
		// Keyed by the snapshot's name, so adding a second snapshot with the same name replaces
		// the first.
		snapshots.put(snapshot.getName(), snapshot);
	}

	public void removeSnapshot(SnapshotPersistableData snapshot) {
		// Removes whatever entry has this snapshot's name, even if that entry is a different
		// instance.
		snapshots.remove(snapshot.getName());
	}

	public Map<String, SnapshotPersistableData> getSnapshots() {
		return Collections.unmodifiableMap(snapshots);
	}

	public String getName() {
		return name;
	}

	public SnapshotPersistableData getSnapshot(String name) {
		return snapshots.get(name);
	}

	public SnapshotPersistabeConnection getConnection()
	{
	    return persistabeConnection;
	}
}
