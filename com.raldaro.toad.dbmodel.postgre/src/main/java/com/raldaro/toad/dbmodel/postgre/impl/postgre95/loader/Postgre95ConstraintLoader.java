/*
 * Constraint loading for 9.5 is forwarded to a 9.4 constraint loader held by each instance, so
 * both versions read constraints the same way. The names filter is handed to the delegate on every
 * call, just before it fills the collection.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre95.loader;

import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreConstraint;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.PostgreContainedDboLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader.Postgre94ConstraintLoader;

/**
 * Constraints on 9.5 are loaded by the 9.4 loader, with this loader's names filter passed on.
 */
public class Postgre95ConstraintLoader extends PostgreContainedDboLoader<IPostgreConstraint> {
	private static final long serialVersionUID = -1572819030325521301L;

	/**
	 * A single delegate per loader instance, shared by all calls to loadObjects.
	 */
	Postgre94ConstraintLoader wrappedLoader = new Postgre94ConstraintLoader();

	@Override
	public void loadObjects(ContainedDbCollection<IPostgreConstraint> dbkConstraints) throws Exception  {
		// Copying the filter first makes the 9.4 loader honour the same name restriction as this
		// one.
		wrappedLoader.addNamesFilter(getNamesFilter());
		wrappedLoader.loadObjects(dbkConstraints);
	}

}
