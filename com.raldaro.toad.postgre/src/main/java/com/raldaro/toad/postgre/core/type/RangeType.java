/*
 * Base for PostgreSQL range types. Each subclass gets ordering and uniqueness extensions, a shared
 * range value convertor and no default value, and must give the SQL bind-parameter text used for
 * its values.
 */
package com.raldaro.toad.postgre.core.type;

import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.OrderingDataType;
import com.raldaro.toad.model.type.extension.UniqueDataType;
import com.raldaro.toad.postgre.core.type.convertor.RangeTypeDbDataTypeValueConvertor;

public abstract class RangeType extends PgSqlDataType {

    
    public RangeType (String name) {
        super(name);
        addExtension(new OrderingDataType());
        addExtension(new UniqueDataType());
    }


    @Override
    protected DbDataTypeValueConvertor createValueConvertor() {
        return new RangeTypeDbDataTypeValueConvertor();
    }    
    
    public boolean hasDefaultValue() {
        return false;
    }

    /**
     * Subclasses return a parameter marker with a cast, such as ?::TSRANGE.
     */
    abstract public String getBindVariableReplacement(Long oid, Long arrayOid);
}
