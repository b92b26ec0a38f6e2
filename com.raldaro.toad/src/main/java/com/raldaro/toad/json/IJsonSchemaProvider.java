/*
 * Contract for supplying the JSON keys found under a path prefix, wrapped in a result that says
 * whether they are ready.
 */
package com.raldaro.toad.json;

import java.util.List;

public interface IJsonSchemaProvider {

    String ID = "com.raldaro.toad.json.IJsonSchemaProvider";

    JsonSchemaProviderResult getResult(List<String> prefix);
}
