/*
 * Supplies VIEW as the object type and turns on CASCADE, so a view drops with CASCADE unless
 * GENERATE_CASCADE_DROP is set to false.
 */
package com.raldaro.toad.generator.drop.mysql;

public class MySqlDropViewGenerator extends MySqlDropGenerator {

  private MySqlDropViewGenerator() {}

  private static MySqlDropViewGenerator instance;

  public static MySqlDropViewGenerator getInstance() {
    if (instance == null) {
      instance = new MySqlDropViewGenerator();
    }

    return instance;
  }

  @Override
  protected Object getTypeName() {
    return "VIEW";
  }

  @Override
  protected boolean dropCascade() {
    return true;
  }

}
