/*
 * Data type extension with no members beyond the interface it implements.
 */
package com.raldaro.toad.mysql.model.type.extension;

import com.raldaro.toad.model.type.extension.IDbDataTypeExtension;

public class CharsetCollationDataTypeExtension implements IDbDataTypeExtension {
}
