/*
 * Binds the shared new-object wizard handler to the SYNONYM model type.
 */
package com.raldaro.toad.edge.common.handlers.e4.dbobjects;

import com.raldaro.toad.model.ModelType;

public class NewSynonymHandler extends AbstractNewObjectWizardHandler {

    public NewSynonymHandler() {
        super(ModelType.SYNONYM);
    }
}
