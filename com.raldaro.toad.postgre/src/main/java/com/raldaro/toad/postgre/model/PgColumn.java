/*
 * Models a column of a table or other queryable, holding its data type, nullability, primary-key
 * flag, default, comment and position as fields set from outside. The owner is found through
 * OwnerableHelper. refresh and invalidate reload the owner's collections, and isUniqueColumn reads
 * the owner's constraints to decide uniqueness. getMetaData turns the fields into a
 * PgDbColumnMetaData. Equality and hashing add the owner's name to the superclass identity, so
 * columns with the same name under different owners differ.
 */
package com.raldaro.toad.postgre.model;

import com.raldaro.toad.core.OwnerableHelper;
import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.model.ConstraintType;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IDboDetail;
import com.raldaro.toad.model.IDefaultValue;
import com.raldaro.toad.model.IOwner;
import com.raldaro.toad.model.LoadType;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.Owner;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.extension.ComparableDataType;
import com.raldaro.toad.model.visitor.IColumnVisitor;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.model.visitor.IOwnerableVisitor;
import com.raldaro.toad.model.visitor.ISqlColumnVisitor;
import com.raldaro.toad.postgre.core.dbstructdef.dbometadata.PgDbColumnMetaData;
import com.raldaro.toad.postgre.model.detail.PostgreSqlDetail;
import com.raldaro.toad.postgre.model.visitor.IPgColumnVisitor;
import com.raldaro.toad.postgre.util.PgDataTypeValuesResolver;

import java.util.Iterator;
import java.util.Objects;

public class PgColumn extends AbstractPgObject implements IPgColumn {
	private boolean hasPrimaryKey;
	private boolean isNullable;
	private IDefaultValue defaultValue;
	private int precisionRadix;
	/**
	 * This is the name of the owning queryable. It feeds getParentName, the owner built by
	 * getOwner, and the scope name of the metadata.
	 */
	private final String ownerName;
	private String comment;
	private PgDataType dataType;
	private DbDataType sqlDataType;
	private int position;

	public PgColumn(IDbo parent, IDbStructDef loader, String name, String ownerName) {
		super(parent, loader, name, ModelType.COLUMN);
		this.ownerName = ownerName;
	}

	@Override
	protected IDboDetail createDetail() {
		return new PostgreSqlDetail(this, DatabaseObjectType.COLUMN);
	}

	@Override
	public boolean refresh() {
		// The owner is looked up asynchronously and, when present, marked for a lazy reload before
		// the column's own refresh runs. With no owner, only the superclass refresh happens.
		OwnerableHelper.findOwnerAsync(this).ifPresent(owner -> {
			owner.load(LoadType.RELOAD_LAZY);
		});
		return super.refresh();
	}

	@Override
	public String getComment() {
		return this.comment;
	}

	@Override
	public PgDataType getDataType() {
		return dataType;
	}

	@Override
	public IDefaultValue getDefaultValue() {
		return defaultValue;
	}

	@Override
	public IOwner getOwner() {
		// A new Owner is built on each call from the parent's name and type plus ownerName, and it
		// is always typed QUERYABLE.
		return new Owner(getParent().getName(), getParent().getType(), getParentName(), ModelType.QUERYABLE);
	}

	@Override
	public String getParentName() {
		return ownerName;
	}

	public int getPrecisionRadix() {
		return this.precisionRadix;
	}

	public boolean hasPrimaryKey() {
		return this.hasPrimaryKey;
	}

	public boolean hasCascadeDrop() {
		return true;
	}

	public boolean isUniqueColumn() {
		if (hasPrimaryKey) {
			return true;
		}
		// Without the primary-key flag, the answer comes from the owner's UNIQUE constraints. A
		// column with no owner is reported as not unique.
		IDbo table = OwnerableHelper.findOwner(this).orElse(null);
		if (table == null) {
			return false;
		}
		IDboCollection constraints = table.getDetail().getCollection(ModelType.CONSTRAINT);
		// If the owner's constraints are not loaded yet, the else branch starts a critical
		// asynchronous reload and this call returns false at once. A later call may therefore
		// return true for the same column.
		if (constraints.isLoaded()) {
			Iterator iterator = constraints.iterator();
			while (iterator.hasNext()) {
				PgConstraint constraint = (PgConstraint) iterator.next();
				if (constraint.getConstraintType() == ConstraintType.UNIQUE) {
					// A column counts only when it is the sole column of a UNIQUE constraint; in a
					// constraint over several columns its own values may repeat.
					int columnCount = 0;
					boolean listed = false;
					for (final String[] keyColumns : constraint.getColumnNames()) {
						columnCount += keyColumns.length;
						for (final String columnName : keyColumns) {
							// Names are compared with String.equals, so the match is exact and
							// case-sensitive against the unquoted names that PgConstraint stores.
							if (getName().equals(columnName)) {
								listed = true;
							}
						}
					}
					// For column a, UNIQUE (a) gives columnCount 1 and listed true, so the result
					// is true. UNIQUE (a, b) gives columnCount 2, and the loop moves on to the
					// next constraint.
					if (listed && columnCount == 1) {
						return true;
					}
				}
			}
		} else {
			constraints.reloadAsyncCritical();
		}
		return false;
	}

