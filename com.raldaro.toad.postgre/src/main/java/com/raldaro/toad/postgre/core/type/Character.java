/*
 * Describes the fixed-length CHARACTER column type as one shared instance created when the class
 * loads. The constructor passes the SQL name to PgSqlDataType and records the JDBC CHAR code. It
 * then attaches extensions for ordering, uniqueness, text, a size of 20, the CHAR alias and
 * definability without size or scale. The overrides supply a string value convertor with its own
 * default-length setting, the driver-side name and the pattern used to write the type into SQL.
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

public class Character extends PgSqlDataType {

    private static final List<String> ALIASES =
        Stream.of ("CHAR").collect (Collectors.toList ());

    /**
     * Must stay below ALIASES: static fields initialize top to bottom, so the constructor run here
     * already sees the alias list. If the two were swapped, AliasedDataType would receive null.
     */
    private static final DbDataType instance = new Character ("CHARACTER");

    protected Character (final String dataTypeName) {
        super (dataTypeName);

        this.javaSqlTypesCode = java.sql.Types.CHAR;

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
        // Passes false with a length of 1 to the convertor's default-length holder, where
        // CharacterVarying passes true and null.
        final PostgreSqlDataTypeValueConvertorString.DataTypeDefaultLength defaultLength =
            new PostgreSqlDataTypeValueConvertorString.DataTypeDefaultLength (false, 1l);

        return new PostgreSqlDataTypeValueConvertorString (this.getName (), defaultLength);
    }

    @Override
    public String getDriverTypeClassSimpleNameOrName () {
        // Differs from the SQL name CHARACTER handed to the constructor, so driver-side and
        // SQL-side lookups use different strings.
        return "bpchar";
    }

    @Override
    public String getSqlGeneratingNamePattern() {
        return "CHARACTER({0})";
    }
}
