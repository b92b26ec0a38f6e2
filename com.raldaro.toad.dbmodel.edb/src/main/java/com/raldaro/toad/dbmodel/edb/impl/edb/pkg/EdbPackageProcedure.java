/*
 * Models a procedure declared inside an EDB package, holding its parameters but no return type or
 * source. The parameter set passed in is kept by reference. getParameters returns a new TreeSet
 * ordered by ArrangeableComparator on each call. Copying, equality and hashing all go through that
 * rebuilt set, along with the name and the superclass checks.
 */
package com.raldaro.toad.dbmodel.edb.impl.edb.pkg;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.edb.api.edb.pkg.IEdbPackageProcedure;
import com.raldaro.toad.dbmodel.impl.ContainedDbObject;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreRoutineParameter;
import com.raldaro.toad.dbmodel.util.ArrangeableComparator;

import java.util.SortedSet;
import java.util.TreeSet;

public class EdbPackageProcedure extends ContainedDbObject implements IEdbPackageProcedure {
    private static final long serialVersionUID = -4020248654547583655L;

    private final SortedSet<IPostgreRoutineParameter> parameters;

    public EdbPackageProcedure(String name, IContainer container, SortedSet<IPostgreRoutineParameter> parameters) {
        super(name, container, DatabaseObjectType.PACKAGE_PROCEDURE);
        // No copy is made here, so a caller that keeps changing the set it passed in changes what
        // this procedure reports.
        this.parameters = parameters;
    }

    public IEdbPackageProcedure getCopy() {
        // The copy holds a new sorted set but shares the parameter objects and the container with
        // the original.
        return new EdbPackageProcedure(new String(getName()), getContainer(), getParameters());
    }

    @Override
    public SortedSet<IPostgreRoutineParameter> getParameters() {
        // Elements the comparator ranks as equal keep only one entry in the returned set.
        TreeSet<IPostgreRoutineParameter> set = new TreeSet<>(new ArrangeableComparator());
        set.addAll(parameters);
        return set;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) return true;
        if (!super.equals(o)) return false;

        if (!(o instanceof EdbPackageProcedure)) return false;
        final EdbPackageProcedure other = (EdbPackageProcedure) o;
        if (!other.canEqual((Object) this)) return false;
        if (!java.util.Objects.equals(this.getName(), other.getName())) return false;
        // Both sets are rebuilt sorted copies, so two procedures whose stored sets hold the same
        // parameters compare equal.
        if (!java.util.Objects.equals(this.getParameters(), other.getParameters())) return false;
        return true;
    }

    public boolean canEqual(final Object other) {
        return other instanceof EdbPackageProcedure;
    }

    @Override
    public final int hashCode() {
        return java.util.Objects.hash(super.hashCode(), this.getName(), this.getParameters());
    }
}
