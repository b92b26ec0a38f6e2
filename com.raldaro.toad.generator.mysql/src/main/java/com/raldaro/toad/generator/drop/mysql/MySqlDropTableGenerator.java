/*
 * Supplies TABLE as the object type and turns on CASCADE, so a table drops with CASCADE unless
 * GENERATE_CASCADE_DROP is set to false.
 */
package com.raldaro.toad.generator.drop.mysql;

public class MySqlDropTableGenerator extends MySqlDropGenerator {

  private MySqlDropTableGenerator() {}

  private static MySqlDropTableGenerator instance;

  public static MySqlDropTableGenerator getInstance() {
    if (instance == null) {
      instance = new MySqlDropTableGenerator();
    }

    return instance;
  }

  @Override
  protected boolean dropCascade() {
    return true;
  }

  @Override
  protected Object getTypeName() {
    return "TABLE";
  }
}
