/*
 * Builder that yields the PostgreSQL procedure type; parameters sets the sorted parameter set and
 * returns the builder for chaining.
 */
package com.raldaro.toad.dbmodel.edb.api.builder;

import com.raldaro.toad.dbmodel.api.builder.IObjectBuilder;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreProcedure;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreRoutineParameter;

import java.util.SortedSet;

public interface IEdbProcedureBuilder extends IObjectBuilder {

	@Override
	IPostgreProcedure build();

	IEdbProcedureBuilder parameters(SortedSet<IPostgreRoutineParameter> parameters);

}
