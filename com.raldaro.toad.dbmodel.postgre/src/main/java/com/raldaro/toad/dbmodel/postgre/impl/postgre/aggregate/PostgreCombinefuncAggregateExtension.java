/*
 * Holds one combine-function name as an aggregate extension, with value equality so that a set
 * treats two extensions with the same name as one.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.aggregate;

import com.raldaro.toad.dbmodel.postgre.api.postgre.aggregate.IAggregateExtension;
import com.raldaro.toad.dbmodel.postgre.api.postgre.aggregate.IPostgreCombinefuncAggregateExtension;

import java.util.Objects;

public class PostgreCombinefuncAggregateExtension implements IPostgreCombinefuncAggregateExtension {

  private static final long serialVersionUID = 2499703936828947845L;
  private String combinefunc;

  public PostgreCombinefuncAggregateExtension(String combinefunc) {
    this.combinefunc = combinefunc;
  }

  @Override
  public String getCombinefunc() {
    return combinefunc;
  }

  @Override
  public void setCombinefunc(String combinefunc) {
    this.combinefunc = combinefunc;
  }

  @Override
  public IAggregateExtension getCopy() {
    // A new instance with the same name; the String itself is shared.
    return new PostgreCombinefuncAggregateExtension(getCombinefunc());
  }

  @Override
  public final boolean equals(Object obj) {
    boolean retval = false;
    // Only this class or a subclass can match, and two null names count as equal.
    if (obj instanceof PostgreCombinefuncAggregateExtension) {
      PostgreCombinefuncAggregateExtension otherObj = (PostgreCombinefuncAggregateExtension) obj;
      retval = Objects.equals(combinefunc, otherObj.combinefunc);
    }
    return retval;
  }

  @Override
  public final int hashCode() {
    // Depends on the mutable name, so change it only while the object is not held in a hash-based
    // set such as an aggregate's extensions.
    return Objects.hash(combinefunc);
  }
}
