/*
 * Reuses the 5.6 global user privilege loading and builds a MySQL 5.7 privilege object for each
 * grant.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql57.loader;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.EMySqlPrivilegeType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlUserPrivilege;
import com.raldaro.toad.dbmodel.mysql.impl.mysql56.loader.MySql56UserPrivilegeLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql57.user.MySql57UserPrivilege;

/**
 * MySQL Server 5.7 user privileges loader
 * 
 */
public class MySql57UserPrivilegeLoader extends MySql56UserPrivilegeLoader {
	
	private static final long serialVersionUID = 8188420050839878665L;

	@Override
	protected IMySqlUserPrivilege getModel(EMySqlPrivilegeType type, String proxyUser, String proxyHost, IDbModel dbModel){
		// The model goes first, followed by the type and then proxyUser and proxyHost as given.
		return new MySql57UserPrivilege(dbModel, type, proxyUser, proxyHost);
	}
	
}
