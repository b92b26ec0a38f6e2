/*
 * Loads native parser support and reports success as a boolean.
 */
package com.raldaro.toad.qp5;

public interface IQP5NativeLoader {
  
  /**
   * Loader whose load call always returns false.
   */
  public static IQP5NativeLoader INVALID = () -> false;
  
  boolean load();
}
