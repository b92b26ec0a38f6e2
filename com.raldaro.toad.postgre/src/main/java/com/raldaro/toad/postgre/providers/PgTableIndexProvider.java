/*
 * Pairs the owned type INDEX with the owner type TABLE, leaving all other behaviour to the
 * inherited OwnedChildrenProvider.
 */
package com.raldaro.toad.postgre.providers;

import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.provider.OwnedChildrenProvider;

public class PgTableIndexProvider extends OwnedChildrenProvider {

    @Override
    public ModelType getOwnedType() {
        return ModelType.INDEX;
    }

    @Override
    public ModelType getOwnerType() {
        return ModelType.TABLE;
    }
}
