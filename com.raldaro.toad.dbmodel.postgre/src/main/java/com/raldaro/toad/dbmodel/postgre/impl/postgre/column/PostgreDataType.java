/*
 * A plain PostgreSQL data type known only by its name, which the column decorators wrap to add
 * parameters. Equality and hashing use the name alone. getCopy also copies the dynamic properties
 * into a new map.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.column;

import com.raldaro.toad.dbmodel.api.AbstractModelClause;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreDataType;

import java.util.HashMap;
import java.util.Objects;

public class PostgreDataType extends AbstractModelClause implements IPostgreDataType {
    private final String name;
    private static final long serialVersionUID = 4226836629556676534L;

    public PostgreDataType(String typeName) {
        super();
        this.name = typeName;
    }

    private PostgreDataType(IPostgreDataType original) {
        this.name = new String(original.getName());
    }

    @Override
    public String getFullName() {
        return getName();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof IPostgreDataType))
            return false;

        // Only names are compared, so dynamic properties never affect equality.
        return Objects.equals(name, ((IPostgreDataType) o).getName());
    }

    @Override
    public final int hashCode() {
        return Objects.hash(name);
    }

    @Override
    public IPostgreDataType getCopy() {
        PostgreDataType copy = new PostgreDataType(this);
        copy.setDynamicProperties(new HashMap<>(getDynamicProperties()));
        return copy;
    }

    @Override
    public <T> T getAdapter(Class<T> adapter) {
        // This ends the adapter chain that the decorators delegate to: only this class itself is
        // answered, and every other request yields null.
        if (adapter == PostgreDataType.class)
            return (T) this;
        return null;
    }

    @Override
    public String toString() {
        return getFullName();
    }
}
