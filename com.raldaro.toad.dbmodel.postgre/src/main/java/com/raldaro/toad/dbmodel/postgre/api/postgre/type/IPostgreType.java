/*
 * Shared by the base, composite, enumerated, range and shell type interfaces: a contained, owned
 * and commentable object with a name, a type name, and a copy typed as IPostgreType.
 */
package com.raldaro.toad.dbmodel.postgre.api.postgre.type;

import com.raldaro.toad.dbmodel.api.ICommented;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.postgre.api.postgre.IOwned;

public interface IPostgreType extends IContainedObject, IOwned, ICommented
{
    @Override
    public void setName(String name);

    public String getTypeName();

    @Override
    public IPostgreType getCopy();
}
