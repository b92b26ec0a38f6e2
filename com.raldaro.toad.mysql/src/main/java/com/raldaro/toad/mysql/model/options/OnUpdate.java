/*
 * Lists the ON UPDATE actions for foreign keys; for example, SET_NULL scripts as ON UPDATE SET
 * NULL and displays as SET NULL.
 */
package com.raldaro.toad.mysql.model.options;

import com.raldaro.toad.model.options.IConstraintOption;

public enum OnUpdate implements IConstraintOption {
  NO_ACTION,
  RESTRICT,
  CASCADE,
  SET_NULL;

  public String scriptValue()
  {
    String value = "";
    switch (this)
    {
      case NO_ACTION:
        value = "ON UPDATE NO ACTION";
        break;
      case RESTRICT:
        // RESTRICT yields no clause, so a generated script omits ON UPDATE for it.
        value = "";
        break;
      case CASCADE:
        value = "ON UPDATE CASCADE";
        break;
      case SET_NULL:
        value = "ON UPDATE SET NULL";
        break;
    }
    return value;
  }

  public String getDisplayName()
  {
    return name().replaceAll("_", " ");
  }
}