	public boolean isComparable(int databaseServerVersion) {
		// The type name is looked up in the connector's data type helper. An unknown type gives
		// false; otherwise the answer is whether the type carries the ComparableDataType
		// extension.
		DbDataType dbDataType = getConnector().getDataTypeHelper().getType(getDataType().getType(), false);
		if (dbDataType == null) {
			return false;
		}
		return dbDataType.containsExtension(ComparableDataType.class);
	}

	public boolean isEditable() {
		// This is the same lookup as isComparable but with true as the second argument. An unknown
		// type is not editable, and a known one defers to its value convertor.
		DbDataType dbDataType = getConnector().getDataTypeHelper().getType(getDataType().getType(), true);
		if (dbDataType == null) {
			return false;
		}
		return dbDataType.getValueConvertor().canEditValue();
	}

	public boolean isNullable() {
		return this.isNullable;
	}

	public boolean isPrimaryKeyColumn() {
		return hasPrimaryKey();
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setDataType(PgDataType dataType) {
		this.dataType = dataType;
	}

	public void setHasPrimaryKey(boolean hasPrimaryKey) {
		this.hasPrimaryKey = hasPrimaryKey;
	}

	public void setNullable(boolean isNullable) {
		this.isNullable = isNullable;
	}

	public void setPrecisionRadix(int precision) {
		this.precisionRadix = precision;
	}

	public DbDataType getDbDataType() {
		return sqlDataType;
	}

	public void setDefaultValue(IDefaultValue defaultValue) {
		this.defaultValue = defaultValue;
	}

	@Override
	public PgDbColumnMetaData getMetaData() {
		PgDbColumnMetaData metaData = new PgDbColumnMetaData();
		// Each data type field is read through getDataType, so the data type must be set before
		// this call. The not-null and primary-key flags come from isNullable and hasPrimaryKey.
		metaData.setDatatTypeSizeUnits(getDataType().getUnit()).setDataType(getDataType().getType())
				.setDataTypeScale(getDataType().getScale()).setDataTypeSize(getDataType().getSize())
				.setDefaultValue(defaultValue).setIsInNotNullConstraint(!isNullable())
				.setIsInPkConstraint(isPrimaryKeyColumn()).setComment(comment).setName(getName())
				.setScopeName(ownerName);
		// Allowed values are resolved from the DbDataType set through setSqlDataType, not from the
		// PgDataType.
		metaData.setDataTypeValues(new PgDataTypeValuesResolver(getDbDataType(), getConnector().getModelFinder())
				.getDataTypeValues());
		return metaData;
	}

	public boolean supportsOrdering() {
		// This delegates to the data type field, which must be set first.
		return dataType.supportsOrdering();
	}

	public void setSqlDataType(DbDataType sqlDataType) {
		this.sqlDataType = sqlDataType;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	@Override
	public int getPosition() {
		return position;
	}

	public String getDatatypeName() {
		return getDataType().getType();
	}

	@Override
	public DbDataType getSqlDataType() {
		return sqlDataType;
	}

	@Override
	public void accept(IDboVisitor visitor) {
		if (visitor instanceof IPgColumnVisitor) {
			((IPgColumnVisitor) visitor).visit(this);
		} else if (visitor instanceof ISqlColumnVisitor) {
			((ISqlColumnVisitor) visitor).visit(this);
		} else if (visitor instanceof IColumnVisitor) {
			((IColumnVisitor) visitor).visit(this);
		} else if (visitor instanceof IOwnerableVisitor) {
			((IOwnerableVisitor) visitor).visit(this);
		} else {
			super.accept(visitor);
		}
	}

	@Override
	public int hashCode() {
		// The owner name is part of the hash to match equals, which also compares it.
		return Objects.hash(super.hashCode(), getOwner().getName());
	}

	@Override
	public boolean equals(final Object other) {
		// Superclass equality is checked first. The two columns then also need owners with equal
		// names, and two null names count as equal.
		if (!super.equals(other)) {
			return false;
		}
		PgColumn otherColumn = (PgColumn) other;
		if (!Objects.equals(this.getOwner().getName(), otherColumn.getOwner().getName())) {
			return false;
		}
		return true;
	}

	@Override
	public void invalidate() {
		// Sibling columns, constraints and indexes are reloaded lazily under the parent and again
		// under the owner's detail, since those collections can list this column. The superclass
		// invalidate runs last.
		getParent().getCollection(getType()).load(LoadType.RELOAD_LAZY);
		getParent().getCollection(ModelType.CONSTRAINT).load(LoadType.RELOAD_LAZY);
		getParent().getCollection(ModelType.INDEX).load(LoadType.RELOAD_LAZY);
		OwnerableHelper.findOwner(this).ifPresent(table -> {
			table.getDetail().getCollection(getType()).load(LoadType.RELOAD_LAZY);
			table.getDetail().getCollection(ModelType.CONSTRAINT).load(LoadType.RELOAD_LAZY);
			table.getDetail().getCollection(ModelType.INDEX).load(LoadType.RELOAD_LAZY);
		});
		super.invalidate();
	}

}
