/*
 * Subclass of DbColumnMetaData that adds no fields or behavior of its own.
 */
package com.raldaro.toad.postgre.core.dbstructdef.dbometadata;

import com.raldaro.toad.core.dbstructdef.dbometadata.DbColumnMetaData;

public class PgDbColumnMetaData extends DbColumnMetaData {
}
