/*
 * Base for geometry column types: both constructors end in the named one, which adds the
 * GeometryDataType extension to every subclass.
 */
package com.raldaro.toad.postgre.core.type;

import com.raldaro.toad.model.type.extension.GeometryDataType;

public abstract class AbstractGeometryType extends PgSqlDataType {
    public AbstractGeometryType() {
        this("");
    }

    public AbstractGeometryType(String name) {
        super(name);

        addExtension(new GeometryDataType());
    }
}
