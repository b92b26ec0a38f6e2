/*
 * Holds a PostgreSQL collation with its lcCollate and lcCtype values as strings, created with
 * model type COLLATION and its oid. createDetail supplies a PostgreSQL detail tagged COLLATION.
 * accept hands a visitor first to the PostgreSQL collation interface, then to the generic
 * collation interface, then to the superclass.
 */
package com.raldaro.toad.postgre.model;

import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.model.ICollation;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboDetail;
import com.raldaro.toad.model.IRenameable;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.visitor.ICollationVisitor;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.postgre.model.detail.PostgreSqlDetail;
import com.raldaro.toad.postgre.model.visitor.IPgCollationVisitor;

public class PgCollation extends AbstractPgOidObject implements IRenameable, ICollation {

	/**
	 * Both values stay null until set, and they are returned as stored, without checks.
	 */
	private String lcCollate = null;
	private String lcCtype = null;

	public PgCollation(final IDbo parent, final IDbStructDef loader, final String name, final long oid) {
		super(parent, loader, name, ModelType.COLLATION, oid);
	}

	@Override
	protected IDboDetail createDetail() {
		return new PostgreSqlDetail(this, DatabaseObjectType.COLLATION);
	}

	public String getLcCollate() {
		return this.lcCollate;
	}

	public String getLcCtype() {
		return this.lcCtype;
	}

	public void setLcCollate(String lcCollate) {
		this.lcCollate = lcCollate;
	}

	public void setLcCtype(String lcCtype) {
		this.lcCtype = lcCtype;
	}

	@Override
	public void accept(IDboVisitor visitor) {
		// A visitor that implements both collation interfaces receives only the PostgreSQL visit.
		if (visitor instanceof IPgCollationVisitor) {
			((IPgCollationVisitor) visitor).visit(this);
		} else if (visitor instanceof ICollationVisitor) {
			((ICollationVisitor) visitor).visit(this);
		} else {
			super.accept(visitor);
		}
	}
}
