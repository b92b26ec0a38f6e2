/*
 * Holds a routine argument of an aggregate that carries an ordered flag;
 * PgAggregate.getNormalRoutineArguments keeps only the arguments whose flag is false.
 */
package com.raldaro.toad.postgre.model;

import com.raldaro.toad.model.IDataTypeMetadata;
import com.raldaro.toad.model.ISqlRoutine;
import com.raldaro.toad.model.RoutineArgument;

public class PgAggregateArgument extends PgRoutineArgument {

	private Boolean isOrdered;

	public PgAggregateArgument(ISqlRoutine routine, String name, RoutineArgument.ArgumentMode mode, String type,
			IDataTypeMetadata dataTypeMetadata) {
		super(routine, name, mode, type, dataTypeMetadata);
		// The five-argument constructor marks the argument as not ordered, so it counts as a
		// normal argument.
		isOrdered = Boolean.FALSE;
	}

	public PgAggregateArgument(ISqlRoutine routine, String name, RoutineArgument.ArgumentMode mode, String type,
			IDataTypeMetadata dataTypeMetadata, Boolean isOrdered) {
		super(routine, name, mode, type, dataTypeMetadata);
		// The flag is stored exactly as given, including null.
		this.isOrdered = isOrdered;
	}

	public Boolean getIsOrdered() {
		return isOrdered;
	}

	public void setIsOrdered(Boolean isOrdered) {
		this.isOrdered = isOrdered;
	}
}
