/*
 * Pairs the owned type COLUMN with the owner type TABLE, leaving all other behaviour to the
 * inherited OwnedChildrenProvider.
 */
package com.raldaro.toad.postgre.providers;

import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.provider.OwnedChildrenProvider;

public class PgTableColumnProvider extends OwnedChildrenProvider {

    @Override
    public ModelType getOwnedType() {
        return ModelType.COLUMN;
    }

    @Override
    public ModelType getOwnerType() {
        return ModelType.TABLE;
    }
}
