/*
 * Pairs the owned type DATABASE_PRIVILEGE with the owner type UNKNOWN_USER, which is the same pair
 * MySqlUnknownUserDbPrivilege57Provider returns.
 */
package com.raldaro.toad.mysql.providers;

import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.provider.OwnedChildrenProvider;

public class MySqlUnknownUserDbPrivilegeProvider
    extends OwnedChildrenProvider
{

    @Override
    public ModelType getOwnedType()
    {

        return ModelType.DATABASE_PRIVILEGE;
    }

    @Override
    public ModelType getOwnerType()
    {

        return ModelType.UNKNOWN_USER;
    }

}
