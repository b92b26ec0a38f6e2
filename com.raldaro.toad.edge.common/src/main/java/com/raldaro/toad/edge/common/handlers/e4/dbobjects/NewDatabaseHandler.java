/*
 * Binds the shared new-object wizard handler to the DATABASE model type.
 */
package com.raldaro.toad.edge.common.handlers.e4.dbobjects;

import com.raldaro.toad.model.ModelType;

public class NewDatabaseHandler extends AbstractNewObjectWizardHandler {

    public NewDatabaseHandler() {
        super(ModelType.DATABASE);
    }
}
