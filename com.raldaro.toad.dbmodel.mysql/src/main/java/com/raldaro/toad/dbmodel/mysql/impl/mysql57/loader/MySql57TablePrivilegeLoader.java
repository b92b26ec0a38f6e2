/*
 * Reuses the 5.6 table privilege loading and only changes the class of the object built for each
 * table grant.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql57.loader;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.EMySqlPrivilegeType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlTablePrivilege;
import com.raldaro.toad.dbmodel.mysql.impl.mysql56.loader.MySql56TablePrivilegeLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql57.user.MySql57TablePrivilege;

/**
 * MySQL Server 5.7 table privileges loader
 * 
 *
 */
public class MySql57TablePrivilegeLoader extends MySql56TablePrivilegeLoader {

	private static final long serialVersionUID = -1508999295806594538L;	
	
	@Override
	protected IMySqlTablePrivilege getModel(EMySqlPrivilegeType type, String schema, String objectName, String grantor, String grantee, IDbModel dbModel){
		// The model comes first, then the type, schema, table name, grantor and grantee in
		// parameter order.
		return new MySql57TablePrivilege(dbModel, type, schema, objectName, grantor, grantee);
	}
	
}
