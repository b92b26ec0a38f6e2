/*
 * Declares a builder for one index column. Unlike the other builders declared alongside it, it
 * does not extend IObjectBuilder. Its chained settings cover collation, operator class, sort
 * direction, expression and nulls placement before build().
 */
package com.raldaro.toad.dbmodel.postgre.api.builder;

import com.raldaro.toad.dbmodel.postgre.api.postgre.index.IPostgreIndexColumn;
import com.raldaro.toad.dbmodel.postgre.api.postgre.index.IndexNullsPosition;

public interface IPostgreIndexColumnBuilder {
   IPostgreIndexColumn build();

   IPostgreIndexColumnBuilder collation(String collation);

   IPostgreIndexColumnBuilder opClass(String opClass);

   IPostgreIndexColumnBuilder ascending(Boolean ascending);

   IPostgreIndexColumnBuilder expression(String expression);

   IPostgreIndexColumnBuilder nullsPosition(IndexNullsPosition nullsPosition);
}
