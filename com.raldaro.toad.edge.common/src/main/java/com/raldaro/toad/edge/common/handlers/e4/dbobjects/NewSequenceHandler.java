/*
 * Binds the shared new-object wizard handler to the SEQUENCE model type.
 */
package com.raldaro.toad.edge.common.handlers.e4.dbobjects;

import com.raldaro.toad.model.ModelType;

public class NewSequenceHandler extends AbstractNewObjectWizardHandler {

    public NewSequenceHandler() {
        super(ModelType.SEQUENCE);
    }
}
