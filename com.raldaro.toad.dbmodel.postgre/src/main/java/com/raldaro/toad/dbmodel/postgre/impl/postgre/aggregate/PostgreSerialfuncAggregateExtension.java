/*
 * Holds one serialization function name as an aggregate extension, comparing and hashing by that
 * name so equal names collapse in a set.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.aggregate;

import com.raldaro.toad.dbmodel.postgre.api.postgre.aggregate.IAggregateExtension;
import com.raldaro.toad.dbmodel.postgre.api.postgre.aggregate.IPostgreSerialfuncAggregateExtension;

import java.util.Objects;

public class PostgreSerialfuncAggregateExtension implements IPostgreSerialfuncAggregateExtension {

  private static final long serialVersionUID = 5937136260426178779L;
  private String serialfunc;

  public PostgreSerialfuncAggregateExtension(String serialfunc) {
    this.serialfunc = serialfunc;
  }

  @Override
  public String getSerialfunc() {
    return serialfunc;
  }

  @Override
  public void setSerialfunc(String serialfunc) {
    this.serialfunc = serialfunc;
  }

  @Override
  public IAggregateExtension getCopy() {
    // A new instance sharing the same name reference.
    return new PostgreSerialfuncAggregateExtension(getSerialfunc());
  }

  @Override
  public final boolean equals(Object obj) {
    boolean retval = false;
    // Only this class or a subclass can match, and two null names count as equal.
    if (obj instanceof PostgreSerialfuncAggregateExtension) {
      PostgreSerialfuncAggregateExtension otherObj = (PostgreSerialfuncAggregateExtension) obj;
      retval = Objects.equals(serialfunc, otherObj.serialfunc);
    }
    return retval;
  }

  @Override
  public final int hashCode() {
    // Derived from the mutable name, so change it only while the object is outside any hash-based
    // set.
    return Objects.hash(serialfunc);
  }
}
