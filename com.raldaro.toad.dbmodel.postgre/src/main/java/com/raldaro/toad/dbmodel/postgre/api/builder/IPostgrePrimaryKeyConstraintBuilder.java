/*
 * Declares a builder for a primary key constraint, obtained from the factory's pk method, with
 * build() yielding the constraint.
 */
package com.raldaro.toad.dbmodel.postgre.api.builder;

import com.raldaro.toad.dbmodel.api.builder.IObjectBuilder;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgrePrimaryKeyConstraint;

public interface IPostgrePrimaryKeyConstraintBuilder extends IObjectBuilder {

	IPostgrePrimaryKeyConstraint build();

}
