/*
 * Resolves a function name in a fixed order: the generic SQL provider, then the JSON functions,
 * then the other MySQL functions.
 */
package com.raldaro.toad.mysql.model.intrinsic;

import com.raldaro.toad.core.SqlIntrinsicFunctionProvider;
import com.raldaro.toad.model.intrinsinc.IIntrinsicFunction;

public final class MySqlIntrinsicFunctionProvider extends SqlIntrinsicFunctionProvider
{
  @Override
  public IIntrinsicFunction getFunction(String functionName)
  {
    // The generic provider's answer wins, so the MySQL enums are consulted only when it returns
    // null. The method returns null if all three lookups return null.
    IIntrinsicFunction function = super.getFunction(functionName);
    
    if (function == null)
    {
      function = JsonFunction.getFunction(functionName);
    }
    if (function == null)
    {
      function = MySqlIntrinsicFunction.getFunction(functionName);
    }
    
    return function;
  }
}
