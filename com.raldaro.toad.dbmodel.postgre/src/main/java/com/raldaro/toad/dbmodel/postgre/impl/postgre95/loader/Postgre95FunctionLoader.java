/*
 * Loads functions for the 9.5 model by handing the collection to a 9.4 function loader owned by
 * each instance.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre95.loader;

import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreFunction;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.PostgreContainedDboLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader.Postgre94FunctionLoader;
import com.raldaro.toad.execution.CommandExecutionException;

import java.sql.SQLException;

public class Postgre95FunctionLoader extends PostgreContainedDboLoader<IPostgreFunction>  {
	private static final long serialVersionUID = -2063362094082030426L;

	Postgre94FunctionLoader wrappedLoader = new Postgre94FunctionLoader();

	/**
	 * Declares only CommandExecutionException and SQLException, narrower than Exception, so this
	 * compiles only while the wrapped loadObjects throws nothing broader.
	 */
	@Override
	public void loadObjects(ContainedDbCollection<IPostgreFunction> dbkFunctions) throws CommandExecutionException, SQLException  {
		// The names filter is passed on before loading, so the wrapped loader uses the same
		// filter.
		wrappedLoader.addNamesFilter(getNamesFilter());
		wrappedLoader.loadObjects(dbkFunctions);
	}
}
