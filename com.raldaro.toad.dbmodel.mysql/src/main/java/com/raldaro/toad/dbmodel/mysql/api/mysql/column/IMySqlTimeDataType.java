/*
 * Read-only view of a time type's fsp value and its dynamic properties.
 */
package com.raldaro.toad.dbmodel.mysql.api.mysql.column;

import java.math.BigDecimal;
import java.util.Map;

public interface IMySqlTimeDataType extends IMySqlDataType {
    BigDecimal getFsp();

    Map<String, Object> getFspDynamicProperties();
}
