/*
 * Aggregate parameter that adds an ordered flag, false by default, to the routine parameter it
 * extends; getCopy rebuilds a separate parameter field by field.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.aggregate;

import com.raldaro.toad.dbmodel.postgre.api.postgre.aggregate.IPostgreAggregateParameter;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreRoutineParameter;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreRoutineParameter;
import com.raldaro.toad.util.string.Str;

import java.util.HashMap;

public class PostgreAggregateParameter extends PostgreRoutineParameter implements IPostgreAggregateParameter {

  private static final long serialVersionUID = 8497220390877007006L;
  /**
   * Starts as FALSE so the aggregate's getNormalParameters can unbox it without a null check.
   */
  private Boolean isOrdered = Boolean.FALSE;

  public PostgreAggregateParameter(String dataType, long position) {
    // Name and parameter mode are passed as null.
    super(null, null, dataType, position);
  }

  public PostgreAggregateParameter(String name, String dataType, long position) {
    super(name, null, dataType, position);
  }

  public PostgreAggregateParameter(
      String name, IPostgreRoutineParameter.ParameterMode parameterMode, String dataType, long position) {

    super(name, parameterMode, dataType, position);
  }

  @Override
  public Boolean getIsOrdered() {
    return isOrdered;
  }

  @Override
  public void setIsOrdered(Boolean isOrdered) {
    this.isOrdered = isOrdered;
  }

  @Override
  public IPostgreAggregateParameter getCopy() {
    // The datatype name must be non-null, because new String on null throws NullPointerException.
    PostgreAggregateParameter copy =
        new PostgreAggregateParameter(new String(getDatatypeName()), getPosition());

    // An empty or null name is skipped, leaving the copy with the null name this constructor
    // passes.
    if (!Str.isEmpty(getName())) {
      copy.setName(new String(getName()));
    }

    if (!Str.isEmpty(getDefaultValue())) {
      copy.setDefaultValue(new String(getDefaultValue()));
    }

    if (getParameterMode() != null) {
      copy.setParameterMode(new IPostgreRoutineParameter.ParameterMode(
          getParameterMode().getEnum()));
    }

    // The ordered flag is carried over so the copy keeps the same signature.
    copy.setIsOrdered(isOrdered);
    // Both property maps go into new HashMaps, so the copy's maps are separate but share their
    // values.
    copy.setDynamicProperties(new HashMap<>(this.getDynamicProperties()));
    copy.setDataTypeDynamicProperties(new HashMap<>(this.getDataTypeDynamicProperties()));

    return copy;
  }
}
