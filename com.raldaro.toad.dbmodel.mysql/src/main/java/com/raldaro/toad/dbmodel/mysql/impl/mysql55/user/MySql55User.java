/*
 * Models a MySQL 5.5 account identified by host and user name within a model; all of its state and
 * behaviour come from AbstractMySqlUser.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql55.user;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.mysql.api.mysql55.user.IMySql55User;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.user.AbstractMySqlUser;

public class MySql55User extends AbstractMySqlUser implements IMySql55User {

    private static final long serialVersionUID = -6257564098057828888L;

    public MySql55User(String host, String userName, IDbModel model) {
        super(host, userName, model);
    }

}
