/*
 * Creator whose model type is USER, so the base class reloads and looks up the user collection.
 */
package com.raldaro.toad.ui.wizards.model.generators;

import com.raldaro.toad.model.ModelType;

public abstract class DbUserCreator extends DbObjectCreator {

    public DbUserCreator(DbObjectGenerator generator) {
        super(generator);
    }

    @Override
    protected ModelType getModelType() {
        return ModelType.USER;
    }
}
