/*
 * Loads materialized views by delegating to a Postgre94MaterializedViewLoader, after passing this
 * loader's names filter to it.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre96.loader;

import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.materializedview.IPostgreMaterializedView;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.PostgreContainedDboLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader.Postgre94MaterializedViewLoader;
import com.raldaro.toad.execution.CommandExecutionException;

public class Postgre96MaterializedViewLoader extends
		PostgreContainedDboLoader<IPostgreMaterializedView> {	
	
		private static final long serialVersionUID = -2063362094082030426L;
		
		Postgre94MaterializedViewLoader wrappedLoader = new Postgre94MaterializedViewLoader();
		
		/**
		 * The narrower throws clause compiles only because the wrapped loadObjects declares no
		 * checked exception beyond CommandExecutionException, so callers need catch only that.
		 */
		@Override
		public void loadObjects(ContainedDbCollection<IPostgreMaterializedView> collection) throws CommandExecutionException {
			wrappedLoader.addNamesFilter(getNamesFilter());
			wrappedLoader.loadObjects(collection);
		}

}
