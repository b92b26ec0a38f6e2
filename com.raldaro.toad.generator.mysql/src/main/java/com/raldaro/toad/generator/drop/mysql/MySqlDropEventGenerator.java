/*
 * Supplies EVENT as the object type for the shared drop logic, giving DROP EVENT IF EXISTS name;
 * without CASCADE.
 */
package com.raldaro.toad.generator.drop.mysql;

public class MySqlDropEventGenerator extends MySqlDropGenerator {

  private MySqlDropEventGenerator() {}

  private static MySqlDropEventGenerator instance;

  public static MySqlDropEventGenerator getInstance() {
    if (instance == null) {
      instance = new MySqlDropEventGenerator();
    }

    return instance;
  }

  @Override
  protected Object getTypeName() {
    return "EVENT";
  }
}
