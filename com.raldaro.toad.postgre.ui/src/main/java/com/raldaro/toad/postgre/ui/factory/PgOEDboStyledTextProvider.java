/*
 * Builds the styled labels the object explorer shows for PostgreSQL functions and triggers; each
 * visit replaces the inherited ss string with a fresh one.
 */
package com.raldaro.toad.postgre.ui.factory;

import com.raldaro.toad.model.visitor.DboNameFactory;
import com.raldaro.toad.postgre.model.IPgFunction;
import com.raldaro.toad.postgre.model.IPgTrigger;
import com.raldaro.toad.postgre.model.visitor.IPgFunctionVisitor;
import com.raldaro.toad.postgre.model.visitor.IPgTriggerVisitor;
import com.raldaro.toad.ui.OEDboStyledTextProvider;

import org.eclipse.jface.viewers.StyledString;

public class PgOEDboStyledTextProvider extends OEDboStyledTextProvider implements IPgFunctionVisitor, IPgTriggerVisitor {
    @Override
    public void visit(IPgFunction function) {
        this.ss = new StyledString(function.getName());
        this.ss.append(function.getParameterString(false));
        // Used when the function has no return argument; otherwise a return type of integer gives
        // a ' : integer' suffix in decoration style.
        String dataType = "<unknown>";
        if (null != function.getReturnArgument()) {
            dataType = function.getReturnArgument().getDataType();
        }
        this.ss.append(" : " + dataType, StyledString.DECORATIONS_STYLER);
    }

    @Override
    public void visit(IPgTrigger trigger) {
        // A trigger's label is its display name, then a space, then the parent's name in
        // decoration style.
        this.ss = new StyledString(DboNameFactory.createDisplayName(trigger));
        this.ss.append(" ");
        this.ss.append(trigger.getParentName(), StyledString.DECORATIONS_STYLER);
    }
}
