package com.raldaro.toad.compare.ui.view;

import java.util.Date;

/**
 * One stored snapshot: its name, the JSON file it was written to, who took it and when, and the
 * container it belongs to.
 */
public class SnapshotPersistableData {

	private String label;

	private String filePath;

	private String user;

	/**
	 * Milliseconds since the epoch; callers rebuild a Date from it.
	 */
	private long creationDate;

	private SnapshotPersistabeContainer container;

	public SnapshotPersistableData(String label) {
		this.label = label;
	}

	/**
	 * The label is the name; the container keys its snapshots by it.
	 */
	public String getName() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public long getCreationDate() {
		return creationDate;
	}

	/**
	 * Takes a Date but keeps only its milliseconds. A null date throws NullPointerException.
	 */
	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate.getTime();
	}

	public SnapshotPersistabeContainer getContainer() {
		return container;
	}

	public void setContainer(SnapshotPersistabeContainer container) {
		this.container = container;
	}
}
