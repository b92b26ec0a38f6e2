/*
 * Adds the GRANT collection to the PostgreSQL detail for objects that carry grants. The routine
 * and queryable details extend it.
 */
package com.raldaro.toad.postgre.model.detail;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.model.Dbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.postgre.model.PgGrant;

public class PgGrantableDetail extends PostgreSqlDetail {
	public PgGrantableDetail(Dbo dbo, DatabaseObjectType type) {
		super(dbo, type);
	}

	public IDboCollection<PgGrant> getGrants() {
		return this.getCollection(ModelType.GRANT);
	}
}
