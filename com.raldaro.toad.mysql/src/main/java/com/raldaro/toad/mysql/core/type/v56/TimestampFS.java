/*
 * Singleton timestamp type that extends Timestamp with a ScaledDataType extension and builds a
 * CURRENT_TIMESTAMP default that includes the column scale when one is set.
 */
package com.raldaro.toad.mysql.core.type.v56;

import com.raldaro.toad.model.type.extension.ScaledDataType;
import com.raldaro.toad.mysql.core.dbstructdef.dbometadata.MySqlDbColumnMetaData;
import com.raldaro.toad.mysql.core.type.Timestamp;

import java.text.MessageFormat;

public class TimestampFS extends Timestamp {

    private static TimestampFS instance = new TimestampFS();

    public static TimestampFS getInstance() {
        return instance;
    }

    private TimestampFS() {
        super();
        addExtension(new ScaledDataType(0L));
    }

    @Override
    public String generateDefaultValue(MySqlDbColumnMetaData metaData) {
        // A null scale yields CURRENT_TIMESTAMP, and a scale of 6 yields "CURRENT_TIMESTAMP(6)".
        if (metaData.getScale() == null) {
            return "CURRENT_TIMESTAMP";
        } else {
            return MessageFormat.format("CURRENT_TIMESTAMP({0})", metaData.getScale());
        }
    }
}
