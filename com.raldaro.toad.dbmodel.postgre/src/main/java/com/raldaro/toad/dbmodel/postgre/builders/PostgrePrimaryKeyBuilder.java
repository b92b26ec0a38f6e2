/*
 * Holds the three required values of a primary key constraint (name, table name and container),
 * all final and non-null, so every build() returns a new PostgrePrimaryKeyConstraint with
 * identical values. Both the class and its constructor are package-private, so only code in this
 * package can create the builder.
 */
package com.raldaro.toad.dbmodel.postgre.builders;

import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.postgre.api.builder.IPostgrePrimaryKeyConstraintBuilder;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgrePrimaryKeyConstraint;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.constraint.PostgrePrimaryKeyConstraint;

import java.util.Objects;

class PostgrePrimaryKeyBuilder implements IPostgrePrimaryKeyConstraintBuilder {

	private final IContainer container;
	private final String name;
	private final String tableName;
	
	PostgrePrimaryKeyBuilder(String name, String tableName, IContainer container) {
		Objects.requireNonNull(name);
		Objects.requireNonNull(tableName);
		Objects.requireNonNull(container);
		this.container = container;
		this.name = name;
		this.tableName = tableName;
	}
	
	@Override
	public IPostgrePrimaryKeyConstraint build() {
		return new PostgrePrimaryKeyConstraint(this.name,this.container,this.tableName);
	}

}
