/*
 * Declares INDEX as the owned model type and TABLE as its owner, the only two members it overrides
 * from OwnedChildrenProvider.
 */
package com.raldaro.toad.mysql.providers;

import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.provider.OwnedChildrenProvider;

public class MySqlTableIndexProvider
    extends OwnedChildrenProvider
{

    @Override
    public ModelType getOwnedType()
    {

        return ModelType.INDEX;
    }

    @Override
    public ModelType getOwnerType()
    {

        return ModelType.TABLE;
    }

}
