/*
 * Supplies the PostgreSQL 12 loaders by inheriting every loader from the version 11 provider
 * except the table loader, which becomes Postgre12TableLoader.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre12.loader;

import com.raldaro.toad.dbmodel.postgre.api.postgre.table.IPostgreTable;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.PostgreContainedDboLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre11.loader.Postgre11LoaderProvider;

public class Postgre12LoaderProvider extends Postgre11LoaderProvider {

  @Override
  protected PostgreContainedDboLoader<IPostgreTable> getTableLoader() {
    return new Postgre12TableLoader();
  }

}
