/*
 * Represents a column-level privilege for the 5.7 model by reusing MySql56ColumnPrivilege
 * unchanged and adding only the IMySql57ColumnPrivilege type, so 5.7 code can refer to column
 * grants through its own interface.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql57.user;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.EMySqlPrivilegeType;
import com.raldaro.toad.dbmodel.mysql.api.mysql57.user.IMySql57ColumnPrivilege;
import com.raldaro.toad.dbmodel.mysql.impl.mysql56.user.MySql56ColumnPrivilege;

public class MySql57ColumnPrivilege extends MySql56ColumnPrivilege implements IMySql57ColumnPrivilege {

    /**
	 * <code>serialVersionUID</code>
	 */
	private static final long serialVersionUID = 3708674721534574971L;

	/**
	 * All seven arguments go to the parent constructor in the same order; nothing is checked or
	 * stored here.
	 */
	public MySql57ColumnPrivilege(IDbModel model, EMySqlPrivilegeType type, String schemaName, String tableName, String columnName, String userName, String hostname) {
        super(model, type, schemaName, tableName, columnName, userName, hostname);
    }
}
