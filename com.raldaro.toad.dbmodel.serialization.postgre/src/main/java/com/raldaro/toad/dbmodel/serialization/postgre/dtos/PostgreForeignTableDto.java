/*
 * Postgre-specific subtype of ForeignTable that adds no fields or methods of its own.
 */
package com.raldaro.toad.dbmodel.serialization.postgre.dtos;

import com.raldaro.toad.dbmodel.serialization.dtos.ForeignTable;

public class PostgreForeignTableDto extends ForeignTable {
}
