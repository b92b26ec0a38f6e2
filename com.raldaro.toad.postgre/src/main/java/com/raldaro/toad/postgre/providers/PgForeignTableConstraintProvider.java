/*
 * Pairs the owned type CONSTRAINT with the owner type FOREIGN_TABLE, leaving all other behaviour
 * to the inherited OwnedChildrenProvider.
 */
package com.raldaro.toad.postgre.providers;

import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.provider.OwnedChildrenProvider;

public class PgForeignTableConstraintProvider extends OwnedChildrenProvider {

    @Override
    public ModelType getOwnedType() {
        return ModelType.CONSTRAINT;
    }

    @Override
    public ModelType getOwnerType() {
        return ModelType.FOREIGN_TABLE;
    }

}
