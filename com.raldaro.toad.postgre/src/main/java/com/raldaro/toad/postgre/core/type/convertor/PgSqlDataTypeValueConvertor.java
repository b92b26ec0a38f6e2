/*
 * Base for PostgreSQL value convertors. Its only change is to narrow the parent's driver wrapper
 * to PgDriverWrapper, so subclasses get the PostgreSQL wrapper without casting.
 */
package com.raldaro.toad.postgre.core.type.convertor;

import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;
import com.raldaro.toad.postgre.core.sql.PgDriverWrapper;

public class PgSqlDataTypeValueConvertor extends DbDataTypeValueConvertor {

    @Override
    protected PgDriverWrapper getDriverWrapper(ConversionProperties customProperties) {
        // If the parent returns any other wrapper type, this cast throws ClassCastException.
        return (PgDriverWrapper) super.getDriverWrapper(customProperties);
    }
}
