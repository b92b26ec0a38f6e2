package com.raldaro.toad.ui.execution.result.multipledatamodel.impl;

import com.raldaro.toad.ui.execution.result.multiplestatement.IE4ResultEditorPart;

import org.eclipse.e4.core.di.annotations.Evaluate;

/**
 * It allows to detect results in editor part.
 */
public class ContainsDataImperativeExpression {

    @Evaluate
    public boolean evaluate(IE4ResultEditorPart editorPart) {
        return editorPart.containsData();
    }
}
