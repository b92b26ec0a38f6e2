/*
 * Binds the shared new-object wizard handler to the PACKAGE model type.
 */
package com.raldaro.toad.edge.common.handlers.e4.dbobjects;

import com.raldaro.toad.model.ModelType;

public class NewPackageHandler extends AbstractNewObjectWizardHandler {

    public NewPackageHandler() {
        super(ModelType.PACKAGE);
    }
}
