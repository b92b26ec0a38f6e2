/*
 * Supplies the generic object creator with a MySQL function generator and reports the function
 * model type it creates.
 */
package com.raldaro.toad.mysql.ui.wizards.model.generators.routine;

import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.ui.wizards.model.generators.DbObjectCreator;

public class MySqlFunctionCreator extends DbObjectCreator {

    public MySqlFunctionCreator() {
        super(new MySqlFunctionGenerator());
    }

    protected ModelType getModelType() {
        return ModelType.FUNCTION;
    }

}
