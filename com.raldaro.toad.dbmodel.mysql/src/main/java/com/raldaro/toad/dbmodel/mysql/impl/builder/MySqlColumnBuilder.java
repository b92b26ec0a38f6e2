/*
 * Turns column metadata plus its resolved generic data type into a MySqlColumn. The MySQL-specific
 * type is derived from the same pair by MySqlDataTypeFactory.
 */
package com.raldaro.toad.dbmodel.mysql.impl.builder;

import com.raldaro.toad.core.dbstructdef.dbometadata.DbColumnMetaData;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.mysql.api.builder.IMySqlColumnBuilder;
import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlColumn;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.column.MySqlColumn;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.extension.DateTimeDataType;

import java.util.Objects;

public final class MySqlColumnBuilder implements IMySqlColumnBuilder {

    private static final String ON_UPDATE = "onUpdate";

    private final IContainer container;
    private final DbColumnMetaData metadata;
    private final String name;
    private final int position;
    private final DbDataType sqlDataType;

    public MySqlColumnBuilder(final String name, final IContainer container, final int position, final DbColumnMetaData metadata,
            final DbDataType sqlDataType) {

        Objects.requireNonNull(container);
        Objects.requireNonNull(name);
        Objects.requireNonNull(metadata);
        Objects.requireNonNull(sqlDataType);

        this.container = container;
        this.name = name;
        this.position = position;
        this.metadata = metadata;
        this.sqlDataType = sqlDataType;
    }

    @Override
    public IMySqlColumn build() {

        final MySqlColumn column = new MySqlColumn(name, container, position);
        column.setDataType(MySqlDataTypeFactory.create(sqlDataType, metadata));
        column.setAutoIncrement(metadata.getIsAutoIncrement());
        // Nullability is the negation of the not-null constraint flag: a column in a NOT NULL
        // constraint yields false.
        column.setIsNullable(!metadata.getIsInNotNullConstraint());
        // Read from the metadata's generic lookup by key and cast. A non-String value throws
        // ClassCastException, and a missing entry passes null.
        column.setOnUpdate((String) metadata.get(ON_UPDATE));
        column.setOrdinalPosition(position);
        column.setComment(metadata.getComment());
        // With no default in the metadata, the column's default is left untouched. Date/time types
        // take the SQL expression form of the default, and every other type takes its plain
        // expression.
        if (metadata.getDefaultValue() != null) {
            if (sqlDataType.containsExtension(DateTimeDataType.class)) {
                column.setDefaultValue(metadata.getDefaultValue().getSqlExpression());
            } else {
                column.setDefaultValue(metadata.getDefaultValue().getExpression());
            }
        }

        return column;
    }
}
