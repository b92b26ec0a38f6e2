/*
 * Models an EDB package body as a named SQL object of type PACKAGE_BODY that holds its source. It
 * supports copying, and equality built on the superclass check plus the name.
 */
package com.raldaro.toad.dbmodel.edb.impl.edb.pkg;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.edb.api.edb.pkg.IEdbPackageBody;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.SqlObject;

public class EdbPackageBody extends SqlObject implements IEdbPackageBody {

    private static final long serialVersionUID = -4020248654547583655L;

    public EdbPackageBody(String packageName, IContainer container, String source) {
        super(packageName, container, source, DatabaseObjectType.PACKAGE_BODY);
    }

    public IEdbPackageBody getCopy() {
        // The copy gets new String instances for name and source and shares the container. No
        // comment is set on it.
        return new EdbPackageBody(new String(getName()), getContainer(), new String(getSource()));
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) return true;
        if (!super.equals(o)) return false;

        if (!(o instanceof EdbPackageBody)) return false;
        final EdbPackageBody other = (EdbPackageBody) o;
        // Both sides must accept each other through canEqual before names are compared. This keeps
        // equality symmetric if a subclass overrides canEqual.
        if (!other.canEqual(this)) return false;
        if (!java.util.Objects.equals(this.getName(), other.getName())) return false;

        return true;
    }

    public boolean canEqual(final Object other) {
        return other instanceof EdbPackageBody;
    }

    @Override
    public final int hashCode() {
        return java.util.Objects.hash(super.hashCode(), this.getName());
    }
}
