/*
 * Pairs the owned type ROUTINE_PRIVILEGE with the owner type USER, which is the same pair
 * MySqlUserRoutinePrivilege57Provider also returns.
 */
package com.raldaro.toad.mysql.providers;

import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.provider.OwnedChildrenProvider;

public class MySqlUserRoutinePrivilegeProvider
    extends OwnedChildrenProvider
{

    @Override
    public ModelType getOwnedType()
    {

        return ModelType.ROUTINE_PRIVILEGE;
    }

    @Override
    public ModelType getOwnerType()
    {

        return ModelType.USER;
    }

}
