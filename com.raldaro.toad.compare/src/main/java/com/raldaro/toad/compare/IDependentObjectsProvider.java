/*
 * Lists the objects that depend on a model across a source and a target container, for the
 * database system it reports.
 */
package com.raldaro.toad.compare;

import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.model.DatabaseSystem;

import java.util.List;

public interface IDependentObjectsProvider {

	public List<IContainedObject> getDependentObjects(IContainedObject model,
			IContainer sourceContainer, IContainer targetContainer);

	public DatabaseSystem getDbSystem();

}
