/*
 * Loads views by delegating to a 9.4 view loader held in a field, after copying this loader's
 * names filter onto it.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre96.loader;

import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.view.IPostgreView;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.PostgreContainedDboLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader.Postgre94ViewLoader;
import com.raldaro.toad.execution.CommandExecutionException;

public class Postgre96ViewLoader extends PostgreContainedDboLoader<IPostgreView>{
    private static final long serialVersionUID = -2063362094082030426L;

    Postgre94ViewLoader wrappedLoader = new Postgre94ViewLoader();
	
	@Override
	public void loadObjects(ContainedDbCollection<IPostgreView> collection) throws CommandExecutionException {
		// The filter set on this loader only applies once it is added to the wrapped loader, which
		// does the loading.
		wrappedLoader.addNamesFilter(getNamesFilter());
		wrappedLoader.loadObjects(collection);
	}
}
