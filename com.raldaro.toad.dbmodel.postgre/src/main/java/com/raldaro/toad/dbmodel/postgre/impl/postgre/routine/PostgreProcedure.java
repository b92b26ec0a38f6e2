/*
 * A procedure routine with no state beyond PostgreRoutine, built with the PROCEDURE object type.
 * It overrides copying and visitor dispatch. Copying passes a new procedure with copied parameters
 * to PostgreRoutine.copy, and visitors that do not support procedures fall back to the superclass
 * accept.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.routine;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.ICObjectVisitor;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.ICPostgreProcedureVisitor;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreProcedure;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreRoutine;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreRoutineParameter;

import java.util.SortedSet;

/**
 * @see PostgreRoutine
 */
public class PostgreProcedure extends PostgreRoutine implements IPostgreProcedure {

    public PostgreProcedure(final String name, final IContainer container, final String source, final SortedSet<IPostgreRoutineParameter> parameters) {
        super(name, container, source, parameters, DatabaseObjectType.PROCEDURE);
    }

    @Override
    public IPostgreRoutine getCopy() {
        // Name and source are copied into new strings, the container is shared, and the parameters
        // come from copyParameters. The result is whatever PostgreRoutine.copy returns for the new
        // procedure.
        return super.copy(new PostgreProcedure(new String(getName()), getContainer(), new String(getSource()), copyParameters()));
    }

    @Override
    public void accept(final ICObjectVisitor visitor) {
        // A visitor that implements ICPostgreProcedureVisitor gets the typed
        // visit(PostgreProcedure) call. Any other visitor is handed to PostgreRoutine's accept.
        if (visitor instanceof ICPostgreProcedureVisitor) {
            ((ICPostgreProcedureVisitor) visitor).visit(this);
        } else {
            super.accept(visitor);
        }
    }

}
