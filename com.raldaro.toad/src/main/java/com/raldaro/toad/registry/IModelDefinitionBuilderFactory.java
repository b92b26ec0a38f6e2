/*
 * Creates model definition builders, either rooted at a container name or for the table or view
 * named by a queryable identifier.
 */
package com.raldaro.toad.registry;

import com.raldaro.toad.model.ModelDefinitionBuilder;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.QueryableIdentifier;
import com.raldaro.toad.util.string.Str;

public interface IModelDefinitionBuilderFactory {
  /**
   * Implements ofContainer by treating the container name as a schema name.
   */
  IModelDefinitionBuilderFactory DEFAULT = containerName -> ModelDefinitionBuilder.ofSchema(containerName);

  ModelDefinitionBuilder ofContainer(String containerName);

  default ModelDefinitionBuilder ofQueryable(QueryableIdentifier qid) {
    // Picks the root from the name parts present. With no database and no schema, the object
    // builder stands alone. With only a schema, it goes schema then object. With a database, it
    // goes database, schema, object, even when the schema name is empty.
    if (Str.isEmpty(qid.getDatabaseName())) {
      if (Str.isEmpty(qid.getSchemaName())) {
        return new ModelDefinitionBuilder(qid.getQueryableName(), getQueryableTypes());
      } else {
        return ModelDefinitionBuilder.ofSchema(qid.getSchemaName()).object(qid.getQueryableName(), getQueryableTypes());
      }
    } else {
      ModelDefinitionBuilder builder = ModelDefinitionBuilder.ofDatabase(qid.getDatabaseName()).schema(qid.getSchemaName());
      return builder.object(qid.getQueryableName(), getQueryableTypes());
    }
  }

  default ModelType[] getQueryableTypes() {
    // A fresh array on each call.
    return new ModelType[] { ModelType.TABLE, ModelType.VIEW };
  }
}
