/*
 * Models a table constraint whose column list is parsed from its SQL definition text.
 * setDefinition stores the text, takes the span inside its first pair of parentheses, splits it on
 * commas and unquotes each trimmed part through the connector's text helper. createDataset and
 * PgColumn.isUniqueColumn read the resulting list. The owner is resolved through OwnerableHelper,
 * and invalidate reloads the constraint and column collections under both the parent and the
 * owner.
 */
package com.raldaro.toad.postgre.model;

import com.raldaro.toad.core.OwnerableHelper;
import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.execution.dataset.IDataset;
import com.raldaro.toad.execution.dataset.LocalDataset;
import com.raldaro.toad.model.ConstraintType;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboDetail;
import com.raldaro.toad.model.IOwner;
import com.raldaro.toad.model.IRenameable;
import com.raldaro.toad.model.ISqlTable;
import com.raldaro.toad.model.IUniqueConstraint;
import com.raldaro.toad.model.LoadType;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.Owner;
import com.raldaro.toad.model.visitor.IConstraintVisitor;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.model.visitor.IOwnerableVisitor;
import com.raldaro.toad.model.visitor.IUniqueConstraintVisitor;
import com.raldaro.toad.postgre.model.detail.PostgreSqlDetail;
import com.raldaro.toad.postgre.model.options.Deferrable;
import com.raldaro.toad.postgre.model.options.OnDelete;
import com.raldaro.toad.postgre.model.options.OnUpdate;
import com.raldaro.toad.postgre.model.visitor.IPgConstraintVisitor;
import com.raldaro.toad.util.string.brackets.BracketsPair;
import com.raldaro.toad.util.string.brackets.BracketsPairsHelper;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

public class PgConstraint extends AbstractPgOidObject implements IUniqueConstraint, IRenameable {
	/**
	 * Each entry is a one-element array holding one column name. getColumnNames returns this list
	 * itself, so callers share it rather than getting a copy.
	 */
	protected final List<String[]> columnNames = new ArrayList<>();
	private ConstraintType constraintType;
	private Deferrable deferrable;
	protected String definition;
	private String index;
	private OnDelete onDelete;
	private OnUpdate onUpdate;
	private final String ownerName;
	private final ModelType ownerModelType;

	public PgConstraint(final IDbo parent, final IDbStructDef loader, final String name, final long oid,
			String ownerName, ModelType ownerModelType) {
		super(parent, loader, name, ModelType.CONSTRAINT, oid);
		this.ownerName = ownerName;
		this.ownerModelType = ownerModelType;
	}

	@Override
	protected IDboDetail createDetail() {
		return new PostgreSqlDetail(this, DatabaseObjectType.CONSTRAINT);
	}

	public IDataset createDataset() {
		IDataset ds = new LocalDataset(getConnector());
		ds.addColumn("Position", Types.VARCHAR, 255L, 0L, true);
		ds.addColumn("Column name", Types.VARCHAR, 255L, 0L, true);
		// Positions count from 1 in list order, and only the first element of each entry is shown.
		int idx = 1;

		for (final String[] col : getColumnNames()) {
			ds.append(new Object[] { Integer.valueOf(idx), col[0] });
			idx++;
		}

		return ds;
	}

	public List<String[]> getColumnNames() {
		return this.columnNames;
	}

	// Text between the first "(" and its matching ")" of the definition
	private String getColumnNamesListing(String sqlDefinition) {
		// Example: "UNIQUE (a, \"B\")" gives "a, \"B\"". A definition with no matching ")" gives
		// the rest of the text, and a null definition throws NullPointerException.
		int begin = sqlDefinition.indexOf("(");
		BracketsPair pair = BracketsPairsHelper.getBracketPair(sqlDefinition, begin);
		// begin + 1 skips the opening parenthesis, and the closing offset is exclusive in
		// substring, so neither bracket ends up in the result.
		return sqlDefinition.substring(begin + 1, pair == null ? sqlDefinition.length() : pair.getClosingOffset());
	}

	@Override
	public ConstraintType getConstraintType() {
		return this.constraintType;
	}

	public Deferrable getDeferrable() {
		return this.deferrable;
	}

	public String getDefinition() {
		return definition;
	}

	/**
	 * Subclasses wrap this text; PgCheckConstraint adds the CHECK keyword and parentheses.
	 */
	protected String getDefinitionScript() {
		return getDefinition();
	}

	public String getIndexName() {
		return index;
	}

	public OnDelete getOnDelete() {
		return onDelete;
	}

	public OnUpdate getOnUpdate() {
		return this.onUpdate;
	}

	public IOwner getOwner() {
		// Unlike PgColumn, the owner's model type here is the one given at construction.
		return new Owner(getParent().getName(), getParent().getType(), getParentName(), ownerModelType);
	}

	@Override
	public String getParentName() {
		return this.ownerName;
	}

	@Override
	public ISqlTable getQueryable() {
		// This returns null when no owner is found.
		return (ISqlTable) OwnerableHelper.findOwner(this).orElse(null);
	}

	public boolean isApplicable() {
		return true;
	}

	public void setConstraintType(ConstraintType value) {
		this.constraintType = value;
	}

	public void setDeferrable(Deferrable value) {
		this.deferrable = value;
	}

	public void setDefinition(String definition) {
		this.definition = definition;
		// The list is cleared first, so a second call replaces the columns instead of appending to
		// them.
		this.columnNames.clear();

		// For example, UNIQUE (id, "Name") splits into id and "Name", each trimmed and passed to
		// makeUnquoted. Empty parentheses still give one entry, because splitting an empty string
		// yields one empty part.
		for (final String part : getColumnNamesListing(definition).split(",")) {
			this.columnNames.add(new String[] { getConnector().getTextHelper().makeUnquoted(part.trim()) });
		}
	}

	public void setIndexName(String value) {
		this.index = value;
	}

	public void setOnDelete(OnDelete value) {
		this.onDelete = value;
	}

	public void setOnUpdate(OnUpdate value) {
		this.onUpdate = value;
	}

	@Override
	public void accept(IDboVisitor visitor) {
		// The checks run from most to least specific: PostgreSQL constraint, unique constraint,
		// constraint, then ownerable. A visitor gets only the first interface it matches.
		if (visitor instanceof IPgConstraintVisitor) {
			((IPgConstraintVisitor) visitor).visit(this);
		} else if (visitor instanceof IUniqueConstraintVisitor) {
			((IUniqueConstraintVisitor) visitor).visit(this);
		} else if (visitor instanceof IConstraintVisitor) {
			((IConstraintVisitor) visitor).visit(this);
		} else if (visitor instanceof IOwnerableVisitor) {
			((IOwnerableVisitor) visitor).visit(this);
		} else {
			super.accept(visitor);
		}
	}

	@Override
	public void invalidate() {
		// The constraint and column collections are reloaded lazily under the parent and, when an
		// owner is found, under its detail, before the superclass invalidate runs.
		getParent().getCollection(getType()).load(LoadType.RELOAD_LAZY);
		getParent().getCollection(ModelType.COLUMN).load(LoadType.RELOAD_LAZY);
		OwnerableHelper.findOwner(this).ifPresent(table -> {
			table.getDetail().getCollection(getType()).load(LoadType.RELOAD_LAZY);
			table.getDetail().getCollection(ModelType.COLUMN).load(LoadType.RELOAD_LAZY);
		});
		super.invalidate();
	}
}
