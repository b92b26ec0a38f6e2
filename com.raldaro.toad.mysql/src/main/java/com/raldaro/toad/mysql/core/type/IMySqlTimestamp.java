/*
 * Shared default-value constants and a generator contract for timestamp column types.
 */
package com.raldaro.toad.mysql.core.type;

import com.raldaro.toad.mysql.core.dbstructdef.dbometadata.MySqlDbColumnMetaData;

/**
 * Common interface for timestamp column types.
 *
 */
public interface IMySqlTimestamp {
	public String DEFAULT_TIMESTAMP_FS_VALUE = "CURRENT_TIMESTAMP({0})";
	public String DEFAULT_TIMESTAMP_VALUE = "CURRENT_TIMESTAMP";
	/**
	 * Matches CURRENT_TIMESTAMP alone or with precision 1 to 6, so CURRENT_TIMESTAMP(3) matches
	 * and CURRENT_TIMESTAMP(0) does not.
	 */
	public String DEFAULT_TIMESTAMP_REGEX = "CURRENT_TIMESTAMP(\\([123456]\\))?";
	
	public String generateDefaultValue(MySqlDbColumnMetaData columnMetaData);
}
