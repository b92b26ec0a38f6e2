/*
 * Binds the shared new-object wizard handler to the TABLE model type.
 */
package com.raldaro.toad.edge.common.handlers.e4.dbobjects;

import com.raldaro.toad.model.ModelType;

public class NewTableHandler extends AbstractNewObjectWizardHandler {

    public NewTableHandler() {
        super(ModelType.TABLE);
    }

}
