/*
 * Pairs the owned type COLUMN_PRIVILEGE with the owner type USER, which is the same pair
 * MySqlUserColumnPrivilegeProvider also returns.
 */
package com.raldaro.toad.mysql.providers;

import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.provider.OwnedChildrenProvider;

public class MySqlUserColumnPrivilege57Provider
    extends OwnedChildrenProvider
{

    @Override
    public ModelType getOwnedType()
    {

        return ModelType.COLUMN_PRIVILEGE;
    }

    @Override
    public ModelType getOwnerType()
    {

        return ModelType.USER;
    }

}
