/*
 * Per-connection view of saved model versions, named by a VcsId's id and backed by the shared
 * store. Reads go to the store's cached map for that name. updateModelVersions edits a copy under
 * the store's lock, puts it back and writes it to disk. delete drops both the cached map and the
 * file.
 */
package com.raldaro.toad.team.ui.versions;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.team.client.VcsId;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

public class ModelVersions {

	public static ModelVersions create(VcsId modelVersionDefiner) {
		return new ModelVersions(modelVersionDefiner, ModelVersionsStore.getInstance());
	}

	private final String name;
	private final ModelVersionsStore store;

	protected ModelVersions(VcsId definer, ModelVersionsStore store) {
		this.name = definer.getId();
		this.store = store;
	}

	private void save() {
		store.save(this.getName());
	}

	private Map<String, ModelVersion> getModelVersions() {
		return store.getModelVersions(this.getName());
	}

	private String getName() {
		return name;
	}

	public Set<ModelVersion> getVersions(DatabaseObjectType type) {
		// Matches versions whose name ends with the type's enum name, so selection depends on
		// version names carrying that suffix; the result is a new set the caller may change.
		return new HashSet<>(getModelVersions().values().stream().filter(v -> v.getName().endsWith(type.name())).collect(Collectors.toSet()));
	}

	public void delete() {
		store.removeModelVersions(this.getName());
	}
	
	public ModelVersion get(String modelId){
		// A missing id yields a fresh, unstored record whose last database hash is NOT_VERSIONED;
		// the default is built on every call, even when the id exists.
		return getModelVersions().getOrDefault(modelId, 
				new ModelVersion.Builder(modelId).lastDbHash(ModelVersion.NOT_VERSIONED).build());
	}

	public void updateModelVersions(IUpdateStrategy updater) {
		// One update at a time: the compare jobs of several object types pre-resolve at once, and
		// a copy taken before another job puts its map back would drop that job's versions.
		synchronized (store) {
			// Working on a copy means that a strategy which throws leaves the stored map
			// unchanged.
			Map<String, ModelVersion> versions = new ConcurrentHashMap<>(getModelVersions());
			updater.updateModelVersions(versions);
			store.setModelVersions(getName(), versions);
			save();
		}
	}
}
