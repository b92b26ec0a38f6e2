/*
 * Declares a chainable builder for an index, which the factory starts with the table, name and
 * index method as a String; build() yields the IPostgreIndex. Columns are added through
 * addIndexColumn with objects from IPostgreIndexColumnBuilder.
 */
package com.raldaro.toad.dbmodel.postgre.api.builder;

import com.raldaro.toad.dbmodel.api.builder.IObjectBuilder;
import com.raldaro.toad.dbmodel.postgre.api.postgre.index.IPostgreIndex;
import com.raldaro.toad.dbmodel.postgre.api.postgre.index.IPostgreIndexColumn;
import com.raldaro.toad.dbmodel.postgre.api.postgre.index.PostgreSqlIndexMethod;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.index.PostgreIndexStorageParameters;

public interface IPostgreIndexBuilder extends IObjectBuilder {
   IPostgreIndex build();

   IPostgreIndexBuilder comment(String comment);

   IPostgreIndexBuilder unique(Boolean isUnique);

   IPostgreIndexBuilder tablespace(String tablespace);

   IPostgreIndexBuilder addIndexColumn(IPostgreIndexColumn indexColumn);

   /**
    * Takes the enum form of the index method, alongside the String the factory received.
    */
   IPostgreIndexBuilder method(PostgreSqlIndexMethod.PostgreSqlIndexMethodEnum method);

   IPostgreIndexBuilder concurrently(Boolean concurrently);

   IPostgreIndexBuilder predicate(String predicate);

   /**
    * Takes the concrete PostgreIndexStorageParameters class from the impl package.
    */
   IPostgreIndexBuilder storageParams(PostgreIndexStorageParameters parameters);
}
