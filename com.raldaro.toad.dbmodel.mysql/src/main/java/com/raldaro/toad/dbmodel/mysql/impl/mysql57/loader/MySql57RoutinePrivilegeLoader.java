/*
 * Reuses the 5.6 routine privilege loading and builds a MySQL 5.7 privilege object for each
 * routine grant the inherited loader reads.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql57.loader;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.EMySqlPrivilegeType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlRoutinePrivilege;
import com.raldaro.toad.dbmodel.mysql.impl.mysql56.loader.MySql56RoutinePrivilegeLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql57.user.MySql57RoutinePrivilege;

/**
 * MySQL Server 5.7 routine privileges loader
 * 
 */
public class MySql57RoutinePrivilegeLoader extends MySql56RoutinePrivilegeLoader {
	
	private static final long serialVersionUID = 3005120629147294019L;

	@Override
	protected IMySqlRoutinePrivilege getModel(EMySqlPrivilegeType type, String schema, String objectName, String objectType, String grantor, String grantee, IDbModel dbModel){
		// The model comes first. The type, schema, object name, object type, grantor and grantee
		// follow in parameter order.
		return new MySql57RoutinePrivilege(dbModel, type, schema, objectName, objectType, grantor, grantee);
	}
	
}
