/*
 * Aggregate extension holding the aggregate's parallel setting as a Parallel value.
 */
package com.raldaro.toad.dbmodel.postgre.api.postgre.aggregate;

import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.Parallel;

public interface IPostgreParallelAggregateExtension extends IAggregateExtension
{

	Parallel getParallel();

	void setParallel(Parallel value);

}
