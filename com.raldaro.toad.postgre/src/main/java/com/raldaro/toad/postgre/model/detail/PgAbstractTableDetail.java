/*
 * Shared base for table-like details. It adds constraint and index collections to the queryable
 * detail and finds the primary key by scanning the constraints. Subclasses supply loadWrapped,
 * which returns the container that holds the loaded object.
 */
package com.raldaro.toad.postgre.model.detail;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.model.ConstraintType;
import com.raldaro.toad.model.Dbo;
import com.raldaro.toad.model.IConstraint;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.postgre.model.PgConstraint;
import com.raldaro.toad.postgre.model.PgIndex;

public abstract class PgAbstractTableDetail extends PgQueryableDetail implements IPgAbstractTableDetail {

	public PgAbstractTableDetail(Dbo dbo, DatabaseObjectType type) {
		super(dbo, type);
	}

	@Override
	public abstract IContainer loadWrapped();

	/**
	 * Replaces the empty constraint collection of the queryable base with this detail's CONSTRAINT
	 * collection.
	 */
	@Override
	public IDboCollection<PgConstraint> getConstraints()
	{
		return this.getCollection(ModelType.CONSTRAINT);
	}

	public IDboCollection<PgIndex> getIndexes()
	{
		return this.getCollection(ModelType.INDEX);
	}

	/**
	 * Returns the first constraint whose type is PRIMARY_KEY, or null when there is none. The cast
	 * assumes each constraint is a PgConstraint.
	 */
	@Override
	public PgConstraint getPrimaryKey() {
		for (IConstraint c : this.getConstraints()) {
			if (ConstraintType.PRIMARY_KEY == c.getConstraintType()) {
				return (PgConstraint)c;
			}
		}
		return null;
	}
}
