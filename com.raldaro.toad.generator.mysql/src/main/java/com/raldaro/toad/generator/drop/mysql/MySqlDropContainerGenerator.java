/*
 * Supplies DATABASE as the object type for the shared drop logic, so a container drops as DROP
 * DATABASE IF EXISTS name; with no CASCADE.
 */
package com.raldaro.toad.generator.drop.mysql;

public class MySqlDropContainerGenerator extends MySqlDropGenerator {

  private MySqlDropContainerGenerator() {}

  private static MySqlDropContainerGenerator instance;

  public static MySqlDropContainerGenerator getInstance() {
    if (instance == null) {
      instance = new MySqlDropContainerGenerator();
    }

    return instance;
  }

  @Override
  protected Object getTypeName() {
    return "DATABASE";
  }
}
