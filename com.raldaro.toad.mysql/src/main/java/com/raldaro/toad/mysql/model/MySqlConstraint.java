/*
 * Models a MySQL table constraint: its type, column name arrays, index name, match option, ON
 * DELETE and ON UPDATE actions and the referenced schema, table and constraint, all set after
 * construction. The owning table's name is fixed at construction and feeds the owner, the parent
 * name, equality and hashing. Visitors are dispatched from the most specific interface down, and
 * invalidation lazily reloads the constraint and column collections of the parent and of the
 * owning table.
 */
package com.raldaro.toad.mysql.model;

import com.raldaro.toad.core.OwnerableHelper;
import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.model.ConstraintType;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboDetail;
import com.raldaro.toad.model.IOwner;
import com.raldaro.toad.model.ISqlTable;
import com.raldaro.toad.model.LoadType;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.Owner;
import com.raldaro.toad.model.visitor.IConstraintVisitor;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.model.visitor.IOwnerableVisitor;
import com.raldaro.toad.model.visitor.IUniqueConstraintVisitor;
import com.raldaro.toad.mysql.model.detail.MySqlConstraintDetail;
import com.raldaro.toad.mysql.model.options.OnDelete;
import com.raldaro.toad.mysql.model.options.OnUpdate;
import com.raldaro.toad.mysql.model.visitor.IMySqlConstraintVisitor;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MySqlConstraint extends AbstractMySqlObject implements IMySqlConstraint {
	
	/**
	 * Shared by all instances and returned while columnNames is null, so anything added to it
	 * would show up for every such constraint.
	 */
	private static final ArrayList<String[]> EMPTY_COLUMN_NAMES = new ArrayList<String[]>();

	/**
	 * Null until setColumnNames runs; setColumnNames stores the caller's list itself rather than a
	 * copy.
	 */
	private List<String[]> columnNames = null;
	private ConstraintType constraintType;
	private String index;
	private String matchOption;
	private OnDelete onDelete;
	private OnUpdate onUpdate;
	/**
	 * Name of the owning table, fixed at construction; getOwner types it as a TABLE, and equals
	 * and hashCode include it.
	 */
	private final String ownerName;
	private String referencedConstraintName;
	private String referencedConstraintSchemaName;
	private String referencedTableName;
	
	public MySqlConstraint(IDbo dbo, IDbStructDef dbStructDef, String name, String owner) {
		super(dbo, dbStructDef, name, ModelType.CONSTRAINT);
		ownerName = owner;
	}

	/**
	 * @param columnNames
	 *            the columnNames to set
	 */
	@Override
	public void setColumnNames(List<String[]> columnNames) {
		this.columnNames = columnNames;
	}

	/**
	 * @return the columnNames
	 */
	@Override
	public List<String[]> getColumnNames() {
		return columnNames == null ? EMPTY_COLUMN_NAMES : columnNames;
	}
	
	/**
	 * @return the constraintType
	 */
	@Override
	public ConstraintType getConstraintType() {
		return constraintType;
	}

	/**
	 * @return the index
	 */
	public String getIndexName() {
		return index;
	}
	
	/**
	 * @return the matchOption
	 */
	public String getMatchOption() {
		return matchOption;
	}
	
	/**
	 * @return the onDelete
	 */
	@Override
	public OnDelete getOnDelete() {
		return onDelete;
	}

	/**
	 * @return the onUpdate
	 */
	@Override
	public OnUpdate getOnUpdate() {
		return onUpdate;
	}

	@Override
	public IOwner getOwner() {
		// Builds a new Owner on each call from the parent's name and type and ownerName, typed as
		// a table.
		return new Owner(getParent().getName(), getParent().getType(), ownerName, ModelType.TABLE);
	}

	/**
	 * @return Owner object name
	 */
	@Override
	public String getParentName() {
		return ownerName;
	}

	/**
	 * @return the referencedConstraintName
	 */
	@Override
	public String getReferencedConstraintName() {
		return referencedConstraintName;
	}

	/**
	 * @return the referencedConstraintSchemaName
	 */
	@Override
	public String getReferencedConstraintSchemaName() {
		return referencedConstraintSchemaName;
	}

	/**
	 * @return the referencedTableName
	 */
	@Override
	public String getReferencedTableName() {
		return referencedTableName;
	}
	
	@Override
	public ISqlTable getQueryable() {
		// Returns null when findOwner finds no owner; a found owner that is not an ISqlTable would
		// fail the cast.
		return (ISqlTable)OwnerableHelper.findOwner(this).orElse(null);
	}

	public boolean isApplicable() {
		return true;
	}
	
	/**
	 * Supplies a MySqlConstraintDetail bound to this constraint as its detail object.
	 */
	protected IDboDetail createDetail() {
		return new MySqlConstraintDetail(this);
	}

	/**
	 * @param index
	 *            the index to set
	 */
	public void setIndexName(String index) {
		this.index = index;
	}
	
	/**
	 * @param matchOption
	 *            the matchOption to set
	 */
	@Override
	public void setMatchOption(String matchOption) {
		this.matchOption = matchOption;
	}

	/**
	 * @param onDelete
	 *            the onDelete to set
	 */
	@Override
	public void setOnDelete(OnDelete onDelete) {
		this.onDelete = onDelete;
	}

	/**
	 * @param onUpdate
	 *            the onUpdate to set
	 */
	@Override
	public void setOnUpdate(OnUpdate onUpdate) {
		this.onUpdate = onUpdate;
	}

	/**
	 * @param referencedConstraintName
	 *            the referencedConstraintName to set
	 */
	@Override
	public void setReferencedConstraintName(String referencedConstraintName) {
		this.referencedConstraintName = referencedConstraintName;
	}

	/**
	 * @param referencedConstraintSchemaName
	 *            the referencedConstraintSchemaName to set
	 */
	@Override
	public void setReferencedConstraintSchemaName(String referencedConstraintSchemaName) {
		this.referencedConstraintSchemaName = referencedConstraintSchemaName;
	}
	

	/**
	 * @param referencedTableName
	 *            the referencedTableName to set
	 */
	@Override
	public void setReferencedTableName(String referencedTableName) {
		this.referencedTableName = referencedTableName;
	}
	
	/**
	 * @param type
	 *            the type to set
	 */
	@Override
	public void setType(ConstraintType type) {
		// Stores the constraint kind returned by getConstraintType; the model type given to the
		// superclass in the constructor is separate.
		this.constraintType = type;
	}
	
	/**
	 * Checks MySQL constraint, unique constraint, generic constraint and ownerable visitors in
	 * that order; only the first match visits, and any other visitor goes to the inherited
	 * dispatch.
	 */
	@Override
	public void accept(IDboVisitor visitor) {
		if (visitor instanceof IMySqlConstraintVisitor) {
			((IMySqlConstraintVisitor)visitor).visit(this);
			return;
		}
		if (visitor instanceof IUniqueConstraintVisitor) {
			((IUniqueConstraintVisitor)visitor).visit(this);
			return;
		}
		if (visitor instanceof IConstraintVisitor) {
			((IConstraintVisitor)visitor).visit(this);
			return;
		}
		if (visitor instanceof IOwnerableVisitor) {
			((IOwnerableVisitor)visitor).visit(this);
			return;
		}
		super.accept(visitor); 		
	}
    /**
     * Lazily reloads the parent's collection for this object's type and its column collection,
     * then the same two in the owning object's detail if findOwner finds one, before the inherited
     * invalidation.
     */
    @Override
    public void invalidate() {
        getParent().getCollection(getType()).load(LoadType.RELOAD_LAZY);
        getParent().getCollection(ModelType.COLUMN).load(LoadType.RELOAD_LAZY);
        OwnerableHelper.findOwner(this).ifPresent(dbo -> {
            dbo.getDetail().getCollection(getType()).load(LoadType.RELOAD_LAZY);
            dbo.getDetail().getCollection(ModelType.COLUMN).load(LoadType.RELOAD_LAZY);
        });
        super.invalidate();
    }

	/**
	 * Adds ownerName to the inherited hash so it stays consistent with equals, which also compares
	 * ownerName.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(super.hashCode(), ownerName);
	}

	/**
	 * After super.equals succeeds, the cast assumes a MySqlConstraint; owner names must then match
	 * too, so two otherwise equal constraints on tables a and b differ.
	 */
	@Override
	public boolean equals(Object o) {
		if (!super.equals(o)) return false;

		MySqlConstraint constraint = (MySqlConstraint) o;

		if (!Objects.equals(ownerName, constraint.ownerName)){
			return false;
		}

		return true;
	}
}
