/*
 * Immutable data-type metadata holding only a size and a scale, with no unit and no listed values.
 * Equality and hashing use just those two fields, so instances whose values are equal, or both
 * null, match.
 */
package com.raldaro.toad.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;

public class UniversalMetadata implements IDataTypeMetadata {
  private final Long scale;
  private final Long size;

  public UniversalMetadata(Long size, Long scale) {
    this.size = size;
    this.scale = scale;
  }

  @Override
  public Long getScale() {
    return scale;
  }

  @Override
  public Long getSize() {
    return size;
  }

  @Override
  public String getUnit() {
    return null;
  }

  @Override
  public Collection<String> getValues() {
    // A new empty list on each call, so changing it affects no other caller.
    return new ArrayList<>();
  }

  @Override
  public int hashCode() {
    return Objects.hash(size, scale);
  }

  @Override
  public boolean equals(Object obj) {
    // instanceof also rejects null and subclasses' siblings of other types.
    if (!(obj instanceof UniversalMetadata))
      return false;
    UniversalMetadata other = (UniversalMetadata) obj;
    if (!Objects.equals(getScale(), other.getScale()) || !Objects.equals(getSize(), other.getSize()))
      return false;
    return true;
  }

}
