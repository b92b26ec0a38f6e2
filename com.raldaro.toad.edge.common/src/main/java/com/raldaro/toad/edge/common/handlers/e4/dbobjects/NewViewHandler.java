/*
 * Binds the shared new-object wizard handler to the VIEW model type.
 */
package com.raldaro.toad.edge.common.handlers.e4.dbobjects;

import com.raldaro.toad.model.ModelType;

public class NewViewHandler extends AbstractNewObjectWizardHandler {

    public NewViewHandler() {
        super(ModelType.VIEW);
    }

}
