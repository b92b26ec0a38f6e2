/*
 * Models a procedure declared inside an EDB package. The constructor records the package, the
 * private flag and the argument set, and the getters hand them back unchanged. The owner is built
 * around the package on each call, and accept routes a visitor to the first matching visitor
 * interface before falling back to the superclass.
 */
package com.raldaro.toad.edb.core.model;

import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.edb.core.model.api.IEdbPackage;
import com.raldaro.toad.edb.core.model.api.IEdbPackageProcedure;
import com.raldaro.toad.edb.core.model.visitor.IEdbPackageProcedureVisitor;
import com.raldaro.toad.model.IOwner;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.Owner;
import com.raldaro.toad.model.RoutineArgumentSortedSet;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.model.visitor.IMethodVisitor;
import com.raldaro.toad.model.visitor.IProcedureVisitor;
import com.raldaro.toad.model.visitor.IRoutineVisitor;
import com.raldaro.toad.model.visitor.ISqlRoutineVisitor;
import com.raldaro.toad.postgre.model.AbstractPgObject;

/**
 * Package procedure object
 */
public class EdbPackageProcedure extends AbstractPgObject implements IEdbPackageProcedure {
    /**
     * Same object as the parent given to the superclass; getOwner wraps it.
     */
    private final IEdbPackage pkg;
    /**
     * Whether the procedure is private to its package, as given to the constructor.
     */
    private boolean prv;
    /**
     * May be null: getParameterString then yields an empty string, while getRoutineArguments
     * returns the null as is.
     */
    private final RoutineArgumentSortedSet arguments;

    public EdbPackageProcedure(final IEdbPackage parent, final IDbStructDef dbsd, final String name,
            final boolean isPrivate, final RoutineArgumentSortedSet arguments) {
        // Registered under ModelType.PROCEDURE; the same parent also becomes the owner through
        // pkg.
        super(parent, dbsd, name, ModelType.PROCEDURE);
        this.pkg = parent;
        this.arguments = arguments;
        this.prv = isPrivate;

    }

    @Override
    public String getReturnDataType() {
        // Procedures have no return type, so this is always null.
        return null;
    }

    @Override
    public IOwner getOwner() {
        // A new Owner is built on every call, so repeated calls never return the same instance.
        return new Owner(pkg);
    }

    @Override
    public String getParameterString(final boolean typesOnly) {
        // Without arguments the parameter string is empty rather than null.
        return arguments != null ? arguments.getParameterString(typesOnly) : "";
    }

    @Override
    public RoutineArgumentSortedSet getRoutineArguments() {
        return arguments;
    }

    @Override
    public boolean isPrivate() {
        return prv;
    }

    @Override
    public String getSourceName() {
        // The source name is the object's own name, with no package prefix added.
        return getName();
    }

    @Override
    public void accept(final IDboVisitor visitor) {
        // Order matters: the EDB procedure visitor is reached only by a visitor matching none of
        // the earlier interfaces.
        if (visitor instanceof IMethodVisitor)
            ((IMethodVisitor) visitor).visit(this);
        else if (visitor instanceof IProcedureVisitor)
            ((IProcedureVisitor) visitor).visit(this);
        else if (visitor instanceof ISqlRoutineVisitor)
            ((ISqlRoutineVisitor) visitor).visit(this);
        else if (visitor instanceof IRoutineVisitor)
            ((IRoutineVisitor) visitor).visit(this);
        else if (visitor instanceof IEdbPackageProcedureVisitor)
            ((IEdbPackageProcedureVisitor) visitor).visit(this);
        else
            super.accept(visitor);
    }

}
