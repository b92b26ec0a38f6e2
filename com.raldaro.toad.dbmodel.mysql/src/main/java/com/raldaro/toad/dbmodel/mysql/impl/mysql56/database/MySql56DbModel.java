/*
 * Database model for MySQL 5.6. It is constructed with the label "MySql 5.6" and a connector,
 * creates and registers 5.6 containers, and reports the shared MySQL 5.6 platform instance.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql56.database;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.mysql.api.mysql56.IMySql56DbModel;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.database.MySqlContainer;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.database.MySqlDbModel;
import com.raldaro.toad.dbmodel.mysql.platform.MySql56Platform;
import com.raldaro.toad.dbmodel.platform.IPlatform;

public class MySql56DbModel extends MySqlDbModel implements IMySql56DbModel {
  private static final long serialVersionUID = -4715834128442873691L;

  public MySql56DbModel(final IConnector aConnector) {
    super("MySql 5.6", aConnector);
  }

  @Override
  public IContainer newContainer(final String aName) {
    // The container is created with this model as its owner and is stored in the container map
    // under its own name. The caller gets back the same object that was registered.
    final MySqlContainer container = new MySql56Container(aName, this);
    this.getContainers().put(container.getName(), container);
    return container;
  }

  public IPlatform getPlatform() { return MySql56Platform.getInstance(); }
}
