/*
 * Models a function declared inside an EDB package, holding its parameters and return data type
 * but no source text. Callers never get the stored parameter set. getParameters builds a new
 * TreeSet ordered by ArrangeableComparator on each call. Equality and hashing compare those
 * rebuilt sets, along with the name and return type, on top of the superclass checks.
 */
package com.raldaro.toad.dbmodel.edb.impl.edb.pkg;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.edb.api.edb.pkg.IEdbPackageFunction;
import com.raldaro.toad.dbmodel.impl.ContainedDbObject;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreRoutineParameter;
import com.raldaro.toad.dbmodel.util.ArrangeableComparator;

import java.util.SortedSet;
import java.util.TreeSet;

public class EdbPackageFunction extends ContainedDbObject implements IEdbPackageFunction {
    private static final long serialVersionUID = -4020248654547583655L;

    private final SortedSet<IPostgreRoutineParameter> parameters;
    private final String returnDataType;

    public EdbPackageFunction(String name, IContainer container, SortedSet<IPostgreRoutineParameter> parameters, String returnDataType) {
        super(name, container, DatabaseObjectType.PACKAGE_FUNCTION);
        this.returnDataType = returnDataType;
        // The passed set is kept by reference, not copied. Later changes the caller makes to that
        // set show up in getParameters.
        this.parameters = parameters;
    }

    @Override
    public IEdbPackageFunction getCopy() {
        // The copy gets a new sorted parameter set from getParameters. The parameter objects, the
        // return type string and the container are shared with the original.
        return new EdbPackageFunction(new String(getName()), getContainer(), getParameters(), getReturnDataType());
    }

    @Override
    public String getReturnDataType() {
        return returnDataType;
    }

    @Override
    public SortedSet<IPostgreRoutineParameter> getParameters() {
        // A new set is allocated on each call, so changing the result leaves this function
        // untouched. Elements the comparator ranks as equal collapse to one entry.
        TreeSet<IPostgreRoutineParameter> set = new TreeSet<>(new ArrangeableComparator());
        set.addAll(parameters);
        return set;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) return true;
        if (!super.equals(o)) return false;

        if (!(o instanceof EdbPackageFunction)) return false;
        final EdbPackageFunction other = (EdbPackageFunction) o;
        if (!other.canEqual(this)) return false;
        if (!java.util.Objects.equals(this.getName(), other.getName())) return false;
        // Both sides are rebuilt through getParameters, so the order in the stored set does not
        // matter. Only the elements count.
        if (!java.util.Objects.equals(this.getParameters(), other.getParameters())) return false;
        if (!java.util.Objects.equals(this.getReturnDataType(), other.getReturnDataType())) return false;
        return true;
    }

    public boolean canEqual(final Object other) {
        return other instanceof EdbPackageFunction;
    }

    @Override
    public final int hashCode() {
        return java.util.Objects.hash(super.hashCode(), this.getName(), this.getParameters(), this.getReturnDataType());
    }
}
