/*
 * Describes a collation as a commented, contained object: a name, collate and collate-type
 * strings, an owner, and a set of extensions that are looked up, added or removed by their class.
 */
package com.raldaro.toad.dbmodel.postgre.api.postgre.collation;

import com.raldaro.toad.dbmodel.api.ICommented;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.collation.PostgreCollation;

import java.util.Set;

public interface IPostgreCollation extends IContainedObject, ICommented
{
    @Override
    String getName();

    @Override
    void setName(String name);

    String getCollate();

    void setCollate(String collate);

    String getCollateType();

    void setCollateType(String collateType);

    /**
     * Narrows the copy's return type to the PostgreCollation implementation.
     */
    @Override
    PostgreCollation getCopy();

    Set<ICollationExtension> getExtensions();

    <T extends ICollationExtension> T getExtension(Class<T> clazz);

    void addExtension(ICollationExtension extension);

    /**
     * Removal is keyed by the extension's class rather than by an instance.
     */
    void removeExtension(Class<? extends ICollationExtension> clazz);

    String getOwner();

    void setOwner(String owner);
}
