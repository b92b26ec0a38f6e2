/*
 * A singleton factory that builds container definitions as schemas and lists which model types can
 * be queried.
 */
package com.raldaro.toad.postgre.core;

import com.raldaro.toad.model.ModelDefinitionBuilder;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.registry.IModelDefinitionBuilderFactory;

public class PgModelDefinitionBuilderFactory implements IModelDefinitionBuilderFactory{
    public static PgModelDefinitionBuilderFactory getInstance(){
        return LazyHolder.INSTANCE;
    }
    private PgModelDefinitionBuilderFactory(){

    }
    /**
     * Tables, views, materialized views, foreign tables and synonyms count as queryable.
     */
    private static final ModelType[] QUERYABLE_MODEL_TYPES = new ModelType[]{
            ModelType.TABLE,
            ModelType.VIEW,
            ModelType.MATERIALIZED_VIEW,
            ModelType.FOREIGN_TABLE,
            ModelType.SYNONYM
    };
    @Override
    public ModelDefinitionBuilder ofContainer(String containerName) {
        return ModelDefinitionBuilder.ofSchema(containerName);
    }

    @Override
    public ModelType[] getQueryableTypes() {
        // Returns the static array itself, so a caller that writes into it changes the result for
        // every later caller.
        return QUERYABLE_MODEL_TYPES;
    }
    private static class LazyHolder{
        private static final PgModelDefinitionBuilderFactory INSTANCE =
            new PgModelDefinitionBuilderFactory();
    }
}
