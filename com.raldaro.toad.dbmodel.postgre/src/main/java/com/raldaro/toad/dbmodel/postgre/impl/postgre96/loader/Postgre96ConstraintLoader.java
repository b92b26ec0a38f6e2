/*
 * Loads constraints into the given collection by delegating to a Postgre94ConstraintLoader held in
 * a field.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre96.loader;

import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreConstraint;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.PostgreContainedDboLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader.Postgre94ConstraintLoader;

public class Postgre96ConstraintLoader extends
		PostgreContainedDboLoader<IPostgreConstraint> {
	private static final long serialVersionUID = -1572819030325521301L;

	/**
	 * Created with this loader and reused on every loadObjects call of the same instance.
	 */
	Postgre94ConstraintLoader wrappedLoader = new Postgre94ConstraintLoader();

	@Override
	public void loadObjects(
			ContainedDbCollection<IPostgreConstraint> collection)
			throws Exception {
		// The wrapped loader keeps its own filter, so this loader's names filter is handed over first.
		wrappedLoader.addNamesFilter(getNamesFilter());
		// Exceptions from the wrapped load pass through to the caller unchanged.
		wrappedLoader.loadObjects(collection);
	}
}
