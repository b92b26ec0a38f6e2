/*
 * Binds the shared new-object wizard handler to the SCHEMA model type.
 */
package com.raldaro.toad.edge.common.handlers.e4.dbobjects;

import com.raldaro.toad.model.ModelType;

public class NewSchemaHandler extends AbstractNewObjectWizardHandler {

    public NewSchemaHandler() {
        super(ModelType.SCHEMA);
    }
}
