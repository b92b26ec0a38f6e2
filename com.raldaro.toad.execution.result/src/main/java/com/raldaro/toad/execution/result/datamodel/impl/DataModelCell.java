/*
 * Holds one immutable value of a data model row and answers display questions about it by passing
 * them to the column's detail provider. Its row and column positions are not stored. They are
 * asked of the parent row on each call, so they reflect the parent row's current answer rather
 * than a position fixed at creation.
 */
package com.raldaro.toad.execution.result.datamodel.impl;

import com.google.common.base.Objects;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelCell;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelCellDetailsProvider;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelRow;

/**
 * This class represents a cell of a data model row.
 * 
 */


public class DataModelCell  implements IDataModelCell {
  
  /** The details providers associated with the cell */
  private final IDataModelCellDetailsProvider detailProvider;
  
  /** The value of the cell */
  private final Object value;
  
  /** The row to which the cell belongs */
  private final IDataModelRow parentRow;
    

  /**
   * Creates a cell.
   * @param value
   * @param detailProvider
   * @param parentRow
   */
  public DataModelCell(
      Object value,
      IDataModelCellDetailsProvider detailProvider, 
      IDataModelRow parentRow) {
    this.detailProvider = detailProvider;
    this.value = value;
    this.parentRow = parentRow;
  }
  
  /**
   * The text shown for the value is produced by the detail provider, not by the value's own
   * toString.
   */
  public String getText() { return detailProvider.getText(value); }

  public boolean isNull() {
    if(value == null) {
      return true;
    }
    return false;
  }

  /** {@inheritDoc} */
  @Override
  public boolean isBinary() {
      return detailProvider.isBinary();
  }

  /** {@inheritDoc} */
  @Override
  public Object getValue() {
      return value;
  }

  /** {@inheritDoc} */
  @Override
  public int getRowIndex() {
    return parentRow.getRowIndex();
  }

  /** {@inheritDoc} */
  @Override
  public int getColumnIndex() {
    // The column is looked up in the parent row on each call rather than stored in the cell.
    return parentRow.getCellIndex(this);
  }

  /** {@inheritDoc} */
  @Override
  public IDataModelCellDetailsProvider getDataModelCellDetailsProvider() {
    return detailProvider;
  }

  /** {@inheritDoc} */
  @Override
  public boolean isRightAlignedType() {
    return detailProvider.isRightAlignedType();
  }

  /** {@inheritDoc} */
  @Override
  public IDataModelRow getRow() {
    return parentRow;
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public String toString() {
      // Builds its text through getRowIndex and getColumnIndex, so printing a cell queries the
      // parent row twice.
      return new StringBuilder(getClass().getName()).
          append("[rowIndex="). //$NON-NLS-1$
          append(getRowIndex()).
          append(", columnIndex="). //$NON-NLS-1$
          append(getColumnIndex()).
          append(", value="). //$NON-NLS-1$
          append(value).
          append("]"). //$NON-NLS-1$
          toString();
  }
  
  @Override
  public boolean isEqual(IDataModelCell otherCell) {
    if(otherCell == null) {
      return false;
    }
    
    // Cells match when detail provider, parent row and value are all equal. Guava's Objects.equal
    // treats two nulls as equal, so two null values with the same provider and row count as equal.
    if(Objects.equal(detailProvider, otherCell.getDataModelCellDetailsProvider())
    && Objects.equal(parentRow, otherCell.getRow())
    && Objects.equal(value, otherCell.getValue())) {
      return true;
    }
    
    return false;
  }
}
