/*
 * Maps one object-type word to a ModelType, handling two words whose spelling the generic lookup
 * does not cover.
 */
package com.raldaro.toad.qp5.util;

import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.util.logging.Logger;

class ModelTypeMapper {

    private static final String MATERIALIZED_VIEW = "materialized_view";
    private static final String DATATYPE = "datatype";

    private ModelTypeMapper() {
    }

    public static ModelType mapModelType(String mt) {
        switch (mt) {
        case DATATYPE:
            return ModelType.TYPE;
        case MATERIALIZED_VIEW:
            return ModelType.MATERIALIZED_VIEW;
        }

        // Other words go to ModelType.get; an UNDEFINED result is logged at debug level and still
        // returned rather than raising an error.
        ModelType modelType = ModelType.get(mt);
        if (modelType == ModelType.UNDEFINED) {
            Logger.getLogger(ModelTypeMapper.class).debug("Model type " + mt + " not found");
        }
        return modelType;
    }

}
