/*
 * Singleton date-time type that adds a ScaledDataType extension to DateTime. It builds
 * CURRENT_TIMESTAMP defaults that carry the column's scale, and offers a DATETIME name pattern
 * with one placeholder.
 */
package com.raldaro.toad.mysql.core.type.v56;

import com.raldaro.toad.model.type.extension.ScaledDataType;
import com.raldaro.toad.mysql.core.dbstructdef.dbometadata.MySqlDbColumnMetaData;
import com.raldaro.toad.mysql.core.type.DateTime;

import java.text.MessageFormat;

public class DateTimeFS extends DateTime {

    private static DateTimeFS instance = new DateTimeFS();

    public static DateTimeFS getInstance() {
        return instance;
    }

    private DateTimeFS() {
        super();
        addExtension(new ScaledDataType(0L));
    }

    @Override
    public String generateDefaultValue(MySqlDbColumnMetaData metaData) {
        // Without a scale the default is plain CURRENT_TIMESTAMP, while a scale of 3 yields
        // "CURRENT_TIMESTAMP(3)" through MessageFormat.
        if (metaData.getScale() == null) {
            return "CURRENT_TIMESTAMP";
        } else {
            return MessageFormat.format("CURRENT_TIMESTAMP({0})", metaData.getScale());
        }
    }

	/**
	 * The {0} placeholder is left for a caller to fill, in MessageFormat style.
	 */
	public String getSqlGeneratingNamePattern() {
		return "DATETIME({0})";
	}
}
