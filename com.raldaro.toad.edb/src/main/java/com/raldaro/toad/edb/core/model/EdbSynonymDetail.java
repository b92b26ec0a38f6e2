/*
 * Detail object for synonyms, reusing the PostgreSQL detail with the object type fixed to synonym.
 */
package com.raldaro.toad.edb.core.model;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.model.Dbo;
import com.raldaro.toad.postgre.model.detail.PostgreSqlDetail;

public class EdbSynonymDetail extends PostgreSqlDetail {
	public EdbSynonymDetail(Dbo dbo) {
		super(dbo, DatabaseObjectType.SYNONYM);
	}
}
