/*
 * Declares a builder for a PostgreSQL check constraint, obtained from the factory's check method,
 * whose single build() call yields the constraint.
 */
package com.raldaro.toad.dbmodel.postgre.api.builder;

import com.raldaro.toad.dbmodel.api.builder.IObjectBuilder;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreCheckConstraint;

public interface IPostgreCheckConstraintBuilder extends IObjectBuilder {

	IPostgreCheckConstraint build();

}
