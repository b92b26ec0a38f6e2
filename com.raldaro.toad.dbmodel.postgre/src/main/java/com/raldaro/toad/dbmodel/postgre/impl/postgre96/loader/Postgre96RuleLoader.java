/*
 * Loads rules by delegating to a Postgre94RuleLoader held in a field, passing this loader's names
 * filter to it first.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre96.loader;

import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.rule.IPostgreRule;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.PostgreContainedDboLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader.Postgre94RuleLoader;

public class Postgre96RuleLoader extends
		PostgreContainedDboLoader<IPostgreRule> {
	private static final long serialVersionUID = -7024919804321441700L;

	Postgre94RuleLoader wrappedLoader = new Postgre94RuleLoader();

	@Override
	public void loadObjects(ContainedDbCollection<IPostgreRule> collection)
			throws Exception {
		// The wrapped loader performs the load, so it needs this loader's filter before it starts.
		wrappedLoader.addNamesFilter(getNamesFilter());
		wrappedLoader.loadObjects(collection);
	}
}
