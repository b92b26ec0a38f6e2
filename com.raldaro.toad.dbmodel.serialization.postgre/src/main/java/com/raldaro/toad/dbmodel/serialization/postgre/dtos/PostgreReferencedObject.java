/*
 * Names an object by name and optional schema and gives it value equality. from copies name and
 * schema out of a RefTableClause. equals and hashCode are final and use name, schema and the
 * inherited dynamic properties. Two references with the same name but different schemas are
 * therefore unequal, and so are two with equal names and schemas but different dynamic properties.
 */
package com.raldaro.toad.dbmodel.serialization.postgre.dtos;

import com.raldaro.toad.dbmodel.postgre.impl.postgre.RefTableClause;
import com.raldaro.toad.dbmodel.serialization.AbstractDto;

import java.util.Objects;

public class PostgreReferencedObject extends AbstractDto {

    private String name;

    private String schema;

    public PostgreReferencedObject() {

    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    /**
     * The one-argument form delegates with a null schema.
     */
    public PostgreReferencedObject(String name) {
        this(name, null);
    }

    public PostgreReferencedObject(String name, String schema) {
        Objects.nonNull(name);
        this.name = name;
        this.schema = schema;
    }

    public static PostgreReferencedObject from(RefTableClause ref) {
        return new PostgreReferencedObject(ref.getName(), ref.getSchema());
    }

    public String getName() {
        return this.name;
    }

    public String getSchema() {
        return this.schema;
    }

    @Override
    public final boolean equals(Object obj) {
        // Any object of another class is unequal, and so is null, since instanceof is false for
        // null.
        if (obj instanceof PostgreReferencedObject) {
            PostgreReferencedObject refTable = (PostgreReferencedObject) obj;
            if (Objects.equals(this.name, refTable.getName())
                    && Objects.equals(this.schema, refTable.getSchema())
                    && Objects.equals(this.getDynamicProperties(), refTable.getDynamicProperties()))
                return true;

            return false;
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.name, this.schema, this.getDynamicProperties());
    }
}
