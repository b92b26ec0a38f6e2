/*
 * Models a schema-level privilege for 5.7 by handing everything to MySql56DbPrivilege and adding
 * the IMySql57DbPrivilege type, with no state or behaviour of its own.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql57.user;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.EMySqlPrivilegeType;
import com.raldaro.toad.dbmodel.mysql.api.mysql57.user.IMySql57DbPrivilege;
import com.raldaro.toad.dbmodel.mysql.impl.mysql56.user.MySql56DbPrivilege;

public class MySql57DbPrivilege extends MySql56DbPrivilege implements IMySql57DbPrivilege {

    /**
	 * <code>serialVersionUID</code>
	 */
	private static final long serialVersionUID = -5288227183852566658L;

	/**
	 * All five arguments are forwarded unchanged; nothing is checked or stored here.
	 */
	public MySql57DbPrivilege(IDbModel model, EMySqlPrivilegeType type, String schemaName, String userName, String host) {
        super(model, type, schemaName, userName, host);
    }
}
