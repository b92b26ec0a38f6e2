/*
 * Wraps a Parallel value as an aggregate extension and compares and hashes by that value, so a set
 * holding these keeps one per distinct setting.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.aggregate;

import com.raldaro.toad.dbmodel.postgre.api.postgre.aggregate.IAggregateExtension;
import com.raldaro.toad.dbmodel.postgre.api.postgre.aggregate.IPostgreParallelAggregateExtension;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.Parallel;

import java.util.Objects;

public class PostgreParallelAggregateExtension implements IPostgreParallelAggregateExtension {

  private static final long serialVersionUID = 2839309533288455541L;
  private Parallel parallel;

  public PostgreParallelAggregateExtension(Parallel parallel) {

    this.parallel = parallel;
  }

  @Override
  public IAggregateExtension getCopy() {
    // Builds a new Parallel from the current enum value, so parallel must be non-null here or
    // getEnum throws NullPointerException.
    Parallel parallelCopy = new Parallel(getParallel().getEnum());
    return new PostgreParallelAggregateExtension(parallelCopy);
  }

  @Override
  public Parallel getParallel() {
    return parallel;
  }

  @Override
  public void setParallel(Parallel parallel) {
    this.parallel = parallel;
  }

  @Override
  public final boolean equals(Object obj) {
    boolean retval = false;
    if (obj instanceof PostgreParallelAggregateExtension) {
      PostgreParallelAggregateExtension otherObj = (PostgreParallelAggregateExtension) obj;
      // Delegates to Parallel's own equals through Objects.equals; an object of an unrelated class
      // is never equal.
      retval = Objects.equals(parallel, otherObj.parallel);
    }
    return retval;
  }

  @Override
  public final int hashCode() {
    // Follows the mutable parallel field, so change it only while the object is outside any
    // hash-based set.
    return Objects.hash(parallel);
  }
}
