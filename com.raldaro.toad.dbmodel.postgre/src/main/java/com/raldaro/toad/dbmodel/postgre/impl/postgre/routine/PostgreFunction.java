/*
 * A function routine that adds a return description and an invocationInformation string to the
 * state held by PostgreRoutine. Both extra fields take part in equals and hashCode alongside the
 * superclass result. Visitors are dispatched to the function-specific overload when they support
 * it. Copying builds a new function with copied parameters and a copied return statement, then
 * passes it to PostgreRoutine.copy.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.routine;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.ICObjectVisitor;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.ICPostgreFunctionVisitor;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreFunction;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreFunctionReturn;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreRoutineParameter;

import java.util.Objects;
import java.util.SortedSet;

/**
 * @see IPostgreFunction
 */
public class PostgreFunction extends PostgreRoutine implements IPostgreFunction {

    private static final long serialVersionUID = -2629372568282254775L;
    private final IPostgreFunctionReturn returnStatement;
    private String invocationInformation;

    public PostgreFunction(final String name, final IContainer container, final String source, final SortedSet<IPostgreRoutineParameter> parameters, final IPostgreFunctionReturn returnStatement) {
        super(name, container, source, parameters, DatabaseObjectType.FUNCTION);
        this.returnStatement = returnStatement;
    }

    @Override
    public IPostgreFunctionReturn getReturnStatement() {
        return returnStatement;
    }

    @Override
    public void accept(final ICObjectVisitor visitor) {
        // A visitor that implements ICPostgreFunctionVisitor gets the typed visit(PostgreFunction)
        // call. Any other visitor gets the generic visit overload chosen for this object.
        if (visitor instanceof ICPostgreFunctionVisitor) {
            ((ICPostgreFunctionVisitor) visitor).visit(this);
        } else {
            visitor.visit(this);
        }
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), this.returnStatement, this.invocationInformation);
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (!super.equals(obj)) {
            return false;
        }
        if (obj instanceof PostgreFunction) {
            final PostgreFunction other = (PostgreFunction) obj;
            if (!super.equals(obj)){
                return false;
            }
            // other.canEqual(this) keeps equality symmetric when a subclass narrows canEqual.
            if (other.canEqual(this)
                    && Objects.equals(this.returnStatement, other.returnStatement)
                    && Objects.equals(this.invocationInformation, other.invocationInformation)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean canEqual(final Object obj) {
        return obj instanceof PostgreFunction;
    }

    @Override
    public IPostgreFunction getCopy() {
        // The return statement is deep-copied with getCopy, so it must not be null. super.copy
        // then applies PostgreRoutine's copying to the new function before it is returned.
        final PostgreFunction routineCopy = new PostgreFunction(new String(getName()), getContainer(), new String(getSource()), copyParameters(), this.returnStatement.getCopy());
        super.copy(routineCopy);
        return routineCopy;
    }
}
