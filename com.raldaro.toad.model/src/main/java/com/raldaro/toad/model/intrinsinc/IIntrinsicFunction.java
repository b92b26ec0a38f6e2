/*
 * Lets enum constants share name lookup and help-file naming; Enum.name() satisfies name().
 */
package com.raldaro.toad.model.intrinsinc;

public interface IIntrinsicFunction {
  public String name();

  public String getHelpFileName();
}
