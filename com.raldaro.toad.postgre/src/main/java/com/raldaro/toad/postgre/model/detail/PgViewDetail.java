/*
 * Queryable detail for a view. accept sends view-detail visitors to their view-specific visit and
 * hands every other visitor to the base class.
 */
package com.raldaro.toad.postgre.model.detail;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.model.Dbo;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.postgre.model.visitor.IPgViewDetailVisitor;

public class PgViewDetail extends PgQueryableDetail {

	public PgViewDetail(Dbo dbo, DatabaseObjectType type) {
		super(dbo, type);
	}

	@Override
	public void accept(IDboVisitor visitor) {
		if (visitor instanceof IPgViewDetailVisitor) {
			((IPgViewDetailVisitor) visitor).visit(this);
		} else {
			super.accept(visitor);
		}
	}
}
