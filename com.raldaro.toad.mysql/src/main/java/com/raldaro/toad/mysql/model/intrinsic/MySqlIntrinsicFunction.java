/*
 * Holds the MySQL functions outside the JSON group. Name lookup goes through the shared helper,
 * and help page names are built the same way as for the JSON functions.
 */
package com.raldaro.toad.mysql.model.intrinsic;

import com.raldaro.toad.model.intrinsinc.IIntrinsicFunction;
import com.raldaro.toad.model.intrinsinc.IntrinsicFunctionHelper;

public enum MySqlIntrinsicFunction implements IIntrinsicFunction
{
  CHARSET,
  COLLATION,
  ISNULL,
  CAST,
  NOW,
  RAND;

  public static MySqlIntrinsicFunction getFunction(String functionName)
  {
    return IntrinsicFunctionHelper.getFunction(functionName, MySqlIntrinsicFunction.values());
  }

  public String getHelpFileName()
  {
    // Example: ISNULL gives isnull.html.
    return name().toLowerCase().concat(".html");
  }
}
