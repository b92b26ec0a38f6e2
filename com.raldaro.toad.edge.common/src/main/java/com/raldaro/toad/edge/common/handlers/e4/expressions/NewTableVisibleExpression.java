/*
 * Makes the new-table item visible only while the connection injected as edge.ActiveConnection has
 * a wizard for TABLE objects.
 */
package com.raldaro.toad.edge.common.handlers.e4.expressions;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.ModelType;

import javax.inject.Named;

import org.eclipse.e4.core.di.annotations.Evaluate;

public class NewTableVisibleExpression {
    @Evaluate
    public boolean evaluate(@Named("edge.ActiveConnection") IConnector connector) {
        return NewDbObjectVisibleExpression.doEvaluate(ModelType.TABLE, connector);
    }
}
