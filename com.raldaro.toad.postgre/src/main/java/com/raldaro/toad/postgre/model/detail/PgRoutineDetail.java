/*
 * Grantable detail for routines that adds nothing beyond the grant collection and the type passed
 * in.
 */
package com.raldaro.toad.postgre.model.detail;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.model.Dbo;

public class PgRoutineDetail extends PgGrantableDetail {

	public PgRoutineDetail(Dbo dbo, DatabaseObjectType type) {
		super(dbo, type);
	}
}
