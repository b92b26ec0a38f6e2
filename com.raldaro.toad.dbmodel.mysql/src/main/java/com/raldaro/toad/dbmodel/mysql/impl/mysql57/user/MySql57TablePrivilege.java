/*
 * Represents a table-level privilege for 5.7 by reusing MySql56TablePrivilege unchanged and adding
 * the IMySql57TablePrivilege type.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql57.user;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.EMySqlPrivilegeType;
import com.raldaro.toad.dbmodel.mysql.api.mysql57.user.IMySql57TablePrivilege;
import com.raldaro.toad.dbmodel.mysql.impl.mysql56.user.MySql56TablePrivilege;

public class MySql57TablePrivilege extends MySql56TablePrivilege implements IMySql57TablePrivilege {

    /**
	 * <code>serialVersionUID</code>
	 */
	private static final long serialVersionUID = -4854112555780601586L;

	/**
	 * The six arguments are forwarded in order; no field is added or set here.
	 */
	public MySql57TablePrivilege(IDbModel model, EMySqlPrivilegeType type, String schemaName, String tableName, String userName, String hostName) {
        super(model, type, schemaName, tableName, userName, hostName);
    }
}
