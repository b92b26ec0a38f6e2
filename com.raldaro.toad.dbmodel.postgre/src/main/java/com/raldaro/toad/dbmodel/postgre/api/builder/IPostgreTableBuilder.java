/*
 * Declares a builder for a table, obtained from the factory's table method, whose build() yields
 * the IPostgreTable.
 */
package com.raldaro.toad.dbmodel.postgre.api.builder;

import com.raldaro.toad.dbmodel.api.builder.IObjectBuilder;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.IPostgreTable;

public interface IPostgreTableBuilder extends IObjectBuilder {
   IPostgreTable build();
}
