/*
 * Numeric data type whose isUnsignedZerofillSupported returns true for every instance.
 */
package com.raldaro.toad.mysql.model.type.extension;

import com.raldaro.toad.model.type.extension.NumericDataType;

public class MySqlNumericDataType extends NumericDataType
{
  public boolean isUnsignedZerofillSupported()
  {
    return true;
  }
}
