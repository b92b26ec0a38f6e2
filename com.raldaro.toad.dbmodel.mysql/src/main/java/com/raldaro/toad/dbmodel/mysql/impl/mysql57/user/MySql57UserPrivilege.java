/*
 * Represents a global user privilege for 5.7 by reusing MySql56UserPrivilege as is; it adds no
 * fields and no 5.7 interface.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql57.user;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.EMySqlPrivilegeType;
import com.raldaro.toad.dbmodel.mysql.impl.mysql56.user.MySql56UserPrivilege;

public class MySql57UserPrivilege extends MySql56UserPrivilege {

    /**
	 * <code>serialVersionUID</code>
	 */
	private static final long serialVersionUID = 3219991380723902931L;

	/**
	 * Type, user name and host name are forwarded unchanged.
	 */
	public MySql57UserPrivilege(IDbModel model, EMySqlPrivilegeType type, String userName, String hostname) {
        super(model,type,userName,hostname);
    }
}
