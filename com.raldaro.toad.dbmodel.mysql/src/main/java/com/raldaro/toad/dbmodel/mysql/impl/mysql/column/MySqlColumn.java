/*
 * Represents one table column held in a container: its data type, nullability, default,
 * auto-increment, comment, format, storage, ON UPDATE text, positions, a set of pluggable
 * extensions and several free-form attribute maps. getCopy produces a copy that shares the
 * container but has its own data type, extensions and maps; visitors reach the column through
 * accept; equals and hashCode compare the scalar fields, data type and extensions on top of the
 * parent's check.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql.column;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.ICObjectVisitor;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.impl.ContainedDbObject;
import com.raldaro.toad.dbmodel.mysql.api.mysql.IMySqlContainer;
import com.raldaro.toad.dbmodel.mysql.api.mysql.column.ICMySqlColumnVisitor;
import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IColumnExtension;
import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlColumn;
import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlDataType;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public class MySqlColumn extends ContainedDbObject implements IMySqlColumn {
	private static final long serialVersionUID = 5974260848342332891L;
	private String comment;
	private String defaultValue;
	private Boolean autoIncrement;
	private IMySqlDataType dataType;
	private Boolean isNullable;
	private String tableName;
	/**
	 * ordinalPosition is editable and is what getOrder reports; databasePosition is fixed at
	 * construction and compared separately.
	 */
	private int ordinalPosition;
	private String onUpdate;
	private final int databasePosition;
	private Map<String, Object> columnPropertyDynamicProperties;
	private Map<String, Object> notNullDynamicProperties;
	private Map<String, Object> notNullConstraintDynamicProperties;
	private Map<String, Object> notNullConstraintTypeDynamicProperties;
	private String columnFormat;
	private String storage;
	/**
	 * Extensions live in a HashSet, so equal ones collapse into one entry and they have no defined
	 * order.
	 */
	private final Set<IColumnExtension> extensions;
	
	public MySqlColumn(String name, IContainer container, int position) {
		super(name, container, DatabaseObjectType.COLUMN);
		
		// New columns start as not auto-increment and nullable; the other object fields start null
		// and ordinalPosition starts at 0.
		autoIncrement = new Boolean(false);
		columnPropertyDynamicProperties = new HashMap<>();
		notNullDynamicProperties = new HashMap<>();
		notNullConstraintDynamicProperties = new HashMap<>();
		notNullConstraintTypeDynamicProperties = new HashMap<>();
		extensions = new HashSet<>();
		isNullable = new Boolean(true);
		
		databasePosition = position;
	}
	
	@Override
	public IMySqlColumn getCopy() {
		// The copy keeps the same container object and database position; getContainer casts, so
		// the container must implement IMySqlContainer.
		MySqlColumn copy = new MySqlColumn(new String(getName()), getContainer(), getDatabasePosition());
		Optional.ofNullable(comment).ifPresent(string -> copy.setComment(new String(string)));
		Optional.ofNullable(defaultValue).ifPresent(string -> copy.setDefaultValue(new String(string)));
		Optional.ofNullable(autoIncrement).ifPresent(aBoolean -> copy.setAutoIncrement(new Boolean(aBoolean)));
		// The data type is copied through its own getCopy, so an integer type comes back as a
		// MySqlIntegerDataType with its length and flags.
		Optional.ofNullable(dataType).ifPresent(content -> copy.setDataType(content.getCopy()));
		Optional.ofNullable(isNullable).ifPresent(aBoolean -> copy.setIsNullable(new Boolean(aBoolean)));
		Optional.ofNullable(tableName).ifPresent(string -> copy.setTableName(new String(string)));
		copy.setOrdinalPosition(ordinalPosition);
		Optional.ofNullable(columnFormat).ifPresent(string -> copy.setColumnFormat(new String(string)));
		Optional.ofNullable(storage).ifPresent(string -> copy.setStorage(new String(string)));
		Optional.ofNullable(onUpdate).ifPresent(string -> copy.setOnUpdate(new String(string)));
		// Each extension is copied via getCopy and added to the copy's set; copies that compare
		// equal collapse into one entry.
		extensions.stream().map(IColumnExtension::getCopy).forEach(copy::addExtension);
		// The attribute maps get new HashMap instances with the same values, so adding or removing
		// keys on the copy leaves this column's maps untouched.
		copy.setColumnPropertydynamicProperties(new HashMap<>(columnPropertyDynamicProperties));
		copy.setNotNullDynamicProperties(new HashMap<>(notNullDynamicProperties));
		copy.setNotNullConstraintDynamicProperties(new HashMap<>(notNullConstraintDynamicProperties));
		copy.setNotNullConstraintTypeDynamicProperties(new HashMap<>(notNullConstraintTypeDynamicProperties));
		
		return copy;
	}
	
	public void accept(ICObjectVisitor visitor) {
		// The cast picks the MySQL column overload of visit for visitors that offer it; any other
		// visitor gets the generic visit.
		if (visitor instanceof ICMySqlColumnVisitor) {
			((ICMySqlColumnVisitor) visitor).visit(this);
		}
		else {
			visitor.visit(this);
		}
	}
	
	/**
	 * Narrows the parent's container; a container that doesn't implement IMySqlContainer fails
	 * here with a ClassCastException.
	 */
	public IMySqlContainer getContainer() {
		return (IMySqlContainer) super.getContainer();
	}
	
	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getColumnFormat() {
		return columnFormat;
	}

	public void setColumnFormat(String columnFormat) {
		this.columnFormat = columnFormat;
	}
	
	@Override
	public String getStorage() {
		return storage;
	}

	@Override
	public void setStorage(String storage) {
		this.storage = storage;
	}

	/**
	 * Returns the boxed value, false for a new column; the setter accepts null, and unboxing a
	 * null throws.
	 */
	public Boolean isAutoIncrement() {
		return autoIncrement;
	}

	public void setAutoIncrement(Boolean autoIncrement) {
		this.autoIncrement = autoIncrement;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public IMySqlDataType getDataType() {
		return dataType;
	}

	public void setDataType(IMySqlDataType dataType) {
		this.dataType = dataType;
	}

	public Boolean isNullable() {
		return isNullable;
	}

	public void setIsNullable(Boolean isNullable) {
		this.isNullable = isNullable;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String string) {
		this.tableName = string;
	}	
	
	public int getOrdinalPosition() {
		return ordinalPosition;
	}

	public void setOrdinalPosition(int ordinalPosition) {
		this.ordinalPosition = ordinalPosition;
	}

	/**
	 * Same value as getOrdinalPosition; ordering uses the editable position, not databasePosition.
	 */
	public int getOrder() {
		return this.ordinalPosition;
	}
	
	public Map<String, Object> getColumnPropertydynamicProperties() {
		return columnPropertyDynamicProperties;
	}

	public void setColumnPropertydynamicProperties(Map<String, Object> columnPropertydynamicProperties) {
		this.columnPropertyDynamicProperties = columnPropertydynamicProperties;
	}
	
	public Map<String, Object> getNotNullDynamicProperties() {
		return notNullDynamicProperties;
	}

	public void setNotNullDynamicProperties(Map<String, Object> notNullDynamicProperties) {
		this.notNullDynamicProperties = notNullDynamicProperties;
	}
	
	public Map<String, Object> getNotNullConstraintDynamicProperties() {
		return notNullConstraintDynamicProperties;
	}

	public void setNotNullConstraintDynamicProperties(Map<String, Object> notNullConstraintDynamicProperties) {
		this.notNullConstraintDynamicProperties = notNullConstraintDynamicProperties;
	}
	
	public Map<String, Object> getNotNullConstraintTypeDynamicProperties() {
		return notNullConstraintTypeDynamicProperties;
	}

	public void setNotNullConstraintTypeDynamicProperties(Map<String, Object> notNullConstraintTypeDynamicProperties) {
		this.notNullConstraintTypeDynamicProperties = notNullConstraintTypeDynamicProperties;
	}

	@Override
	public String getOnUpdate() {
		return onUpdate;
	}

	@Override
	public void setOnUpdate(String onUpdate) {
		this.onUpdate = onUpdate;
	}

	public int getDatabasePosition() {
		return databasePosition;
	}

	@Override
	public void addExtension(IColumnExtension extension) {
		extensions.add(extension);
	}

	@Override
	public void removeExtension(Class<? extends IColumnExtension> clazz) {
		// Matches are collected first and removed afterwards, since removing from the set while
		// its stream runs could throw ConcurrentModificationException; every extension of clazz or
		// a subclass of it goes.
		Set<IColumnExtension> foundExtensions = extensions.stream().filter(extension -> clazz.isAssignableFrom(extension.getClass())).collect(Collectors.toSet());
		extensions.removeAll(foundExtensions);
	}

	@Override
	public IColumnExtension getExtension(Class<? extends IColumnExtension> clazz) {
		// Returns one extension whose class is clazz or a subtype, or null if none; with several
		// matches the HashSet order decides which.
		return extensions.stream().filter(extension -> clazz.isAssignableFrom(extension.getClass())).findFirst().orElse(null);
	}

	public boolean canEqual(Object otherObject) {
		return otherObject instanceof MySqlColumn;
	}

	public final boolean equals(Object otherObject) {
		if (this == otherObject) {
			return true;
		}
		if (! super.equals(otherObject)) {
			return false;
		}
		if (! (otherObject instanceof MySqlColumn)) {
			return false;
		}
		MySqlColumn theOther = (MySqlColumn) otherObject;
		// Asking the other object lets a subclass that overrides canEqual refuse equality with a
		// plain MySqlColumn, keeping equals symmetric.
		if (! theOther.canEqual(this)) {
			return false;
		}
		// The four attribute maps are not compared, so columns differing only in them are equal;
		// the data type uses its own equals, e.g. an unsigned and a signed integer type make two
		// columns unequal.
		if (! Objects.equals(autoIncrement, theOther.autoIncrement) ||
			! Objects.equals(columnFormat, theOther.columnFormat) ||
			! Objects.equals(comment, theOther.comment) ||
			! Objects.equals(Integer.valueOf(databasePosition), Integer.valueOf(theOther.databasePosition)) ||
			! Objects.equals(dataType, theOther.dataType) ||
			! Objects.equals(defaultValue, theOther.defaultValue) ||
			! Objects.equals(extensions, theOther.extensions) ||
			! Objects.equals(isNullable, theOther.isNullable) ||
			! Objects.equals(onUpdate, theOther.onUpdate) ||
			! Objects.equals(Integer.valueOf(ordinalPosition), Integer.valueOf(theOther.ordinalPosition)) ||
			! Objects.equals(storage, theOther.storage) ||
			! Objects.equals(tableName, theOther.tableName)) {
			return false;
		}
		return true;
	}

	public final int hashCode() {
		// Hashes the same fields equals compares, so equal columns get equal hashes; changing any
		// of them after the column is put in a hash-based collection changes its hash.
		return Objects.hash(Integer.valueOf(super.hashCode()), autoIncrement, columnFormat, comment, Integer.valueOf(databasePosition), dataType, defaultValue, extensions, isNullable, onUpdate, Integer.valueOf(ordinalPosition), storage, tableName);
	}	
	
}
