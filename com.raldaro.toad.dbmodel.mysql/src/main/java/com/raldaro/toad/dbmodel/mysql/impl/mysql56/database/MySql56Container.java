/*
 * Container type for the MySQL 5.6 model. It adds no state to the 5.5 container; it only narrows
 * the type of the owning model it reports.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql56.database;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.mysql.api.mysql56.IMySql56DbModel;
import com.raldaro.toad.dbmodel.mysql.api.mysql56.database.IMySql56Container;
import com.raldaro.toad.dbmodel.mysql.impl.mysql55.database.MySql55Container;

public class MySql56Container extends MySql55Container implements IMySql56Container {
  private static final long serialVersionUID = 3220943562923132740L;

  public MySql56Container(final String aName, final IDbModel aDbModel) {
    super(aName, aDbModel);
  }

  @Override
  public IMySql56DbModel getDbModel() {
    // The cast assumes the container was constructed with a model implementing IMySql56DbModel,
    // such as MySql56DbModel. Any other model makes this throw ClassCastException.
    return (IMySql56DbModel) super.getDbModel();
  }

}
