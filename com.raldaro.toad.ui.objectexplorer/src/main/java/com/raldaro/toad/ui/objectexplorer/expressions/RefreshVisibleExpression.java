/*
 * Decides refresh visibility by testing each selected element in turn. Each element is passed
 * through OptionalInstance to a ModelNode and then to its model. A fresh SupportsRefreshDboVisitor
 * is handed to that model's accept method, and its answer is read back through canRefresh.
 */
package com.raldaro.toad.ui.objectexplorer.expressions;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.ui.objectexplorer.modelNodes.ModelNode;
import com.raldaro.toad.util.functions.OptionalInstance;

import javax.inject.Named;

import org.eclipse.e4.core.contexts.Active;
import org.eclipse.e4.core.di.annotations.Evaluate;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.jface.viewers.StructuredSelection;

/** 
 * Visible when at least one selected model node supports refresh.
 */
public class RefreshVisibleExpression extends VisibleExpression {

    @Evaluate
    public boolean evaluate(@Named("OE_SELECTION") @Active @Optional StructuredSelection selection) {
        // A null or empty selection means there is nothing to refresh, so the stream is never
        // built.
        if (selection == null || selection.isEmpty()) {
            return false;
        }

        return selection.toList().stream().anyMatch(this::isRefreshableObject);
    }

    private boolean isRefreshableObject(Object object) {

        return OptionalInstance.of(object, ModelNode.class)
            .map(ModelNode::getModel)
            .map(this::supportsRefresh)
            .orElse(false);
    }

    private boolean supportsRefresh(IDbo model) {

        // A new visitor is created for each model, so one element's result never carries over to
        // the next.
        SupportsRefreshDboVisitor visitor = new SupportsRefreshDboVisitor();
        model.accept(visitor);

        return visitor.canRefresh();
    }
}
