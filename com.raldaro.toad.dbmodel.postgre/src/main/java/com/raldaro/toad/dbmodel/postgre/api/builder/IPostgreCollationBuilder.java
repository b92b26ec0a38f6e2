/*
 * Declares a builder for a PostgreSQL collation, obtained from the factory's collation method,
 * with build() yielding the result.
 */
package com.raldaro.toad.dbmodel.postgre.api.builder;

import com.raldaro.toad.dbmodel.api.builder.IObjectBuilder;
import com.raldaro.toad.dbmodel.postgre.api.postgre.collation.IPostgreCollation;

public interface IPostgreCollationBuilder extends IObjectBuilder {
   IPostgreCollation build();
}
