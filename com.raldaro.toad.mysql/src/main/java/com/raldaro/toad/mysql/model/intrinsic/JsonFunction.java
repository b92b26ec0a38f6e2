/*
 * Lists the JSON functions the SQL model knows as intrinsic functions. It resolves a name to one
 * constant through the shared helper and maps each constant to a lowercase help page name.
 */
package com.raldaro.toad.mysql.model.intrinsic;

import com.raldaro.toad.model.intrinsinc.IIntrinsicFunction;
import com.raldaro.toad.model.intrinsinc.IntrinsicFunctionHelper;

public enum JsonFunction implements IIntrinsicFunction
{
  JSON_APPEND,
  JSON_ARRAY,
  JSON_ARRAY_APPEND,
  JSON_ARRAY_INSERT,
  JSON_CONTAINS,
  JSON_CONTAINS_PATH,
  JSON_DEPTH,
  JSON_EXTRACT,
  JSON_INSERT,
  JSON_KEYS,
  JSON_LENGTH,
  JSON_MERGE,
  JSON_OBJECT,
  JSON_QUOTE,
  JSON_REMOVE,
  JSON_REPLACE,
  JSON_SEARCH,
  JSON_SET,
  JSON_TYPE,
  JSON_UNQUOTE,
  JSON_VALID;

  public static JsonFunction getFunction(String functionName)
  {
    return IntrinsicFunctionHelper.getFunction(functionName, JsonFunction.values());
  }
  
  public String getHelpFileName()
  {
    // Example: JSON_ARRAY_APPEND gives json_array_append.html, with the underscores kept.
    return name().toLowerCase().concat(".html");
  }
}
