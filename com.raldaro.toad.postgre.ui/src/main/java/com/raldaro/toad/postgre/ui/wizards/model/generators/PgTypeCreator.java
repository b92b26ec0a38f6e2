/*
 * Creator for new types: it hands a PgTypeGenerator to the base class and reports ModelType.TYPE.
 */
package com.raldaro.toad.postgre.ui.wizards.model.generators;

import com.raldaro.toad.model.ModelType;

public class PgTypeCreator extends PgDbObjectCreator {

    public PgTypeCreator() {
        super(new PgTypeGenerator());
    }

    @Override
    protected ModelType getModelType() {
        return ModelType.TYPE;
    }

}
