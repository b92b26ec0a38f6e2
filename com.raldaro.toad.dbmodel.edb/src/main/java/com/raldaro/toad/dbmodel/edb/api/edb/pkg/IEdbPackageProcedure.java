/*
 * A procedure held inside a package: a contained object with a sorted parameter set and a copy of
 * its own type.
 */
package com.raldaro.toad.dbmodel.edb.api.edb.pkg;

import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreRoutineParameter;

import java.util.SortedSet;

public interface IEdbPackageProcedure extends IContainedObject {

	@Override
	IEdbPackageProcedure getCopy();

	SortedSet<IPostgreRoutineParameter> getParameters();

}
