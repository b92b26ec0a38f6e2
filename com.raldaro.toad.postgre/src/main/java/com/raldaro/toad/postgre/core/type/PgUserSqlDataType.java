/*
 * Describes a user-created type under a parent name. Its TypType decides whether it reports as an
 * enum or a composite, and it is passed to the value convertor. The SQL name joins the parent name
 * and the type name, each formatted by the shared PgTextHelper. A visitor that implements
 * IUserSqlDataTypeVisitor receives the type through its user-type visit; any other visitor gets
 * the generic dispatch.
 */
package com.raldaro.toad.postgre.core.type;

import com.raldaro.toad.model.TypType;
import com.raldaro.toad.model.type.IDataTypeVisitor;
import com.raldaro.toad.model.type.IUserSqlDataType;
import com.raldaro.toad.model.type.IUserSqlDataTypeVisitor;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.OrderingDataType;
import com.raldaro.toad.model.type.extension.SqlNamePatternDataType;
import com.raldaro.toad.model.type.extension.UniqueDataType;
import com.raldaro.toad.postgre.core.PgTextHelper;
import com.raldaro.toad.postgre.core.type.convertor.SqlDataTypeValueConvertorUserDataType;
import com.raldaro.toad.postgre.core.type.util.DataTypeFullNameMapper;

public class PgUserSqlDataType extends PgSqlDataType implements IUserSqlDataType {

    /**
     * Protected and not final, because the array subclass builds its quoted name from this value.
     */
    protected String parentName;
    private final TypType typType;

    public PgUserSqlDataType(String name, String parentName, TypType typType) {
        super(name);
        this.parentName = parentName;
        this.typType = typType;
        addExtension(new OrderingDataType());
        addExtension(new UniqueDataType());
        addExtension(new SqlNamePatternDataType());
    }

    @Override
    public String getParentName() {
        return parentName;
    }


    @Override
    protected DbDataTypeValueConvertor createValueConvertor() {
        return new SqlDataTypeValueConvertorUserDataType(typType);
    }

    @Override
    public String getSqlGeneratingNamePattern() {
        return new StringBuilder().append(PgTextHelper.getInstance().makeScriptName(parentName))
                                  .append(".")
                                  .append(PgTextHelper.getInstance().makeScriptName(getName()))
                                  .toString();
    }

    @Override
    public boolean isEnum() {
        return TypType.ENUM.equals(typType);
    }

    /**
     * Both arguments are ignored. The result is "?::" followed by the name that
     * DataTypeFullNameMapper produces for this type.
     */
    public String getBindVariableReplacement(Long insertedRowID, Long cellID) {
        String fullName = new DataTypeFullNameMapper(PgTextHelper.getInstance()).apply(this);
        return String.format("?::%s", fullName);
    }

    public boolean isComposite() {
        return TypType.COMPOSITE.equals(typType);
    }

    public String getQoutedName() {
        return getSqlGeneratingNamePattern();
    }

    @Override
    public void accept(IDataTypeVisitor visitor) {
        // Dispatch depends on the visitor's runtime type; a visitor that is not a user-type
        // visitor handles this object like any other data type.
        if (visitor instanceof IUserSqlDataTypeVisitor) {
            ((IUserSqlDataTypeVisitor)visitor).visit(this);
        } else {
            super.accept(visitor);
        }
    }
}
