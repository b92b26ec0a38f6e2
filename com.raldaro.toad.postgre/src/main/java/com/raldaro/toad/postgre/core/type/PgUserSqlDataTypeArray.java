/*
 * Array form of a user type. It keeps the same parent and TypType and adds ArrayDataType, which
 * switches the inherited comparison, driver name and SQL type code to their array branches. Values
 * go through the generic array convertor instead of the user-type convertor.
 */
package com.raldaro.toad.postgre.core.type;

import com.raldaro.toad.model.TypType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.ArrayDataType;
import com.raldaro.toad.postgre.core.PgTextHelper;
import com.raldaro.toad.postgre.core.type.convertor.array.PgSqlDataTypeValueConvertorArray;

public class PgUserSqlDataTypeArray extends PgUserSqlDataType {

    public PgUserSqlDataTypeArray(String name, String parentName, TypType typType) {
        super(name, parentName, typType);
        addExtension(new ArrayDataType());
    }

    @Override
    protected DbDataTypeValueConvertor createValueConvertor() {
        return new PgSqlDataTypeValueConvertorArray();
    }

    /**
     * The stored name has no brackets, and "[]" is appended on every call. A type built with
     * "mood" reports "mood[]", and its inherited driver name becomes "_mood".
     */
    @Override
    public String getName() {
        return new StringBuilder().append(super.getName()).append("[]").toString();
    }

    @Override
    public String getQoutedName() {
        // The trailing "[]" is removed first, so only the bare name goes through makeScriptName
        // and the brackets stay outside the formatted part.
        return new StringBuilder().append(PgTextHelper.getInstance().makeScriptName(parentName))
                                  .append(".")
                                  .append(PgTextHelper.getInstance().makeScriptName(getName().replaceFirst("\\[\\]$", "")))
                                  .append("[]")
                                  .toString();
    }

    @Override
    public String getSqlGeneratingNamePattern() {
        return getQoutedName();
    }
}
