/*
 * Dialog factory whose open-object dialog also lists procedures; it differs from the base only in
 * the list returned by getObjectSearchTypes, which places PROCEDURE between TRIGGER_FUNCTION and
 * TYPE.
 */
package com.raldaro.toad.postgre.ui.factory;

import com.raldaro.toad.model.ModelType;

import java.util.Arrays;
import java.util.List;

public class PgDialogFactory11 extends PgDialogFactory {

    private static final List<ModelType> OBJECT_SEARCH_DIALOG_MODEL_TYPES =
            Arrays.asList(ModelType.TABLE, ModelType.COLUMN, ModelType.FOREIGN_TABLE, ModelType.VIEW,
                    ModelType.MATERIALIZED_VIEW, ModelType.FUNCTION, ModelType.TRIGGER_FUNCTION, ModelType.PROCEDURE,
                    ModelType.TYPE, ModelType.TRIGGER, ModelType.CONSTRAINT, ModelType.INDEX, ModelType.SEQUENCE,
                    ModelType.AGGREGATE, ModelType.DOMAIN, ModelType.COLLATION);


    @Override
    protected List<ModelType> getObjectSearchTypes() {
        return OBJECT_SEARCH_DIALOG_MODEL_TYPES;
    }

}
