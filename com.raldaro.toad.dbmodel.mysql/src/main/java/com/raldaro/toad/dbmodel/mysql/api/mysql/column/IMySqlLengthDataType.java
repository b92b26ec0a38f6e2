/*
 * Data type carrying a settable BigDecimal length alongside a settable string-keyed map of dynamic
 * properties for that length.
 */
package com.raldaro.toad.dbmodel.mysql.api.mysql.column;

import java.math.BigDecimal;
import java.util.Map;

/**
 * Holds information about data types with length attribute.
 */
public interface IMySqlLengthDataType extends IMySqlDataType {
    BigDecimal getLength();

    void setLength(final BigDecimal length);

    void setLengthDynamicProperties(final Map<String, Object> lengthDynamicProperties);

    Map<String, Object> getLengthDynamicProperties();
}
