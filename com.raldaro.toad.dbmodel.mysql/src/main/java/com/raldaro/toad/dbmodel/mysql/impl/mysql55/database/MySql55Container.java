/*
 * MySQL 5.5 container that adds only a narrower getDbModel return type.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql55.database;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.mysql.api.mysql55.IMySql55DbModel;
import com.raldaro.toad.dbmodel.mysql.api.mysql55.database.IMySql55Container;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.database.MySqlContainer;

public class MySql55Container extends MySqlContainer implements IMySql55Container
{
    private static final long serialVersionUID = 3220943552923132740L;

    public MySql55Container(String name, IDbModel dbModel)
    {
        super(name, dbModel);
    }

    /**
     * The cast throws ClassCastException if the model passed to the constructor is not an
     * IMySql55DbModel.
     */
    @Override
    public IMySql55DbModel getDbModel()
    {
        return (IMySql55DbModel) super.getDbModel();
    }
}
