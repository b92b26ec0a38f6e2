/*
 * Holds the metadata of one table column: data type with size, scale, units and enumerated values,
 * nullability, primary key and auto-increment flags, default value, foreign key target, character
 * set and collation, plus the comment, name and scope name inherited from its superclasses. Most
 * setters return this for chaining, although setDataTypeValues, setCharacterSet and setCollation
 * return void, and setComment, setName and setScopeName return the superclass type. Two columns
 * are equal when all sixteen of these values match, and hashCode uses the same sixteen so the two
 * stay consistent.
 */
package com.raldaro.toad.core.dbstructdef.dbometadata;

import com.raldaro.toad.model.IDataTypeMetadata;
import com.raldaro.toad.model.IDefaultValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public abstract class DbColumnMetaData extends DbCommentedObjectMetaData implements IDataTypeMetadata {

	private String dataType;
	private Long dataTypeSize;
	private Long dataTypeScale;
	private String datatTypeSizeUnits = null;
	private boolean isInNotNullConstraint;
	private boolean isInPkConstraint;
	private boolean isAutoIncrement;
	private IDefaultValue defaultValue;
	private String refTable; // FK reference
	private String refColumn; // FK reference
	/**
	 * Character set and collation start as empty strings while the other references start null, so
	 * a column never given these values is not equal to one given null explicitly.
	 */
	private String characterSet = "";
	private String collation = "";    
	/**
	 * Starts empty, but setDataTypeValues stores whatever reference it receives, including null,
	 * and getValues returns that same list, so outside changes to it change this column's equality
	 * and hash.
	 */
	private List<String> dataTypeValues = new ArrayList<>();
	
	public String getDataType() {
		return dataType;
	}
	public DbColumnMetaData setDataType(String value) {
		dataType = value;
		return this;
	}

	@Override
	public Long getSize() {
		return dataTypeSize;
	}

	public void setDataTypeValues(List<String> values) {
		dataTypeValues = values;
	}

	@Override
	public List<String> getValues() {
		return dataTypeValues;
	}
	
	public DbColumnMetaData setDataTypeSize(Long value) {
		dataTypeSize = value;
		return this;
	}
	public DbColumnMetaData setDataTypeScale(Long value) {
		dataTypeScale = value;
		return this;
	}
	public DbColumnMetaData setDatatTypeSizeUnits(String value) {
		datatTypeSizeUnits = value;
		return this;
	}
	public boolean getIsInNotNullConstraint() {
		return isInNotNullConstraint;
	}
	public DbColumnMetaData setIsInNotNullConstraint(boolean value) {
		isInNotNullConstraint = value;
		return this;
	}

	public boolean getIsInPkConstraint() {
		return isInPkConstraint;
	}
	public DbColumnMetaData setIsInPkConstraint(boolean value) {
		isInPkConstraint = value;
		return this;
	}
	public boolean getIsAutoIncrement() {
		return isAutoIncrement;
	}
	public DbColumnMetaData setIsAutoIncrement(boolean value) {
		isAutoIncrement = value;
		return this;
	}

	public IDefaultValue getDefaultValue() {
		return defaultValue;
	}
	
	public DbColumnMetaData setDefaultValue(IDefaultValue defaultValue) {
		this.defaultValue = defaultValue;
		return this;
	}
	
	public String getRefTable() {
		return refTable;
	}
	public DbColumnMetaData setRefTable(String value) {
		refTable = value;
		return this;
	}
	public String getRefColumn() {
		return refColumn;
	}
	public DbColumnMetaData setRefColumn(String value) {
		refColumn = value;
		return this;
	}

	public String getUnit() {
		return datatTypeSizeUnits;
	}
	
	@Override
	public Long getScale() {
		return dataTypeScale;
	}

	public String getCollation() {
		return collation;
	}

	public void setCollation(String collation) {
		this.collation = collation;
	}

	public String getCharacterSet() {
		return characterSet;
	}

	public void setCharacterSet(String characterSet) {
		this.characterSet = characterSet;
	}
	
	@Override
	public int hashCode() {
		// Changing any of these values while the column is a key in a hash set or map leaves it
		// under its old hash, where lookups no longer find it.
		return Objects.hash(getSize(), getScale(), getUnit(), getValues(), getCharacterSet(), getCollation(),
				getComment(), getRefTable(), getRefColumn(), getDataType(), getDefaultValue(), getIsAutoIncrement(),
				getIsInNotNullConstraint(), getIsInPkConstraint(), getName(), getScopeName());
	}
	
	@Override
	public boolean equals(Object obj) {
		// instanceof accepts any subclass, so columns of different subclasses compare equal when
		// all sixteen values match.
		if (!(obj instanceof DbColumnMetaData)) {
			return false;
		}
		
		DbColumnMetaData other = (DbColumnMetaData) obj;
		
		return Objects.equals(this.getScale(), other.getScale())
				&& Objects.equals(this.getSize(), other.getSize())
				&& Objects.equals(this.getUnit(), other.getUnit())
				&& Objects.equals(this.getValues(), other.getValues())
				&& Objects.equals(this.getCharacterSet(), other.getCharacterSet())
				&& Objects.equals(this.getCollation(), other.getCollation())
				&& Objects.equals(this.getComment(), other.getComment())
				&& Objects.equals(this.getRefTable(), other.getRefTable())
				&& Objects.equals(this.getRefColumn(), other.getRefColumn())
				&& Objects.equals(this.getDataType(), other.getDataType())
				&& Objects.equals(this.getDefaultValue(), other.getDefaultValue())
				&& Objects.equals(this.getIsAutoIncrement(), other.getIsAutoIncrement())
				&& Objects.equals(this.getIsInNotNullConstraint(), other.getIsInNotNullConstraint())
				&& Objects.equals(this.getIsInPkConstraint(), other.getIsInPkConstraint())
				&& Objects.equals(this.getName(), other.getName())
				&& Objects.equals(this.getScopeName(), other.getScopeName());
	}

	/**
	 * Ignores the key and returns null for every call.
	 */
	public <T> T get(String key) {
		return null;
	}
}
