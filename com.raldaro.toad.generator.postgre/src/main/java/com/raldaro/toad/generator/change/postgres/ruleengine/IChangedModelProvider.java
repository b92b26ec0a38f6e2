/*
 * Supplies the contained model object that actions script for one difference, on the side that
 * isSource picks.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine;

import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IModelDifference;

public interface IChangedModelProvider<T extends IContainedObject> {
    T getChangedModel(IModelDifference diffItem, boolean isSource);
}
