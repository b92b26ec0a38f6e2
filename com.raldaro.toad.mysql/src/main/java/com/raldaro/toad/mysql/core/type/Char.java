/*
 * Defines the MySQL CHAR type as one shared instance. It is orderable, unique and textual, with
 * charset and collation settings, sized, definable without size, and accepted under the aliases
 * CHARACTER, NATIONAL CHAR and NCHAR. Values are converted by the generic string convertor, which
 * is given the type name.
 */
package com.raldaro.toad.mysql.core.type;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.convertor.SqlDataTypeValueConvertorString;
import com.raldaro.toad.model.type.extension.AliasedDataType;
import com.raldaro.toad.model.type.extension.DefinableWithoutSizeOrScale;
import com.raldaro.toad.model.type.extension.OrderingDataType;
import com.raldaro.toad.model.type.extension.SizedDataType;
import com.raldaro.toad.model.type.extension.TextDataType;
import com.raldaro.toad.model.type.extension.UniqueDataType;
import com.raldaro.toad.mysql.model.type.extension.CharsetCollationDataTypeExtension;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class Char extends DbDataType {

    /**
     * Declared before the instance because static fields initialize in textual order and the
     * constructor passes this list to AliasedDataType.
     */
    @SuppressWarnings("AccessStaticViaInstance")
    private static final List<String> ALIASES = Stream.of("CHARACTER", "NATIONAL CHAR", "NCHAR").collect(Collectors.toList());
    private static final Char instance = new Char("CHAR");

    /**
     * Protected so subclasses can reuse these extensions under their own name.
     */
    protected Char(String theName) {
        super(theName);
        javaSqlTypesCode = 1; //java.sql.Types.CHAR;
        addExtension(new OrderingDataType());
        addExtension(new UniqueDataType());
        addExtension(new TextDataType());
        addExtension(new CharsetCollationDataTypeExtension());
        addExtension(new SizedDataType(1l));
        addExtension(new AliasedDataType(ALIASES));
        addExtension(new DefinableWithoutSizeOrScale());
    }

    public static Char getInstance() {
        return instance;
    }

    @Override
    protected DbDataTypeValueConvertor createValueConvertor() {
        return new SqlDataTypeValueConvertorString(getName());
    }
}
