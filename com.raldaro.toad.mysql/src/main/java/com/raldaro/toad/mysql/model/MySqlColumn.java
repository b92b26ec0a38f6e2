/*
 * Models one MySQL table column: data type, nullability, default, extra text, signedness,
 * zerofill, key flags, character set and collation, all filled in through setters after
 * construction. getMetaData copies these into a new MySqlDbColumnMetaData, deriving auto-increment
 * and ON UPDATE CURRENT_TIMESTAMP from the extra text. Editability and comparability are looked up
 * by type name through the connector's data type helper, and collation and character set fall back
 * to the parent's defaults when empty. Invalidation lazily reloads the column, constraint and
 * index collections of the parent and of the owning object.
 */
package com.raldaro.toad.mysql.model;

import com.raldaro.toad.core.OwnerableHelper;
import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.model.ICollateSupport;
import com.raldaro.toad.model.IDataTypeHelper;
import com.raldaro.toad.model.IDbo;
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
import com.raldaro.toad.mysql.core.dbstructdef.dbometadata.MySqlDbColumnMetaData;
import com.raldaro.toad.mysql.core.type.TinyInt;
import com.raldaro.toad.mysql.model.visitor.IMySqlColumnVisitor;
import com.raldaro.toad.util.string.Str;

import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class MySqlColumn extends AbstractMySqlObject implements IMySqlColumn {
	/**
	 * Starts empty rather than null, and getMetaData copies it as is.
	 */
	private String comment = "";
	private MySqlDataType dataType;
	private IDefaultValue defaultValue;
	private String extra;
	/**
	 * Set to true by the constructor, so a column is nullable until setNullable(false) runs;
	 * getMetaData reports the negation as the NOT NULL flag.
	 */
	private boolean isNullable;
	private int position = 0;
	/**
	 * Separate from dataType: getSqlDataType and getDbDataType both return this field, while
	 * getMetaData and the helper lookups read dataType instead.
	 */
	private DbDataType sqlDataType;
	private String txtColumnType;
	private boolean unsigned;
	private boolean zerofill;

	/**
	 * Forced to true whenever setHasPrimaryKey(true) runs, but setHasPrimaryKey(false) never
	 * clears it.
	 */
	private boolean isUnique;
	private boolean hasPrimaryKey;
	/**
	 * Both this and collation are never null: their setters turn null into "", and an empty value
	 * makes getDefaultCharacterSet and getDefaultCollation fall back to the parent.
	 */
	private String characterSet = "";
	private String collation = "";
	/**
	 * Set once from the constructor's tableName; returned as the parent name and handed to Owner
	 * in getOwner.
	 */
	private final String owner;

	@Override
	public DbDataType getSqlDataType() {
		return sqlDataType;
	}
	
	public MySqlColumn(IDbo dbo, IDbStructDef dbStructDef, String columnName, String tableName) {
		super(dbo, dbStructDef, columnName, ModelType.COLUMN);
		this.owner = tableName;
		this.isNullable = true;
	}
	
	/**
	 * @return the comment
	 */
	public String getComment() {
		return comment;
	}

	/**
	 * @return the column data type
	 */
	@Override
	public MySqlDataType getDataType() {
		return dataType;
	}

	/**
	 * @return the default value
	 */
	public IDefaultValue getDefaultValue() {
		return defaultValue;
	}

	/**
	 * @return the extra
	 */
	@Override
	public String getExtra() {
		return extra;
	}
	
	/**
	 * Builds a new metadata object on each call; getDataType() must be non-null here, since it is
	 * dereferenced for unit, type, scale, size and values.
	 */
	@Override
	public MySqlDbColumnMetaData getMetaData() {
		MySqlDbColumnMetaData metaData = new MySqlDbColumnMetaData();
		// The scope name is this column's owner name from the constructor, not the name of the
		// parent object.
		metaData.setDatatTypeSizeUnits(getDataType().getUnit())
				.setDataType(getDataType().getType())
				.setDataTypeScale(getDataType().getScale())
				.setDataTypeSize(getDataType().getSize())
				.setDefaultValue(this.defaultValue)
				.setIsAutoIncrement(this.isAutoIncrement())
				.setIsInNotNullConstraint(!this.isNullable)
				.setIsInPkConstraint(this.hasPrimaryKey())
				.setComment(this.comment)
				.setName(this.getName())
				.setScopeName(this.getParentName());
		
		
		metaData.setCharacterSet(this.characterSet);
		metaData.setCollation(collation);
		
		metaData.setZerofill(zerofill);
		metaData.setUnsigned(unsigned);
		// The values collection is cast to a raw List, so it must be a List at run time.
		metaData.setDataTypeValues((List) getDataType().getValues());
		
		/**
		 * Try to determine if the column is timestamp and 
		 * is included in the ON UPDATE CURRENT_TIMESTAMP  
		 */
		boolean isOnUpdateCurrentTimestamp;
		// A case-insensitive substring match, so other text may precede this clause in the extra
		// value.
		isOnUpdateCurrentTimestamp = (null  == extra) ? false
													  : extra.toUpperCase(Locale.ROOT).contains("ON UPDATE CURRENT_TIMESTAMP");
		metaData.setOnUpdateCurrentTimestamp(isOnUpdateCurrentTimestamp);
		
		return metaData;		
	}

	/**
	 * Builds a new Owner on each call from the parent's name and type plus this column's owner
	 * name, typed as a queryable; hashCode and equals call this too, so they need a parent.
	 */
	@Override
	public IOwner getOwner() {
		return new Owner(getParent().getName(), getParent().getType(), owner, ModelType.QUERYABLE);
	}

	/**
	 * @return Parent object name
	 */
	@Override
	public String getParentName() {
		return owner;
	}

	/**
	 * @return the position
	 */
	@Override
	public int getPosition() {
		return position;
	}

	@Override
	public DbDataType getDbDataType() {
		return this.sqlDataType;
	}

	/**
	 * @return the text column type
	 */
	@Override
	public String getTxtColumnType() {
		return txtColumnType;
	}

	/**
	 * @return the unsigned
	 */
	@Override
	public boolean getUnsigned() {
		return unsigned;
	}

	/**
	 * @return the zerofill
	 */
	@Override
	public boolean getZerofill() {
		return zerofill;
	}

	public boolean hasPrimaryKey() {
		return hasPrimaryKey;
	}
	
	/**
	 * @return Returns <code>true</code> if the column is or has
	 * AUTO_INCREMENT as extra.
	 */
	@Override
	public boolean isAutoIncrement() {
		// An extra of "AUTO_INCREMENT" lower-cases to contain "auto_increment" and gives true; a
		// null extra gives false.
		return getExtra() == null ? false : getExtra().toLowerCase()
				.contains("auto_increment");
	}

	/**
	 * @param col
	 * @return
	 */
	public boolean isComparable(int col) {
		// Resolves the column's type name through the connector's data type helper before checking
		// extensions.
		IDataTypeHelper dtHelper = (IDataTypeHelper)(this.getConnector().getDataTypeHelper());
		DbDataType dbDataType = dtHelper.getType(this.getDataType().getType(), true);
		
		// A type name the helper does not resolve is never comparable.
		if (dbDataType == null) return false;
		
		// The TinyInt comparable extension is checked first, so its answer for col is returned
		// without reaching the general ComparableDataType check below.
		if (dbDataType.containsExtension(TinyInt.TinyIntComparableDataTypeExtension.class)){
			TinyInt.TinyIntComparableDataTypeExtension dte =
			dbDataType.getExtension(TinyInt.TinyIntComparableDataTypeExtension.class);
			
			return dte.isComparable(col);
		}
		
		return dbDataType.containsExtension(ComparableDataType.class);
	}
	
	public boolean isEditable() {
		// Editable only when the helper resolves the type name and that type's value convertor can
		// edit values; an unresolved type gives false.
		IDataTypeHelper dtHelper = (IDataTypeHelper)(this.getConnector().getDataTypeHelper());
		DbDataType dbDataType = dtHelper.getType(this.getDataType().getType(), true);
		
		if (dbDataType == null) return false;

		return dbDataType.getValueConvertor().canEditValue();
	}
	
	/**
	 * @return the isNullable
	 */
	public boolean isNullable() {
		return isNullable;
	}

	/**
	 * @return True if this Column is a Primary Key
	 */
	public boolean isPrimaryKeyColumn() {
		return hasPrimaryKey();
	}
	
	public boolean isUniqueColumn() {
		return isUnique;
	}

	/**
	 * @param comment
	 *            the comment to set
	 */
	@Override
	public void setComment(String comment) {
		this.comment = comment;
	}

	/**
	 * @param dataType
	 *            the dataType to set
	 */
	@Override
	public void setDataType(MySqlDataType dataType) {
		this.dataType = dataType;
	}

	/**
	 * @param defaultValue
	 *            the defaultValue to set
	 */
	@Override
	public void setDefaultValue(IDefaultValue defaultValue) {
		this.defaultValue = defaultValue;
	}

	/**
	 * @param extra
	 *            the extra to set
	 */
	@Override
	public void setExtra(String extra) {
		this.extra = extra;
	}

	/**
	 * @param isNullable
	 *            the isNullable to set
	 */
	@Override
	public void setNullable(boolean isNullable) {
		this.isNullable = isNullable;
	}

	/**
	 * @param position
	 *            the position to set
	 */
	@Override
	public void setPosition(int position) {
		this.position = position;
	}

	@Override
	public void setSqlDataType(DbDataType sqlDataType) {
		this.sqlDataType = sqlDataType;
	}

	/**
	 * @param txtColumnType
	 *            the txtColumnType to set
	 */
	@Override
	public void setTxtColumnType(String txtColumnType) {
		this.txtColumnType = txtColumnType;
	}

	/**
	 * @param unsigned
	 *            the unsigned to set
	 */
	@Override
	public void setUnsigned(boolean unsigned) {
		this.unsigned = unsigned;
	}

	/**
	 * @param zerofill
	 *            the zerofill to set
	 */
	@Override
	public void setZerofill(boolean zerofill) {
		this.zerofill = zerofill;
	}
	
	/**
	 * Needs setDataType to have run first, since the dataType field is dereferenced directly.
	 */
	public boolean supportsOrdering() {
		return dataType.supportsOrdering();
	}
	
	public String getDatatypeName() {
		return getDataType().getType();
	}
	
	/**
	 * Tries the most specific visitor first: MySQL column, then SQL column, generic column,
	 * ownerable, and only then the inherited dispatch; a visitor implementing several of these
	 * gets only the first matching visit.
	 */
	@Override
	public void accept(IDboVisitor visitor) {
		if (visitor instanceof IMySqlColumnVisitor) {
			((IMySqlColumnVisitor)visitor).visit(this);
			return;
		}
		if (visitor instanceof ISqlColumnVisitor) {
			((ISqlColumnVisitor)visitor).visit(this);
			return;
		}
		if (visitor instanceof IColumnVisitor) {
			((IColumnVisitor)visitor).visit(this);
			return;
		}
		if (visitor instanceof IOwnerableVisitor) {
			((IOwnerableVisitor)visitor).visit(this);
			return;
		}
		super.accept(visitor); 		
	}

	/**
	 * Marking a primary-key column also marks it unique, but clearing the flag leaves isUnique
	 * alone, so calling true then false leaves the column unique.
	 */
	@Override
	public void setHasPrimaryKey(boolean inPK) {
		this.hasPrimaryKey = inPK;
		if (inPK == true) {
			this.setIsUnique(true);
		}
	}
	
	@Override
	public void setIsUnique(boolean isUn) {
		this.isUnique = isUn;
	}
	
	public String getCollation() {
		return collation;
	}

	@Override
	public void setCollation(String collation) {
		this.collation = (null == collation) ? "" : collation;
	}

	public String getCharacterSet() {
		return characterSet;
	}

	@Override
	public void setCharacterSet(String characterSet) {
		this.characterSet = (null == characterSet) ? "" : characterSet;
	}

	/**
	 * Falls back to the parent's default collation when none is set; the parent must implement
	 * ICollateSupport or the cast fails.
	 */
	@Override
	public String getDefaultCollation() {
		return (Str.isEmpty(collation) ? ((ICollateSupport)(this.getParent())).getDefaultCollation()
				                       : collation);
	}

	/**
	 * Same fallback as getDefaultCollation, applied to the character set.
	 */
	@Override
	public String getDefaultCharacterSet() {
		return (Str.isEmpty(characterSet) ? ((ICollateSupport)(this.getParent())).getDefaultCharacterSet() :
			                                	  	characterSet);
	}

	/**
	 * Combines the inherited hash with the name of the Owner built by getOwner, matching the extra
	 * check in equals.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(super.hashCode(), getOwner().getName());
	}

	/**
	 * The cast assumes super.equals returns true only for another MySqlColumn; past that, the two
	 * Owner names must match.
	 */
	@Override
	public boolean equals(Object o) {
		if (!super.equals(o)) return false;

		MySqlColumn datatype = (MySqlColumn) o;

		if (!Objects.equals(this.getOwner().getName(), datatype.getOwner().getName())) return false;

		return true;
	}

    /**
     * Lazily reloads the parent's collection for this object's type plus its constraint and index
     * collections, then the same three in the owner's detail if findOwner finds one, before the
     * inherited invalidation.
     */
    @Override
    public void invalidate() {
        getParent().getCollection(getType()).load(LoadType.RELOAD_LAZY);
        getParent().getCollection(ModelType.CONSTRAINT).load(LoadType.RELOAD_LAZY);
        getParent().getCollection(ModelType.INDEX).load(LoadType.RELOAD_LAZY);
        OwnerableHelper.findOwner(this).ifPresent(dbo -> {
            dbo.getDetail().getCollection(getType()).load(LoadType.RELOAD_LAZY);
            dbo.getDetail().getCollection(ModelType.CONSTRAINT).load(LoadType.RELOAD_LAZY);
            dbo.getDetail().getCollection(ModelType.INDEX).load(LoadType.RELOAD_LAZY);
        });
        super.invalidate();
    }

    /**
     * Starts a lazy reload of the owner found through findOwnerAsync, if any, then returns the
     * inherited refresh result.
     */
    @Override
    public boolean refresh() {
        OwnerableHelper.findOwnerAsync(this).ifPresent(dbo -> dbo.load(LoadType.RELOAD_LAZY));
        return super.refresh();
    }
}
