/*
 * Plugs MySQL 5.7 column privilege objects into the inherited 5.6 loading. Only the way each
 * privilege object is constructed differs.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql57.loader;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.EMySqlPrivilegeType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlColumnPrivilege;
import com.raldaro.toad.dbmodel.mysql.impl.mysql56.loader.MySql56ColumnPrivilegeLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql57.user.MySql57ColumnPrivilege;

/**
 * MySQL Server 5.7 column privileges loader
 * 
 */
public class MySql57ColumnPrivilegeLoader extends MySql56ColumnPrivilegeLoader {
	
	private static final long serialVersionUID = 8374059233346353851L;

	@Override
	protected IMySqlColumnPrivilege getModel(EMySqlPrivilegeType type, String schema, String table, String column, String grantor, String grantee, IDbModel dbModel) {
		// The constructor takes the model first, then the privilege type, schema, table, column,
		// grantor and grantee in the same order as the parameters.
		return new MySql57ColumnPrivilege(dbModel, type, schema, table, column, grantor, grantee);
	}
	
}
