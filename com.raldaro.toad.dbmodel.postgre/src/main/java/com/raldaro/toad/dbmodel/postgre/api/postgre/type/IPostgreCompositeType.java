/*
 * Models a composite type as a sorted set of attributes that callers grow and shrink through
 * addAttribute and removeAttribute.
 */
package com.raldaro.toad.dbmodel.postgre.api.postgre.type;

import java.util.SortedSet;

public interface IPostgreCompositeType extends IPostgreType
{
    SortedSet<ICompositeTypeAttribute> getAttributes();

    void addAttribute(ICompositeTypeAttribute attribute);

    void removeAttribute(ICompositeTypeAttribute attribute);
}
