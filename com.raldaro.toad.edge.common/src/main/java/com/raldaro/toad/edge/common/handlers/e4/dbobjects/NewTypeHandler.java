/*
 * Binds the shared new-object wizard handler to the TYPE model type.
 */
package com.raldaro.toad.edge.common.handlers.e4.dbobjects;

import com.raldaro.toad.model.ModelType;

public class NewTypeHandler extends AbstractNewObjectWizardHandler {

    public NewTypeHandler() {
        super(ModelType.TYPE);
    }
}
