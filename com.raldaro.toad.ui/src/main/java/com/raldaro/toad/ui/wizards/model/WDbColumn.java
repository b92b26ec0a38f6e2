/*
 * Editable wizard model of a table column. It is filled either from database metadata through
 * assignMetaData or from another column through assignProperties, and each bean setter publishes a
 * property change that the bindings listed in getObservableBeans observe. A table viewer reads and
 * writes cells through the index constants with getMemberValue and setMemberValue. Equality and
 * hashing depend only on the foreign-key constraint, refColumn and refTable, so the column name
 * and data type do not affect them. Clearing the primary-key flag also clears auto-increment.
 */
package com.raldaro.toad.ui.wizards.model;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.dbstructdef.dbometadata.DbColumnMetaData;
import com.raldaro.toad.core.plugin.IColumnViewerSupport;
import com.raldaro.toad.model.IDbDataTypeSupport;
import com.raldaro.toad.model.IDefaultValue;
import com.raldaro.toad.model.IHasDefaultValue;
import com.raldaro.toad.model.type.DbDataType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.eclipse.core.databinding.beans.BeanProperties;
import org.eclipse.core.databinding.beans.IBeanValueProperty;

public abstract class WDbColumn extends WDbStoredObject 
								implements IColumnViewerSupport, IHasDefaultValue, IDbDataTypeSupport, ISizeProvider, IScaleProvider {

	/**
	 * Cell indices shared by getMemberValue and setMemberValue; index 5 maps to the comment.
	 */
	public static final int COLUMN_NAME_INDEX = 0;
	public static final int DATA_TYPE_INDEX = 1;
	public static final int IS_PK_INDEX = 2;
	public static final int IS_NOT_NULL_INDEX = 3;
	public static final int REF_TABLE_INDEX = 4;
	
	public static final int COMMENT_INDEX = 5;

	/**
	 * May be null; type names then pass through unchanged, but getDbDataType needs it.
	 */
	protected final IConnector connector;

	/**
	 * Assigned directly, with no property-change event.
	 */
	protected String datatTypeSizeUnits = null;

	private String dataType;

	/**
	 * Final list that setDataTypeValues refills in place, so references obtained earlier stay
	 * current.
	 */
	private final List<String> dataTypeValues = new ArrayList<>();

	/**
	 * String form of dataTypeValues, published so that bindings can observe changes to the list.
	 */
	private String dataTypeValuesObservable;
	
	private Long dataTypeScale;

	private Long dataTypeSize;

	private IDefaultValue defaultValue;

	private WDbForeignKeyConstraint foreignKeyConstraint;
	
	private boolean isAutoIncrement;
	
	private boolean isInNotNullConstraint;
	
	private boolean isInPkConstraint;
	
	protected String refColumn;
	
	protected String refTable;

	
	protected boolean lastNotNullStatus = false;
	
	/**
	 * Kept non-null by its setter, as characterSet is.
	 */
	private String collation = "";

	private String characterSet = "";
	
	/**
	 * A random refColumn makes each new column unequal to every other column until a reference is
	 * assigned.
	 */
	public WDbColumn(IConnector connector) {
		super(DbObjectTypes.COLUMN);
		this.connector = connector;
		refColumn = UUID.randomUUID()
				.toString();
	}

	/**
	 * Assigns properties from the DB meta data
	 * 
	 * @param value
	 */
	public void assignMetaData(final DbColumnMetaData value) {		
		// Each setter fires its own event, so listeners see several changes rather than one.
		setComment(value.getComment());
		// Stores the connector's spelling of the type name when it matches, for example "varchar"
		// becomes "VARCHAR" if the connector lists "VARCHAR".
		setDataType(getUiFriendlyDataTypeString(value.getDataType()));
		setDefaultValue(value.getDefaultValue());
		setIsAutoIncrement(value.getIsAutoIncrement());
		setIsInNotNullConstraint(value.getIsInNotNullConstraint());
		setIsInPkConstraint(value.getIsInPkConstraint());
		setName(value.getName());
		setScopeName(value.getScopeName());
		refTable = value.getRefTable();
		// A column without a reference keeps a random unique value, as in the constructor.
		refColumn = value.getRefColumn() != null ? value.getRefColumn() : UUID.randomUUID()
				.toString();
		datatTypeSizeUnits = value.getUnit();
		setDataTypeScale(value.getScale());
		setDataTypeSize(value.getSize());
		setDataTypeValues(value.getValues());
		setCharacterSet(value.getCharacterSet());
		setCollation(value.getCollation());
	}

	/**
	 * Assign properties from another column
	 * 
	 * @param source
	 */
	public void assignProperties(final WDbColumn source) {
		// Copies every editable field, including the foreign-key constraint, which the metadata
		// path does not set.
		setComment(source.getComment());
		setDataType(source.getDataType());
		setDefaultValue(source.getDefaultValue());
		setIsAutoIncrement(source.getIsAutoIncrement());
		setIsInNotNullConstraint(source.getIsInNotNullConstraint());
		setIsInPkConstraint(source.getIsInPkConstraint());
		setName(source.getName());
		setScopeName(source.getScopeName());
		// refTable and refColumn are assigned directly, so no events are fired for them.
		refTable = source.getRefTable();
		refColumn = source.getRefColumn();
		// Shares the same constraint object with the source; it is not a copy.
		setForeignKeyConstraint(source.getForeignKeyConstraint());
		datatTypeSizeUnits = source.getDatatTypeSizeUnits();
		setDataTypeScale(source.getDataTypeScale());
		setDataTypeSize(source.getDataTypeSize());
		setDataTypeValues(source.getDataTypeValues());
		setCharacterSet(source.getCharacterSet());
		setCollation(source.getCollation());
	}

	/**
	 * Searches the connector's type names case-insensitively and returns the first match; with no
	 * connector or no match, the input comes back unchanged.
	 */
	private String getUiFriendlyDataTypeString(final String dataTypeString) {

		String [] dataTypeNames = connector != null ?
				connector.getDataTypeHelper().getTypes(false)
							.stream()
							.map(DbDataType::getName)
							.toArray(String[]::new) : null;

		if (dataTypeNames != null) {
			for (String uiFriendlyString : dataTypeNames) {
				if (uiFriendlyString.equalsIgnoreCase(dataTypeString)) {
					return uiFriendlyString;
				}
			}
			return dataTypeString;
		} else {
			return dataTypeString;
		}

	}

	@Override
	public void dismissAssociates() {
		// Drops the constraint reference before the inherited cleanup runs.
		foreignKeyConstraint = null;
		super.dismissAssociates();
	}

	/**
	 * Only the foreign-key constraint, refColumn and refTable are compared, so two columns with
	 * different names but the same reference are equal.
	 */
	@Override
	public boolean equals(final Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final WDbColumn other = (WDbColumn) obj;
		if (foreignKeyConstraint == null) {
			if (other.foreignKeyConstraint != null)
				return false;
		} else if (!foreignKeyConstraint.equals(other.foreignKeyConstraint))
			return false;
		if (refColumn == null) {
			if (other.refColumn != null)
				return false;
		} else if (!refColumn.equals(other.refColumn))
			return false;
		if (refTable == null) {
			if (other.refTable != null)
				return false;
		} else if (!refTable.equals(other.refTable))
			return false;
		return true;
	}

	/**
	 * @return the value used when comparing columns
	 */
	public String getComparingValue() {
		// Compared by name, which equals() does not use.
		return getName();
	}

	public IConnector getConnector() {
		return connector;
	}

	/**
	 * @return the datatTypeSizeUnits
	 */
	public final String getDatatTypeSizeUnits() {
		return datatTypeSizeUnits;
	}

	/**
	 * @return the dataType
	 */
	public final String getDataType() {
		return dataType;
	}

	public String getDataTypeDefinition() {
		// Size and scale give "DECIMAL(10,2)", size alone gives "DECIMAL(10)", and without a size
		// the bare type is returned even if a scale is set.
		if (getDataTypeSize() != null) {
			if (getDataTypeScale() != null) {
				return getDataType() + "(" + getDataTypeSize() + "," + getDataTypeScale() + ")";
			} else {
				return getDataType() + "(" + getDataTypeSize() + ")";
			}
		} else {
			return getDataType();
		}
	}
	
	/* (non-Javadoc)
	 * @see com.raldaro.toad.ui.wizards.model.IScaleProvider#getDataTypeScale()
	 */
	public final Long getDataTypeScale() {
		return dataTypeScale;
	}

	/* (non-Javadoc)
	 * @see com.raldaro.toad.ui.wizards.model.ISizeProvider#getDataTypeSize()
	 */
	public final Long getDataTypeSize() {
		return dataTypeSize;
	}

	/**
	 * @return the {@link List<String>} of dataTypeValues
	 */
	public List<String> getDataTypeValues() {
		// Returns the live list, so callers' changes bypass the observable string.
		return dataTypeValues;
	}

	/**
	 * @return the defaultValue
	 */
	public final IDefaultValue getDefaultValue() {
		return defaultValue;
	}

	/**
	 * @return the foreignKeyConstraint
	 */
	public final WDbForeignKeyConstraint getForeignKeyConstraint() {
		return foreignKeyConstraint;
	}

	/**
	 * @return the isAutoIncrement
	 */
	public final boolean getIsAutoIncrement() {
		return isAutoIncrement;
	}

	/**
	 * @return the isInNotNullConstraint
	 */
	public final boolean getIsInNotNullConstraint() {
		return isInNotNullConstraint;
	}

	/**
	 * @return the isInPkConstraint
	 */
	public final boolean getIsInPkConstraint() {
		return isInPkConstraint;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.raldaro.toad.core.plugin.IColumnViewerSupport#
	 * getMemberValue(int)
	 */
	@Override
	public Object getMemberValue(final int memberIndex) {
		// Primary-key and not-null flags come back boxed as Boolean, and any unknown index yields
		// null.
		switch (memberIndex) {
		case COLUMN_NAME_INDEX:
			return getName();
		case DATA_TYPE_INDEX:
			return getDataType();
		case IS_PK_INDEX:
			return getIsInPkConstraint();
		case IS_NOT_NULL_INDEX:
			return getIsInNotNullConstraint();
		case REF_TABLE_INDEX:
			return getRefTable();
		case COMMENT_INDEX:
			return getComment();

		default:
			return null;
		}
	}

	public abstract DbColumnMetaData getMetaData();

	public final String getRefColumn() {
		return refColumn;
	}

	public String getRefTable() {
		return refTable;
	}

	public DbDataType getDbDataType() {
		// Throws NullPointerException when the column was built without a connector.
		return connector.getDataTypeHelper().getType(dataType, true);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Uses the same three fields as equals, keeping both consistent.
		result = prime
				* result
				+ ((foreignKeyConstraint == null) ? 0 : foreignKeyConstraint
						.hashCode());
		result = prime * result + ((refColumn == null) ? 0 : refColumn.hashCode());
		result = prime * result
				+ ((refTable == null) ? 0 : refTable.hashCode());
		return result;
	}

	/**
	 * @param value
	 *            the datatTypeSizeUnits to set
	 */
	public final void setDatatTypeSizeUnits(final String value) {
		datatTypeSizeUnits = value;
	}

	/**
	 * @param value
	 *            the dataType to set
	 */
	public final void setDataType(final String value) {
		final String old = dataType;
		dataType = value;
		firePropertyChange("dataType", old, dataType);
	}

	/**
	 * @param value
	 *            Sets the scale to the dataTypeScale variable
	 */
	public final void setDataTypeScale(final Long value) {
		final Long old = dataTypeScale;
		dataTypeScale = value;
		firePropertyChange("dataTypeScale", old, dataTypeScale);
	}

	/**
	 * @param value
	 *            Sets the size to the dataTypeSize variable
	 */
	public final void setDataTypeSize(final Long value) {
		final Long old = dataTypeSize;
		dataTypeSize = value;
		firePropertyChange("dataTypeSize", old, dataTypeSize);
	}

	/**
	 * @param value
	 *            the defaultValue to set
	 */
	public final void setDefaultValue(final IDefaultValue value) {
		final IDefaultValue old = defaultValue;
		defaultValue = value;
		firePropertyChange("defaultValue", old, defaultValue);
	}

	/**
	 * @param values
	 */
	public void setDataTypeValues(final List<String> values) {
		// Clearing in place keeps the list instance; a null argument leaves it empty. Values "a"
		// and "b" publish "[a, b]".
		this.dataTypeValues.clear();
		if (values != null) {
			dataTypeValues.addAll(values);
		}
		// the list itself is not observable, so its string form is published instead
		setDataTypeValuesObservable(dataTypeValues.toString());
	}
	
	public void setDataTypeValuesObservable(final String value) {
		final String old = dataTypeValuesObservable;
		dataTypeValuesObservable = value;
		firePropertyChange("dataTypeValuesObservable", old, dataTypeValuesObservable);
	}

	public String getDataTypeValuesObservable() {
		return dataTypeValuesObservable;
	}

	/**
	 * @param value
	 *            the foreignKeyConstraint to set
	 */
	public final void setForeignKeyConstraint(final WDbForeignKeyConstraint value) {
		final WDbForeignKeyConstraint old = foreignKeyConstraint;
		foreignKeyConstraint = value;
		firePropertyChange("foreignKeyConstraint", old, foreignKeyConstraint);
	}

	/**
	 * @param value
	 *            the isAutoIncrement to set
	 */
	public final void setIsAutoIncrement(final boolean value) {
		final Boolean old = isAutoIncrement;
		isAutoIncrement = value;
		firePropertyChange("isAutoIncrement", old, isAutoIncrement);
	}

	/**
	 * @param isInNotNullConstraint
	 *            the isInNotNullConstraint to set
	 */
	public final void setIsInNotNullConstraint(final boolean isInNotNullConstraint) {
		final Boolean old = this.isInNotNullConstraint;
		this.isInNotNullConstraint = isInNotNullConstraint;
		firePropertyChange("isInNotNullConstraint", old, this.isInNotNullConstraint);
	}

	/**
	 * @param isInPkConstraint
	 *            the isInPkConstraint to set
	 */
	public final void setIsInPkConstraint(final boolean isInPkConstraint) {
		final Boolean old = this.isInPkConstraint;
		this.isInPkConstraint = isInPkConstraint;
		firePropertyChange("isInPkConstraint", old, this.isInPkConstraint);
		// A column leaving the primary key also loses auto-increment, firing a second event after
		// the primary-key event.
		if (!isInPkConstraint && isAutoIncrement) {
			setIsAutoIncrement(false);
		}
	}

	public void setMemberValue(final Object value, final int memberIndex) {
		// Values must match each index's type: a wrong type throws ClassCastException, and a null
		// Boolean throws NullPointerException on unboxing.
		switch (memberIndex) {
		case COLUMN_NAME_INDEX:
			setName((String) value);
			break;
		case DATA_TYPE_INDEX:
			setDataType((String) value);
			break;
		case IS_PK_INDEX:
			setIsInPkConstraint((Boolean) value);
			break;
		case IS_NOT_NULL_INDEX:
			setIsInNotNullConstraint((Boolean) value);
			break;
		case REF_TABLE_INDEX:
			setRefTable((String) value);
			break;
		case COMMENT_INDEX:
			setComment((String) value);
		default:
			break;
		}

	}

	/**
	 * @param value
	 *            the refColumn to set
	 */
	public final void setRefColumn(final String value) {
		// No event is fired here, unlike the bean setters.
		refColumn = value;
	}

	public void setRefTable(final String value) {
		refTable = value;
	}
	
	/**
	 * @param value the status to set
	 */
	public void setLastNotNullStatus(boolean value) {
		this.lastNotNullStatus = value;
	}

	/**
	 * @return the status as boolean
	 */
	public boolean getLastNotNullStatus() {
		return this.lastNotNullStatus;
	}
	
	public String getCollation() {
		return collation;
	}

	public void setCollation(String collation) {
		String old = this.collation;
		// A null argument is stored as "", so the getter never returns null.
		this.collation = collation != null ? collation : ""; // string should be never null
		firePropertyChange("collation", old, this.collation);
	}
	
	public String getCharacterSet() {
		return characterSet;        	
	}	

	public void setCharacterSet(String characterSet) {
		String old = this.characterSet;
		this.characterSet = characterSet != null ? characterSet : "";	// string should be never null
		firePropertyChange("characterSet", old, this.characterSet);
	}
	

	public static List<IBeanValueProperty> getObservableBeans() {
		// Each name must match a getter and setter pair on this bean; dotted paths follow the
		// foreignKeyConstraint bean to its members.
		return Arrays.asList(BeanProperties.value("name"),
							 BeanProperties.value("dataType"),
							 BeanProperties.value("isInPkConstraint"),
							 BeanProperties.value("isInNotNullConstraint"),
							 BeanProperties.value("defaultValue"),
							 BeanProperties.value("comment"),
							 BeanProperties.value("characterSet"),
							 BeanProperties.value("collation"),
							 BeanProperties.value("dataTypeValuesObservable"),
							 BeanProperties.value("isAutoIncrement"),
							 BeanProperties.value("foreignKeyConstraint"),
							 BeanProperties.value("dataTypeScale"),
							 BeanProperties.value("dataTypeSize"),
							 // member property "name" of the bean "foreignKeyConstraint"
							 BeanProperties.value("foreignKeyConstraint.name"),
							 // member property "onUpdate" of the bean "foreignKeyConstraint"
							 BeanProperties.value("foreignKeyConstraint.onUpdate"),
							 // member property "onDelete" of the bean "foreignKeyConstraint"
							 BeanProperties.value("foreignKeyConstraint.onDelete"));
	}
	
}
