/*
 * Declares a builder for a unique constraint, obtained from the factory's unique method, with
 * build() yielding the constraint.
 */
package com.raldaro.toad.dbmodel.postgre.api.builder;

import com.raldaro.toad.dbmodel.api.builder.IObjectBuilder;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreUniqueConstraint;

public interface IPostgreUniqueConstraintBuilder extends IObjectBuilder {

	IPostgreUniqueConstraint build();

}
