/*
 * Extends the PostgreSQL label provider to procedures, labelling each with its name followed
 * directly by its parameter string and, unlike functions, no return-type suffix.
 */
package com.raldaro.toad.postgre.ui.factory;

import com.raldaro.toad.postgre.model.IPgProcedure;
import com.raldaro.toad.postgre.model.visitor.IPgProcedureVisitor;

import org.eclipse.jface.viewers.StyledString;

public class PgOEDboStyledTextProvider11 extends PgOEDboStyledTextProvider implements IPgProcedureVisitor {

    @Override
    public void visit(IPgProcedure procedure) {
        this.ss = new StyledString(procedure.getName());
        this.ss.append(procedure.getParameterString(false));
    }

}
