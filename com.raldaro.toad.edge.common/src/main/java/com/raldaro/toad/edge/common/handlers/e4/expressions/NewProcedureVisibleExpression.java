/*
 * Reports to e4 whether the active connection, injected by name, offers a wizard for creating
 * procedures, through the package's shared visibility helper.
 */
package com.raldaro.toad.edge.common.handlers.e4.expressions;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.ModelType;

import javax.inject.Named;

import org.eclipse.e4.core.di.annotations.Evaluate;

public class NewProcedureVisibleExpression {
    @Evaluate
    public boolean evaluate(@Named("edge.ActiveConnection") IConnector connector) {
        return NewDbObjectVisibleExpression.doEvaluate(ModelType.PROCEDURE, connector);
    }
}
