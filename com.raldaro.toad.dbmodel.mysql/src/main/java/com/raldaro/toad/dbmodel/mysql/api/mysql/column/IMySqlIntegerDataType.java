/*
 * Integer-family data type adding UNSIGNED and ZEROFILL flags to the length attribute, each flag
 * paired with its own string-keyed map of dynamic properties.
 */
package com.raldaro.toad.dbmodel.mysql.api.mysql.column;

import java.util.Map;

/**
 * Holds information about numerical data types of MySQL integer family.
 */
public interface IMySqlIntegerDataType extends IMySqlLengthDataType {
    /**
     * Boolean return types let both flags be null as well as true or false.
     */
    Boolean isUnsigned();

    Boolean isZeroFill();

    void setUnsigned(final Boolean isUnsigned);

    void setZeroFill(final Boolean isZeroFill);

    void setUnsignedDynamicProperties(final Map<String, Object> unsignedDynamicProperties);

    void setZeroFillDynamicProperties(final Map<String, Object> zeroFillDynamicProperties);

    Map<String, Object> getUnsignedDynamicProperties();

    Map<String, Object> getZeroFillDynamicProperties();
}
