/*
 * Binds the shared new-object wizard handler to the USER model type.
 */
package com.raldaro.toad.edge.common.handlers.e4.dbobjects;

import com.raldaro.toad.model.ModelType;

public class NewUserHandler extends AbstractNewObjectWizardHandler {

    public NewUserHandler() {
        super(ModelType.USER);
    }
}
