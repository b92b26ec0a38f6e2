/*
 * Binds the shared new-object wizard handler to the FUNCTION model type.
 */
package com.raldaro.toad.edge.common.handlers.e4.dbobjects;

import com.raldaro.toad.model.ModelType;

public class NewFunctionHandler extends AbstractNewObjectWizardHandler {

    public NewFunctionHandler() {
        super(ModelType.FUNCTION);
    }
}
