/*
 * Models a variable declared inside an EDB package, holding the private flag and datatype string
 * given to the constructor. Visitors implementing IVariableVisitor get it directly, and all others
 * go to the superclass.
 */
package com.raldaro.toad.edb.core.model;

import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.edb.core.model.api.IEdbPackage;
import com.raldaro.toad.edb.core.model.api.IEdbPackageVariable;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.model.visitor.IVariableVisitor;
import com.raldaro.toad.postgre.model.AbstractPgObject;

/**
 * Variable declared inside an EDB package, with its datatype as given.
 */
public class EdbPackageVariable extends AbstractPgObject implements IEdbPackageVariable {
    /**
     * Assigned from isPrivate in the constructor.
     */
    private boolean prv;
    /**
     * Returned unchanged by getDatytype; no parsing or check is applied.
     */
    private final String datatype;

    public EdbPackageVariable(final IEdbPackage parent, final IDbStructDef dbsd, final String name,
            final boolean isPrivate, final String datatype) {
        // The package is passed only to the superclass as parent; this class keeps no separate
        // reference to it.
        super(parent, dbsd, name, ModelType.VARIABLE);
        this.prv = isPrivate;
        this.datatype = datatype;
    }

    @Override
    public void accept(final IDboVisitor visitor) {
        // Non-variable visitors fall back to the generic handling in the superclass.
        if (visitor instanceof IVariableVisitor)
            ((IVariableVisitor) visitor).visit(this);
        else
            super.accept(visitor);
    }

    @Override
    public boolean isPrivate() {
        return prv;
    }

    @Override
    public String getSourceName() {
        // As with the package routines, the source name is just the object name.
        return getName();
    }

    @Override
    public String getDatytype() {
        return datatype;
    }

}
