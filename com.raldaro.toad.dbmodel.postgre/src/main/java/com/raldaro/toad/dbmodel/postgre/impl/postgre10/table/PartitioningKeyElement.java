/*
 * Holds one element of a partitioning key: the key text, an optional collation and operator class,
 * and an order number giving its position within the key. All four fields can be changed through
 * setters, and getCopy builds a separate element with the same four values.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre10.table;

import com.raldaro.toad.dbmodel.api.AbstractModelClause;
import com.raldaro.toad.dbmodel.postgre.api.postgre10.table.IPartitioningKeyElement;

import java.util.Objects;
import java.util.Optional;

public class PartitioningKeyElement extends AbstractModelClause implements IPartitioningKeyElement {

  private static final long serialVersionUID = 4926669557334197657L;

  private String value;
  private String collation;
  private String operatorClass;
  private int order;
  
  /**
   * Collation and operator class may be null; order is stored exactly as given.
   */
  public PartitioningKeyElement(String value, String collation, String operatorClass, int order) {
    this.value = value;
    this.collation = collation;
    this.operatorClass = operatorClass;
    this.order = order;
  }

  @Override
  public String getValue() {
    return value;
  }

  @Override
  public Optional<String> getCollation() {
    // A null collation is reported as an empty Optional rather than as null.
    return Optional.ofNullable(collation);
  }

  @Override
  public Optional<String> getOperatorClass() {
    // A null operator class likewise becomes an empty Optional.
    return Optional.ofNullable(operatorClass);
  }

  @Override
  public PartitioningKeyElement getCopy() {
    return new PartitioningKeyElement(value, collation, operatorClass, order);
  }

  /**
   * Equality and hashCode use value, collation and operator class only, so two elements that
   * differ only in order are equal.
   */
  @Override
  public final boolean equals(Object obj) {
    if (obj instanceof PartitioningKeyElement) {
      PartitioningKeyElement element = (PartitioningKeyElement) obj;
      if (!Objects.equals(value, element.value))
        return false;
      if (!Objects.equals(collation, element.collation))
        return false;
      if (!Objects.equals(operatorClass, element.operatorClass))
        return false;
      return true;
    }
    return false;
  }

  @Override
  public final int hashCode() {
    return Objects.hash(value, collation, operatorClass);
  }

  @Override
  public int getOrder() {
    return order;
  }

  @Override
  public void setOrder(int order) {
    this.order = order;
  }

  @Override
  public void setValue(String value) {
    this.value = value;
  }

  @Override
  public void setCollation(String collation) {
    this.collation = collation;
  }

  @Override
  public void setOperatorClass(String operatorClass) {
    this.operatorClass = operatorClass;
  }

}
