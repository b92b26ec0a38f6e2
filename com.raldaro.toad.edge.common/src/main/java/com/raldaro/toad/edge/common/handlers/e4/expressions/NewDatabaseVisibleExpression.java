/*
 * Tells Eclipse's e4 expression check whether a new-database wizard exists for the connection
 * injected as edge.ActiveConnection, using the shared helper.
 */
package com.raldaro.toad.edge.common.handlers.e4.expressions;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.ModelType;

import javax.inject.Named;

import org.eclipse.e4.core.di.annotations.Evaluate;

public class NewDatabaseVisibleExpression {
    @Evaluate
    public boolean evaluate(@Named("edge.ActiveConnection") IConnector connector) {
        return NewDbObjectVisibleExpression.doEvaluate(ModelType.DATABASE, connector);
    }
}
