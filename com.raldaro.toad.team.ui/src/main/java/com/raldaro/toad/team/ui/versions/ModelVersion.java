/*
 * Version record for one named model object, kept as strings: its current hash, the hash last seen
 * in the database, its revision, the last version-control revision and a compare confirmation. The
 * Builder starts every hash and revision field at the not-initialized marker and the confirmation
 * at empty. The state is derived on demand by VersionStateResolver and left out of JSON.
 * shouldBeRemoved tells callers when a record is a deletion with nothing left to keep.
 */
package com.raldaro.toad.team.ui.versions;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.raldaro.toad.team.ui.versions.states.VersionState;

public class ModelVersion {
	/**
	 * The stored texts, not the constant names, are what end up in saved JSON and are matched with
	 * equals, so changing a text makes records saved earlier no longer match.
	 */
	public final static String REVISION_NOT_INITIALIZED = "REVISION_NOT_INICIALIZED";
	public final static String REVISION_MODIFIED = "REVISION_MODIFIED";
	public final static String REVISION_DELETED = "REVISION_DELETED";
	public final static String CONFIRMED_BY_COMPARE = "MODIFIED_BY_COMPARE";
	public final static String NEWLY_CREATED = "NEWLY_CREATED";
	public static final String NOT_VERSIONED = "NOT_VERSIONED";

	public static class Builder {		
		private String revision = REVISION_NOT_INITIALIZED;
		private final String name;
		private String hash = REVISION_NOT_INITIALIZED;
		private String lastDbHash = REVISION_NOT_INITIALIZED;
		private String lastVcsRevision = REVISION_NOT_INITIALIZED;
		private String confirmedByCompare = "";

		public Builder(String name) {
			this.name = name;
		}

		public Builder revision(String revision) {
			this.revision = revision;
			return this;
		}
		
		public Builder lastVcsRevision(String revision) {
			this.lastVcsRevision = revision;
			return this;
		}

		public Builder hash(String hash) {
			this.hash = hash;
			return this;
		}

		public Builder lastDbHash(String hash) {
			this.lastDbHash = hash;
			return this;
		}

		public Builder confirmedByCompare(String modifiedByCompare) {
			this.confirmedByCompare = modifiedByCompare;
			return this;
		}

		public ModelVersion build() {
			ModelVersion modelVersion = new ModelVersion();
			
			modelVersion.setName(name);
			modelVersion.setHash(hash);
			modelVersion.setLastDbHash(lastDbHash);
			modelVersion.setRevision(revision);
			modelVersion.setLastVcsRevision(lastVcsRevision);
			modelVersion.setConfirmedByCompare(confirmedByCompare);

			return modelVersion;
		}
	}

	/**
	 * lastDbHash starts at the not-initialized marker even when a record is made without the
	 * Builder; the other fields stay null until set.
	 */
	private String lastDbHash = REVISION_NOT_INITIALIZED;
	private String revision;
	private String name;
	private String hash;
	private String confirmedByCompare;
	private String lastVcsRevision;
	
	@JsonIgnore
	public VersionState getState() {
		return VersionStateResolver.resolve(this);
	}

	public void update(IVersionUpdater updater) {
		updater.update(this);
	}

	/**
	 * True when the hash marks a deletion and the revision is either never initialized or also a
	 * deletion; for example, hash REVISION_DELETED with revision abc is kept. The hash must not be
	 * null, since equals is called on it.
	 */
	public boolean shouldBeRemoved() {
		if (getHash().equals(REVISION_DELETED)
				&& getRevision().equals(REVISION_NOT_INITIALIZED)) {
			return true;
		} else if (REVISION_DELETED.equals(getRevision())
				&& getHash().equals(REVISION_DELETED)) {
			return true;
		} else
			return false;
	}

	public String getRevision() {
		return revision;
	}

	public void setRevision(String revision) {
		this.revision = revision;
	}

	public String getName() {
		return name;
	}

	private void setName(String name) {
		this.name = name;
	}

	public String getHash() {
		return hash;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}

	public String getLastVcsRevision() {
		return lastVcsRevision;
	}

	public void setLastVcsRevision(String lastVcsRevision) {
		this.lastVcsRevision = lastVcsRevision;
	}

	public String getConfirmedByCompare() {
		return confirmedByCompare;
	}

	public void setConfirmedByCompare(String confirmedByCompare) {
		this.confirmedByCompare = confirmedByCompare;
	}

	public String getLastDbHash() {
		return lastDbHash;
	}

	public void setLastDbHash(String lastDbHash) {
		this.lastDbHash = lastDbHash;
	}
}
