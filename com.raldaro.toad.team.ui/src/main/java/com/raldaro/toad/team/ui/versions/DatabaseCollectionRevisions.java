/*
 * Snapshots the current content hash of each object in database collections, keyed by version id.
 * Both create methods walk their objects, build a VersionId through the database-specific factory,
 * let the factory's hash creator visit the object and store its hash. The result is exposed as
 * entries through IRevisions.
 */
package com.raldaro.toad.team.ui.versions;

import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.impl.DbCollection;
import com.raldaro.toad.dbmodel.impl.DbModelCollection;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DatabaseCollectionRevisions implements IRevisions {
	
	public static DatabaseCollectionRevisions create(IDatabaseSpecificFactory factory, Collection<DbModelCollection<?>> collections) {
		Map<VersionId, String> revisions = new HashMap<>();
		
		for(DbCollection<? extends IContainedObject> collection: collections) {
			for(IContainedObject object: collection.values()) {
				VersionId id = VersionId.fromContainedObject(object, factory);
				// The creator is fetched per object and read right after this object's visit, so a
				// creator that gathers state while visiting yields only this object's hash.
				IVersionHashCreator creator  = factory.getVersionHashCreator();
				object.accept(creator);
				String hash = creator.getHash();
				
				// Objects that map to equal VersionIds overwrite each other, leaving the hash of
				// the last one visited.
				revisions.put(id, hash);
			}
		}
		
		return new DatabaseCollectionRevisions(revisions);
	}
	
	public static DatabaseCollectionRevisions create(IDatabaseSpecificFactory factory, IDboCollection<?> collection) {
		Map<VersionId, String> revisions = new HashMap<>();
		
		for(IDbo dbo: collection.getModels()) {
			VersionId id = VersionId.fromDbo(dbo, factory);
			IVersionHashCreator creator = factory.getVersionHashCreator();
			dbo.accept(creator);
			String hash = creator.getHash();			
			revisions.put(id, hash);
		}
		
		return new DatabaseCollectionRevisions(revisions);
	}
	
	private final Map<VersionId, String> revisions;
	
	private DatabaseCollectionRevisions(Map<VersionId, String> revisions) {
		this.revisions = new HashMap<>(revisions);
	}

	@Override
	public Set<Map.Entry<VersionId, String>> getRevisions() {
		// Returns a live view of this instance's own map copy, so removing entries through it
		// changes these revisions.
		return revisions.entrySet();
	}
	
	

}
