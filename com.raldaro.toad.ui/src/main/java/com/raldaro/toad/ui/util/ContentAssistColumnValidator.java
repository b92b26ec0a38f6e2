/*
 * Decides for one column whether content assist applies and whether its data type can supply
 * default value proposals. Both checks return false for a null column.
 */
package com.raldaro.toad.ui.util;

import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.convertor.ISqlDataTypeValueConvertorWithProposal;
import com.raldaro.toad.model.type.extension.DateTimeDataType;
import com.raldaro.toad.util.IsEnumDbDataType;

public class ContentAssistColumnValidator {

  private final ISqlColumn column;

  public ContentAssistColumnValidator(ISqlColumn column) {
    this.column = column;
  }

  public boolean isValid() {
    if(column == null) {
      return false;
    }
    // Enum types and types with a date-time extension are rejected before the uniqueness check.
    if((new IsEnumDbDataType(column.getDbDataType()).isEnum()) || (column.getDbDataType().containsExtension(DateTimeDataType.class))) {
      return false;
    }
    // A unique column is rejected even when its type is accepted.
    return !column.isUniqueColumn();

  }

  public boolean isDataTypeWithDefaultProposal() {
    if(column == null) {
      return  false;
    }
    DbDataTypeValueConvertor convertor = column.getDbDataType().getValueConvertor();
     // True only when the column's value convertor implements
     // ISqlDataTypeValueConvertorWithProposal.
     return convertor instanceof ISqlDataTypeValueConvertorWithProposal;
  }
}
