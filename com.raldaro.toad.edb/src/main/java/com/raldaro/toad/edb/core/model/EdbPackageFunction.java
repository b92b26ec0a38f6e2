/*
 * Models a function declared inside an EDB package. It stores the package as both its tree parent
 * and its owner, along with a private flag, an argument set and a return type, all exactly as
 * passed in. getReturnArgument wraps the return type in a fresh OUT argument named after the
 * function. getParameterString is delegated to the argument set. Visitors are matched against the
 * supported interfaces in a fixed order, with the base class as the fallback.
 */
package com.raldaro.toad.edb.core.model;

import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.edb.core.model.api.IEdbPackage;
import com.raldaro.toad.edb.core.model.api.IEdbPackageFunction;
import com.raldaro.toad.edb.core.model.visitor.IEdbPackageFunctionVisitor;
import com.raldaro.toad.model.IDataTypeMetadata;
import com.raldaro.toad.model.IOwner;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.Owner;
import com.raldaro.toad.model.RoutineArgument;
import com.raldaro.toad.model.RoutineArgumentSortedSet;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.model.visitor.IFunctionVisitor;
import com.raldaro.toad.model.visitor.IMethodVisitor;
import com.raldaro.toad.model.visitor.IRoutineVisitor;
import com.raldaro.toad.model.visitor.ISqlRoutineVisitor;
import com.raldaro.toad.postgre.model.AbstractPgObject;
import com.raldaro.toad.postgre.model.PgRoutineArgument;

public class EdbPackageFunction extends AbstractPgObject implements IEdbPackageFunction {
    private final IEdbPackage pkg;
    private final String returnType;
    /**
     * Whether the function is private to its package, as passed to the constructor.
     */
    private boolean prv;
    /**
     * May be null. getParameterString then returns an empty string, while getRoutineArguments
     * returns the null itself.
     */
    private final RoutineArgumentSortedSet arguments;

    public EdbPackageFunction(final IEdbPackage parent, final IDbStructDef dbsd, final String name,
            final boolean isPrivate, final RoutineArgumentSortedSet arguments, final String returnType) {
        super(parent, dbsd, name, ModelType.FUNCTION);
        this.pkg = parent;
        this.prv = isPrivate;
        this.arguments = arguments;
        this.returnType = returnType;
    }

    @Override
    public String getReturnDataType() {
        return returnType;
    }

    @Override
    public IOwner getOwner() {
        // A new Owner wrapping the package is built on each call.
        return new Owner(pkg);
    }

    @Override
    public String getParameterString(final boolean typesOnly) {
        // Example: with null arguments the result is "" for both typesOnly values; otherwise
        // formatting is left entirely to the argument set.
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
        // The source name is the object name itself, with no package prefix added.
        return getName();
    }

    @Override
    public void accept(final IDboVisitor visitor) {
        // Only the first matching interface is visited. For example, a visitor that is both an
        // IMethodVisitor and an IFunctionVisitor gets only the method visit.
        if (visitor instanceof IMethodVisitor)
            ((IMethodVisitor) visitor).visit(this);
        else if (visitor instanceof IFunctionVisitor)
            ((IFunctionVisitor) visitor).visit(this);
        else if (visitor instanceof ISqlRoutineVisitor)
            ((ISqlRoutineVisitor) visitor).visit(this);
        else if (visitor instanceof IRoutineVisitor)
            ((IRoutineVisitor) visitor).visit(this);
        else if (visitor instanceof IRoutineVisitor)
            ((IRoutineVisitor) visitor).visit(this);
        else if (visitor instanceof IEdbPackageFunctionVisitor)
            ((IEdbPackageFunctionVisitor) visitor).visit(this);
        else
            super.accept(visitor);
    }

    @Override
    public RoutineArgument getReturnArgument() {
        // A new argument is built on each call, named after the function, in OUT mode, with the
        // stored return type and default data type metadata.
        return new PgRoutineArgument(this, getName(), RoutineArgument.ArgumentMode.OUT, returnType,
                IDataTypeMetadata.DEFAULT);
    }

}
