/*
 * Maps the plug-in's ON UPDATE and ON DELETE options to the db model's foreign key action.
 * Constants other than RESTRICT, CASCADE, SET_NULL and SET_DEFAULT become NO_ACTION.
 */
package com.raldaro.toad.postgre.core.dbmodel;

import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreForeignKeyConstraint.OnDeleteUpdateAction;
import com.raldaro.toad.postgre.model.options.OnDelete;
import com.raldaro.toad.postgre.model.options.OnUpdate;

/**
 * Converts the plug-in's foreign key options to the actions of the db model.
 * 
 */
public class PostgrePropertyConvertor {
  public static PostgrePropertyConvertor getInstance() {
    return LazyHolder.INSTANCE;
  }

  private PostgrePropertyConvertor() {
  }

  public OnDeleteUpdateAction convert(OnUpdate onUpdate) {
    // A null option makes this switch throw NullPointerException.
    switch (onUpdate) {
      case RESTRICT:
        return OnDeleteUpdateAction.RESTRICT;
      case CASCADE:
        return OnDeleteUpdateAction.CASCADE;
      case SET_NULL:
        return OnDeleteUpdateAction.SET_NULL;
      case SET_DEFAULT:
        return OnDeleteUpdateAction.SET_DEFAULT;
      default:
        return OnDeleteUpdateAction.NO_ACTION;
    }
  }

  public OnDeleteUpdateAction convert(OnDelete onDelete) {
    switch (onDelete) {
      case RESTRICT:
        return OnDeleteUpdateAction.RESTRICT;
      case CASCADE:
        return OnDeleteUpdateAction.CASCADE;
      case SET_NULL:
        return OnDeleteUpdateAction.SET_NULL;
      case SET_DEFAULT:
        return OnDeleteUpdateAction.SET_DEFAULT;
      default:
        return OnDeleteUpdateAction.NO_ACTION;
    }
  }

  /**
   * The JVM creates INSTANCE when getInstance first touches LazyHolder, and class initialization
   * makes that happen once across threads.
   */
  private static class LazyHolder {
    private static final PostgrePropertyConvertor INSTANCE = new PostgrePropertyConvertor();
  }
}
