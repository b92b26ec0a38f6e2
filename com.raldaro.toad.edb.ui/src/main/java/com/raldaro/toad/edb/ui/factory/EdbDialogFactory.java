/*
 * Dialog factory for EDB that reuses the PostgreSQL 11 dialogs and changes only which object types
 * the object search dialog offers.
 */
package com.raldaro.toad.edb.ui.factory;

import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.postgre.ui.factory.PgDialogFactory11;

import java.util.Arrays;
import java.util.List;

public class EdbDialogFactory extends PgDialogFactory11 {

    /**
     * The object types offered for EDB searches, including PACKAGE and SYNONYM. Arrays.asList
     * gives a fixed-size list, so entries cannot be added or removed through it.
     */
    private static final List<ModelType> OBJECT_SEARCH_DIALOG_MODEL_TYPES = Arrays.asList(ModelType.TABLE,
            ModelType.COLUMN, ModelType.FOREIGN_TABLE, ModelType.VIEW, ModelType.MATERIALIZED_VIEW, ModelType.PROCEDURE,
            ModelType.FUNCTION, ModelType.TRIGGER_FUNCTION, ModelType.PACKAGE, ModelType.TYPE, ModelType.TRIGGER,
            ModelType.CONSTRAINT, ModelType.INDEX, ModelType.SEQUENCE, ModelType.AGGREGATE, ModelType.DOMAIN,
            ModelType.COLLATION, ModelType.SYNONYM);

    @Override
    protected List<ModelType> getObjectSearchTypes() {
        return OBJECT_SEARCH_DIALOG_MODEL_TYPES;
    }
}
