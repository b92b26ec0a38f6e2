/*
 * Abstract creator that hands its generator to the base creator and reports TRIGGER as its model
 * type; all other creation logic comes from the base class or subclasses.
 */
package com.raldaro.toad.ui.objectexplorer.wizards.trigger.model;

import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.ui.wizards.model.generators.DbObjectCreator;
import com.raldaro.toad.ui.wizards.model.generators.DbObjectGenerator;

public abstract class TriggerCreator extends DbObjectCreator {

    public TriggerCreator(DbObjectGenerator generator) {
	super(generator);
    }

    @Override
    protected ModelType getModelType() {
	return ModelType.TRIGGER;
    }
}
