package com.raldaro.toad.dbmodel.mysql.api.mysql.column;

import java.math.BigDecimal;

/**
 * Holds information about data types of MySQL real family.
 */
public interface IMySqlRealDataType extends IMySqlIntegerDataType {
    /**
     * Digits after the decimal point; the real family also inherits unsigned, zerofill and length.
     */
    BigDecimal getDecimals();

    void setDecimals(final BigDecimal decimals);
}
