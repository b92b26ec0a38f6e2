/*
 * Detail for a role that exposes its ROLE_ROLE and PRIVILEGE collections. It extends DboDetail
 * directly, so it has no wrapped-object loading.
 */
package com.raldaro.toad.postgre.model.detail;

import com.raldaro.toad.model.Dbo;
import com.raldaro.toad.model.DboDetail;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.postgre.model.PgPrivilege;
import com.raldaro.toad.postgre.model.PgRoleRole;

public class PgRoleDetail extends DboDetail {

	public PgRoleDetail(Dbo dbo) {
		super(dbo);
	}

	public IDboCollection<PgRoleRole> getRoles() {
		return this.getCollection(ModelType.ROLE_ROLE);
	}


	public IDboCollection<PgPrivilege> getPrivileges() {
		return this.getCollection(ModelType.PRIVILEGE);
	}
}
