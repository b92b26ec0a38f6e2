/*
 * Aggregate parameter: a routine parameter made writable, plus a flag telling whether it is
 * ordered.
 */
package com.raldaro.toad.dbmodel.postgre.api.postgre.aggregate;

import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreRoutineParameter;

public interface IPostgreAggregateParameter extends IPostgreRoutineParameter
{

	/**
	 * The flag is a boxed Boolean, so it may also be null.
	 */
	Boolean getIsOrdered();

	void setIsOrdered(Boolean in);

	void setName(String value);

	void setDatatypeName(String value);

	void setParameterMode(ParameterMode value);

	void setDefaultValue(String value);

}
