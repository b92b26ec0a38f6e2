/*
 * Declares a builder for a foreign table, obtained from the factory's foreignTable method, whose
 * build() yields the IPostgreForeignTable.
 */
package com.raldaro.toad.dbmodel.postgre.api.builder;

import com.raldaro.toad.dbmodel.api.builder.IObjectBuilder;
import com.raldaro.toad.dbmodel.postgre.api.postgre.foreigntable.IPostgreForeignTable;

public interface IPostgreForeignTableBuilder extends IObjectBuilder {
   IPostgreForeignTable build();
}
