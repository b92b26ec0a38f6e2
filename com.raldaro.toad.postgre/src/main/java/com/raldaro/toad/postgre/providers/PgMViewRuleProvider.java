/*
 * Pairs the owned type RULE with the owner type MATERIALIZED_VIEW, leaving other behaviour to the
 * inherited OwnedChildrenProvider.
 */
package com.raldaro.toad.postgre.providers;

import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.provider.OwnedChildrenProvider;

public class PgMViewRuleProvider extends OwnedChildrenProvider {
    @Override
    public ModelType getOwnedType() {
        return ModelType.RULE;
    }

    @Override
    public ModelType getOwnerType() {
        return ModelType.MATERIALIZED_VIEW;
    }
}
