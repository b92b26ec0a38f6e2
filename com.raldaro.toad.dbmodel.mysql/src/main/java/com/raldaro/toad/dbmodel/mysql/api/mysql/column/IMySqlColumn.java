/*
 * Declares a MySQL column as a contained, arrangeable model object with mutable attributes:
 * nullability, auto-increment, storage, format, comment, default, data type, ON UPDATE value and
 * ordinal position. Optional aspects are attached as IColumnExtension objects, then looked up or
 * removed by their class.
 */
package com.raldaro.toad.dbmodel.mysql.api.mysql.column;

import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.util.IArrangeableObject;

public interface IMySqlColumn extends IContainedObject, IArrangeableObject {

    // attributes
    /**
     * Sets column name.
     * 
     * @param newName
     *            Column name.
     */
    void setName(final String newName);

    /**
     * Boolean wrappers rather than primitives let these flags also hold null.
     */
    void setIsNullable(final Boolean isNullable);

    void setStorage(final String storage);

    void setAutoIncrement(final Boolean isAutoIncrement);

    void setColumnFormat(final String format);

    void setComment(final String comment);

    void setDefaultValue(final String defaultValue);

    void setDataType(final IMySqlDataType dataType);

    // getters
    String getComment();

    String getColumnFormat();

    String getStorage();

    Boolean isAutoIncrement();

    String getDefaultValue();

    IMySqlDataType getDataType();

    Boolean isNullable();

    String getTableName();

    int getOrdinalPosition();

    void setOrdinalPosition(final int ordinalPosition);

    /**
     * Two positions are exposed, but only the ordinal one has a setter.
     */
    int getDatabasePosition();

    String getOnUpdate();

    void setOnUpdate(final String onUpdate);

    void addExtension(IColumnExtension columnExtension);

    void removeExtension(Class<? extends IColumnExtension> columnExtensionClass);

    IColumnExtension getExtension(Class<? extends IColumnExtension> columnExtensionClass);

    /**
     * Narrows the inherited copy to IMySqlColumn so callers need no cast.
     */
    @Override
    IMySqlColumn getCopy();
}
