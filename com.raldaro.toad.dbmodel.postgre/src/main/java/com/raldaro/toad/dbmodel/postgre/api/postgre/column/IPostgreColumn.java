/*
 * Describes a table column as a contained, arrangeable, commented object with a data type,
 * nullability, default value, collation reference, a settable order and a set of extensions keyed
 * by class.
 */
package com.raldaro.toad.dbmodel.postgre.api.postgre.column;

import com.raldaro.toad.dbmodel.api.ICommented;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.postgre.api.postgre.clauses.DbObjectReference;
import com.raldaro.toad.dbmodel.util.IArrangeableObject;

import java.util.Set;

public interface IPostgreColumn extends IContainedObject, IArrangeableObject, ICommented
{
    @Override
    void setName(String name);

    void setDataType(IPostgreDataType dataType);

    IPostgreDataType getDataType();

    String getTableName();

    void setOrder(int order);

    /**
     * Boolean rather than boolean, so nullability can be left unknown as null.
     */
    Boolean isNullable();

    void setIsNullable(Boolean isNullable);

    String getDefaultValue();

    void setDefaultValue(String defaultValue);

    DbObjectReference getCollation();

    void setCollation(DbObjectReference collation);

    /**
     * The copy is typed as this interface, so callers need no cast.
     */
    @Override
    IPostgreColumn getCopy();

    void addExtension(IPostgreColumnExtension extension);

    Set<IPostgreColumnExtension> getExtensions();

    <T extends IPostgreColumnExtension> T getExtension(Class<T> clazz);

    /**
     * Keyed by extension class, as getExtension is, rather than by instance.
     */
    void removeExtension(Class<? extends IPostgreColumnExtension> clazz);
}
