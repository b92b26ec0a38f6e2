/*
 * Reuses the 5.6 database privilege loading and only swaps in MySQL 5.7 privilege objects, one per
 * type, schema, grantor and grantee supplied by the inherited loader.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql57.loader;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.EMySqlPrivilegeType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlDbPrivilege;
import com.raldaro.toad.dbmodel.mysql.impl.mysql56.loader.MySql56DbPrivilegeLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql57.user.MySql57DbPrivilege;

public class MySql57DbPrivilegeLoader extends MySql56DbPrivilegeLoader {

	private static final long serialVersionUID = 2370331109220708035L;
	
	@Override
	protected IMySqlDbPrivilege getModel(EMySqlPrivilegeType type, String schema, String grantor, String grantee, IDbModel dbModel) {
		// The model is passed first, ahead of the other arguments in their parameter order.
		return new MySql57DbPrivilege(dbModel, type, schema, grantor, grantee);
	}
	
}
