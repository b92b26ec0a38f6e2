/*
 * Binds the shared new-object wizard handler to the TRIGGER_FUNCTION model type.
 */
package com.raldaro.toad.edge.common.handlers.e4.dbobjects;

import com.raldaro.toad.model.ModelType;

public class NewTriggerFunctionHandler extends AbstractNewObjectWizardHandler {

    public NewTriggerFunctionHandler() {
        super(ModelType.TRIGGER_FUNCTION);
    }
}
