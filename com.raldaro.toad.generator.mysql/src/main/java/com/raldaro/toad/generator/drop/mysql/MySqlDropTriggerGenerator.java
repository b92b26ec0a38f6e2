/*
 * Supplies TRIGGER as the object type for the shared drop logic, giving DROP TRIGGER IF EXISTS
 * name; without CASCADE.
 */
package com.raldaro.toad.generator.drop.mysql;

public class MySqlDropTriggerGenerator extends MySqlDropGenerator {

  private MySqlDropTriggerGenerator() {}

  private static MySqlDropTriggerGenerator instance;

  public static MySqlDropTriggerGenerator getInstance() {
    if (instance == null) {
      instance = new MySqlDropTriggerGenerator();
    }

    return instance;
  }

  @Override
  protected Object getTypeName() {
    return "TRIGGER";
  }
}
