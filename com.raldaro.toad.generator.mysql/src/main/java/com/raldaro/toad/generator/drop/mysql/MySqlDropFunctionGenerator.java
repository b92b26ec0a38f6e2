/*
 * Supplies FUNCTION as the object type for the shared drop logic, giving DROP FUNCTION IF EXISTS
 * name; without CASCADE.
 */
package com.raldaro.toad.generator.drop.mysql;

public class MySqlDropFunctionGenerator extends MySqlDropGenerator {

  private MySqlDropFunctionGenerator() {}

  private static MySqlDropFunctionGenerator instance;

  public static MySqlDropFunctionGenerator getInstance() {
    if (instance == null) {
      instance = new MySqlDropFunctionGenerator();
    }

    return instance;
  }

  @Override
  protected Object getTypeName() {
    return "FUNCTION";
  }
}
