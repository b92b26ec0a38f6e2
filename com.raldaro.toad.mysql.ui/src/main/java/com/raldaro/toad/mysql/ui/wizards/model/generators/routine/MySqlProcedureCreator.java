/*
 * Supplies the generic object creator with a MySQL procedure generator and reports the procedure
 * model type it creates.
 */
package com.raldaro.toad.mysql.ui.wizards.model.generators.routine;

import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.ui.wizards.model.generators.DbObjectCreator;

public class MySqlProcedureCreator extends DbObjectCreator {

    public MySqlProcedureCreator() {
        super(new MySqlProcedureGenerator());
    }

    protected ModelType getModelType() {
        return ModelType.PROCEDURE;
    }
}
