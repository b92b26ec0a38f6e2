/*
 * Binds the shared new-object wizard handler to the PROCEDURE model type.
 */
package com.raldaro.toad.edge.common.handlers.e4.dbobjects;

import com.raldaro.toad.model.ModelType;

public class NewProcedureHandler extends AbstractNewObjectWizardHandler {

    public NewProcedureHandler() {
        super(ModelType.PROCEDURE);
    }
}
