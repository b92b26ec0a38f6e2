/*
 * Pairs the owned type USER_PRIVILEGE with the owner type UNKNOWN_USER, which is the same pair
 * MySqlUnknownUserUserPrivilegeProvider returns.
 */
package com.raldaro.toad.mysql.providers;

import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.provider.OwnedChildrenProvider;

public class MySqlUnknownUserUserPrivilege57Provider
    extends OwnedChildrenProvider
{

    @Override
    public ModelType getOwnedType()
    {

        return ModelType.USER_PRIVILEGE;
    }

    @Override
    public ModelType getOwnerType()
    {

        return ModelType.UNKNOWN_USER;
    }

}
