/*
 * Binds the shared new-object wizard handler to the ROLE model type.
 */
package com.raldaro.toad.edge.common.handlers.e4.dbobjects;

import com.raldaro.toad.model.ModelType;

public class NewRoleHandler extends AbstractNewObjectWizardHandler {

    public NewRoleHandler() {
        super(ModelType.ROLE);
    }
}
