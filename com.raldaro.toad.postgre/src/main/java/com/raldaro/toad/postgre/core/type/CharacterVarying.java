/*
 * Describes the variable-length CHARACTER VARYING type as one shared instance. It mirrors
 * Character in its extensions, including a size of 20 and definability without size or scale. It
 * differs in using java.sql.Types.VARCHAR, the VARCHAR alias, a different default-length setting
 * for its convertor, its own driver name and its own SQL pattern.
 */
package com.raldaro.toad.postgre.core.type;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.AliasedDataType;
import com.raldaro.toad.model.type.extension.DefinableWithoutSizeOrScale;
import com.raldaro.toad.model.type.extension.OrderingDataType;
import com.raldaro.toad.model.type.extension.SizedDataType;
import com.raldaro.toad.model.type.extension.TextDataType;
import com.raldaro.toad.model.type.extension.UniqueDataType;
import com.raldaro.toad.postgre.core.type.convertor.PostgreSqlDataTypeValueConvertorString;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class CharacterVarying extends PgSqlDataType {

    private static final List<String> ALIASES =
        Stream.of ("VARCHAR").collect (Collectors.toList ());

    /**
     * Must follow ALIASES so the alias list is already set when the constructor runs during static
     * initialization.
     */
    private static final DbDataType instance = new CharacterVarying ("CHARACTER VARYING");

    protected CharacterVarying (final String dataTypeName) {
        super (dataTypeName);

        this.javaSqlTypesCode = java.sql.Types.VARCHAR;

        this.addExtension (new OrderingDataType ());
        this.addExtension (new UniqueDataType ());
        this.addExtension (new TextDataType ());
        this.addExtension (new SizedDataType (20L));
        this.addExtension (new AliasedDataType (ALIASES));
        this.addExtension (new DefinableWithoutSizeOrScale());
    }

    /**
     * Final, immutable instance.
     *
     * @return
     *     The instance.
     */
    public static DbDataType getInstance () {
        return instance;
    }

    @Override
    protected DbDataTypeValueConvertor createValueConvertor () {
        // Passes true and a null length, where Character passes false and 1, so no default length
        // value reaches the convertor.
        final PostgreSqlDataTypeValueConvertorString.DataTypeDefaultLength defaultLength =
            new PostgreSqlDataTypeValueConvertorString.DataTypeDefaultLength (true, null);

        return new PostgreSqlDataTypeValueConvertorString (this.getName (), defaultLength);
    }

    @Override
    public String getDriverTypeClassSimpleNameOrName () {
        return "varchar";
    }

    @Override
    public String getSqlGeneratingNamePattern() {
        // Same single-placeholder form as Character, with {0} inside the parentheses after the
        // full type name.
        return "CHARACTER VARYING({0})";
    }
}
