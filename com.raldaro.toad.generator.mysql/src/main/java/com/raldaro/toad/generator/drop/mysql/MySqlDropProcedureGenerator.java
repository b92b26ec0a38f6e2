/*
 * Supplies PROCEDURE as the object type for the shared drop logic, giving DROP PROCEDURE IF EXISTS
 * name; without CASCADE.
 */
package com.raldaro.toad.generator.drop.mysql;

public class MySqlDropProcedureGenerator extends MySqlDropGenerator {

  private MySqlDropProcedureGenerator() {}

  private static MySqlDropProcedureGenerator instance;

  public static MySqlDropProcedureGenerator getInstance() {
    if (instance == null) {
      instance = new MySqlDropProcedureGenerator();
    }

    return instance;
  }

  @Override
  protected Object getTypeName() {
    return "PROCEDURE";
  }
}
