/*
 * Pairs the owned type TRIGGER with the owner type VIEW, leaving all other behaviour to the
 * inherited OwnedChildrenProvider.
 */
package com.raldaro.toad.postgre.providers;

import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.provider.OwnedChildrenProvider;

public class PgViewTriggerProvider extends OwnedChildrenProvider {

    @Override
    public ModelType getOwnedType() {
        return ModelType.TRIGGER;
    }

    @Override
    public ModelType getOwnerType() {
        return ModelType.VIEW;
    }
}
