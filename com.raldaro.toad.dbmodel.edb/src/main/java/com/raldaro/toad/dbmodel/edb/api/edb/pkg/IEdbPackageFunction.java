/*
 * A function held inside a package: a contained object with a sorted parameter set, a return data
 * type and a typed copy.
 */
package com.raldaro.toad.dbmodel.edb.api.edb.pkg;

import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreRoutineParameter;

import java.util.SortedSet;

public interface IEdbPackageFunction extends IContainedObject {

	@Override
	IEdbPackageFunction getCopy();

	SortedSet<IPostgreRoutineParameter> getParameters();

	String getReturnDataType();

}
