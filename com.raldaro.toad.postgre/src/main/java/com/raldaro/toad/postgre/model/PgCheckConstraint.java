/*
 * Models a CHECK constraint on top of the general constraint. Its definition text serves as the
 * search condition and is stored without column-name parsing. The script and dataset views show
 * that condition instead of a column list.
 */
package com.raldaro.toad.postgre.model;

import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.execution.dataset.IDataset;
import com.raldaro.toad.execution.dataset.LocalDataset;
import com.raldaro.toad.model.ICheckConstraint;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.visitor.ICheckConstraintVisitor;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.postgre.model.visitor.IPgCheckConstraintVisitor;

import java.sql.Types;

public class PgCheckConstraint extends PgConstraint implements ICheckConstraint {

	public PgCheckConstraint(IDbo parent, IDbStructDef loader, String name, long oid, String ownerName,
			ModelType ownerModelType) {
		super(parent, loader, name, oid, ownerName, ownerModelType);
	}

	@Override
	public IDataset createDataset() {
		IDataset ds = new LocalDataset(getConnector());
		// This replaces the position and column-name listing of PgConstraint with a single text
		// column holding one row.
		ds.addColumn("Constraint text", Types.VARCHAR, 255L, 0L, true);
		ds.append(new Object[] { getSearchCondition() });
		return ds;
	}

	@Override
	protected String getDefinitionScript() {
		// For example, a definition of x > 0 yields CHECK (x > 0), and a null definition yields
		// CHECK (null) through StringBuilder.append.
		return new StringBuilder("CHECK (").append(super.getDefinitionScript()).append(")").toString();
	}

	public String getSearchCondition() {
		return getDefinition();
	}

	@Override
	public void setDefinition(String value) {
		// This overrides the parent setter to store the text only. The parenthesis scan and comma
		// split of PgConstraint never run, so the column-name list is left unchanged.
		this.definition = value;
	}

	@Override
	public void accept(IDboVisitor visitor) {
		if (visitor instanceof IPgCheckConstraintVisitor) {
			((IPgCheckConstraintVisitor) visitor).visit(this);
		} else if (visitor instanceof ICheckConstraintVisitor) {
			((ICheckConstraintVisitor) visitor).visit(this);
		} else {
			super.accept(visitor);
		}
	}
}
