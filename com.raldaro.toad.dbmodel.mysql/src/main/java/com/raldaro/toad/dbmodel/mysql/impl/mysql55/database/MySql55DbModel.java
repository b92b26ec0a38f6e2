/*
 * MySQL 5.5 database model that names itself "MySql 5.5", creates schemas as MySql55Container
 * objects and reports the MySql55Platform singleton as its platform.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql55.database;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.mysql.api.mysql55.IMySql55DbModel;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.database.MySqlContainer;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.database.MySqlDbModel;
import com.raldaro.toad.dbmodel.mysql.platform.MySql55Platform;
import com.raldaro.toad.dbmodel.platform.IPlatform;

public class MySql55DbModel extends MySqlDbModel implements IMySql55DbModel
{
    private static final long serialVersionUID = -6319565657971065802L;

    public MySql55DbModel(IConnector connector)
    {
        super("MySql 5.5", connector);
    }

    @Override
    public IContainer newContainer(String name)
    {
        // The model passes itself as the container's model, which satisfies the cast in
        // MySql55Container.getDbModel.
        MySqlContainer schema = new MySql55Container(name, this);

        // The schema is stored under its own name before being returned.
        getContainers().put(schema.getName(), schema);
        return schema;
    }

    public IPlatform getPlatform()
    {
        return MySql55Platform.getInstance();
    }
}
