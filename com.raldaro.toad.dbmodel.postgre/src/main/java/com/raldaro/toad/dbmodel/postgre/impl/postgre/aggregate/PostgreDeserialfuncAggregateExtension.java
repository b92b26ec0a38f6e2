/*
 * Holds one deserialization function name as an aggregate extension, with value equality so that a
 * set of extensions keeps just one per distinct name.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.aggregate;

import com.raldaro.toad.dbmodel.postgre.api.postgre.aggregate.IAggregateExtension;
import com.raldaro.toad.dbmodel.postgre.api.postgre.aggregate.IPostgreDeserialfuncAggregateExtension;

import java.util.Objects;

public class PostgreDeserialfuncAggregateExtension
    implements IPostgreDeserialfuncAggregateExtension {

  private static final long serialVersionUID = -8320736720171427844L;
  private String deserialfunc;

  public PostgreDeserialfuncAggregateExtension(String deserialfunc) {
    this.deserialfunc = deserialfunc;
  }

  @Override
  public String getDeserialfunc() {
    return deserialfunc;
  }

  @Override
  public void setDeserialfunc(String deserialfunc) {
    this.deserialfunc = deserialfunc;
  }

  @Override
  public IAggregateExtension getCopy() {
    // A new instance carrying the same name reference.
    return new PostgreDeserialfuncAggregateExtension(getDeserialfunc());
  }

  @Override
  public final boolean equals(Object obj) {
    boolean retval = false;
    // Only this class or a subclass can match, and two null names count as equal.
    if (obj instanceof PostgreDeserialfuncAggregateExtension) {
      PostgreDeserialfuncAggregateExtension otherObj = (PostgreDeserialfuncAggregateExtension) obj;
      retval = Objects.equals(deserialfunc, otherObj.deserialfunc);
    }
    return retval;
  }

  @Override
  public final int hashCode() {
    // Built from the mutable name, so a name changed while the object sits in a hash-based set
    // such as the aggregate's extensions leaves it under its old hash.
    return Objects.hash(deserialfunc);
  }
}
