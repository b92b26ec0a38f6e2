/*
 * Describes a user-defined domain that belongs under a parent name and carries the ordering,
 * name-pattern and unique extensions. It builds one qualified name from the parent and its own
 * name, with each part formatted by the text helper it was given. Generated SQL, the quoted name
 * and the bind cast all use that name. It always reports itself as non-enum.
 */
package com.raldaro.toad.postgre.core.type;

import com.raldaro.toad.model.ITextHelper;
import com.raldaro.toad.model.type.IUserSqlDataType;
import com.raldaro.toad.model.type.extension.OrderingDataType;
import com.raldaro.toad.model.type.extension.SqlNamePatternDataType;
import com.raldaro.toad.model.type.extension.UniqueDataType;
import com.raldaro.toad.postgre.core.PgTextHelper;

public class PgDomainType extends PgSqlDataType implements IUserSqlDataType {

    private final String parentName;
    private final ITextHelper textHelper;

    public PgDomainType(String name, String parentName, PgTextHelper textHelper) {
        super(name);
        this.parentName = parentName;
        this.textHelper = textHelper;
        addExtension(new OrderingDataType());
        addExtension(new SqlNamePatternDataType());
        addExtension(new UniqueDataType());
    }

    @Override
    public String getSqlGeneratingNamePattern() {
        return getNamePath();
    }

    /**
     * The text helper formats each part on its own, then the parts are joined with a dot. For
     * parent "public" and name "price", the result is makeScriptName("public") + "." +
     * makeScriptName("price").
     */
    private String getNamePath() {
        return new StringBuilder().append(textHelper.makeScriptName(parentName))
                                  .append(".")
                                  .append(textHelper.makeScriptName(getName()))
                                  .toString();
    }

    @Override
    public boolean isEnum() {
        return false;
    }

    @Override
    public String getParentName() {
        return parentName;
    }

    /**
     * The bind placeholder is cast to the schema-qualified, quoted type path. Both arguments are
     * ignored.
     */
    public String getBindVariableReplacement(Long insertedRowID, Long cellID) {
        return new StringBuilder().append("?::").append(getNamePath()).toString();
    }

    public String getQoutedName() {
        return getNamePath();
    }
}
