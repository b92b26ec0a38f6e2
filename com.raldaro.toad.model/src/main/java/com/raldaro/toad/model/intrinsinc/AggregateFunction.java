/*
 * Enumerates SQL function names that callers look up by name through IntrinsicFunctionHelper.
 */
package com.raldaro.toad.model.intrinsinc;

public enum AggregateFunction implements IIntrinsicFunction {
  AVG, CORR, COUNT, COVAR_POP, COVAR_SAMP, GROUP_ID, GROUPING, GROUPING_ID, LEVEL, MAX, MIN, ROWID,
  ROWNUM, STDDEV, STDDEV_POP, STDDEV_SAMP, SUM, VAR_POP, VAR_SAMP, VARIANCE;

  public static AggregateFunction getFunction(String name) {
    return IntrinsicFunctionHelper.getFunction(name, values());
  }
  
  @Override
  public String getHelpFileName() {
    // Lowercases using the default locale; for example, SUM yields sum.html.
    return name().toLowerCase().concat(".html");  //$NON-NLS-1$
  }
}
