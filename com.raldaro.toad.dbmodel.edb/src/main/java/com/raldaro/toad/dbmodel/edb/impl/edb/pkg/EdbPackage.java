/*
 * Models an EDB package as a named SQL object of type PACKAGE that holds its source text. It
 * supports copying, and equality built on the superclass check plus the name.
 */
package com.raldaro.toad.dbmodel.edb.impl.edb.pkg;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.edb.api.edb.pkg.IEdbPackage;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.SqlObject;

public class EdbPackage extends SqlObject implements IEdbPackage {
    private static final long serialVersionUID = -4020248654547583655L;

    public EdbPackage(String packageName, IContainer container, String source) {
        super(packageName, container, source, DatabaseObjectType.PACKAGE);
    }

    @Override
    public IEdbPackage getCopy() {
        // The copy gets new String instances for name and source but shares the same container.
        // The comment is carried over only when one is present.
        EdbPackage copy = new EdbPackage(new String(getName()), getContainer(), new String(getSource()));
        getComment().ifPresent(copy::setComment);
        return copy;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) return true;
        if (!super.equals(o)) return false;

        if (!(o instanceof EdbPackage)) return false;
        final EdbPackage other = (EdbPackage) o;
        // The canEqual check runs in the other direction, so a subclass that narrows canEqual can
        // refuse equality with a plain EdbPackage.
        if (!other.canEqual((Object) this)) return false;
        if (!java.util.Objects.equals(this.getName(), other.getName())) return false;
        return true;
    }

    public boolean canEqual(final Object other) {
        return other instanceof EdbPackage;
    }

    @Override
    public final int hashCode() {
        return java.util.Objects.hash(super.hashCode(), this.getName(), this.getSource());
    }

}
