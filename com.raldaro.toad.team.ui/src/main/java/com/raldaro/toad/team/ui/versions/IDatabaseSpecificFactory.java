/*
 * Supplies the database-specific helpers used for versioning: a creator for content hashes, one
 * for object ids, and the system they belong to. DEFAULT returns the no-op creators and an
 * undefined system.
 */
package com.raldaro.toad.team.ui.versions;

import com.raldaro.toad.model.DatabaseSystem;

public interface IDatabaseSpecificFactory {
	
	public static final IDatabaseSpecificFactory DEFAULT = new IDatabaseSpecificFactory(){
		@Override
		public IVersionHashCreator getVersionHashCreator() {
			return IVersionHashCreator.DEFAULT;
		}

		@Override
		public IObjectIdCreator getObjectIdCreator() {
			return IObjectIdCreator.DEFAULT;
		}

		@Override
		public DatabaseSystem getDatabaseSystem() {
			return DatabaseSystem.UNDEFINED;
		}
	};
	IVersionHashCreator getVersionHashCreator();
	IObjectIdCreator getObjectIdCreator();
	DatabaseSystem getDatabaseSystem();
}
