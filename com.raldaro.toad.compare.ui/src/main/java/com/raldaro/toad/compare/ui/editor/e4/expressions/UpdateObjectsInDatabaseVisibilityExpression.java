/*
 * Shows its menu contribution only when the input's source deploy strategy id equals the database
 * strategy constant; a null id yields false.
 */
package com.raldaro.toad.compare.ui.editor.e4.expressions;

import com.raldaro.toad.compare.ui.editor.SchemaCompareEditorInput;

import org.eclipse.e4.core.di.annotations.Evaluate;

public class UpdateObjectsInDatabaseVisibilityExpression {

	@Evaluate
	public boolean evaluate(SchemaCompareEditorInput input) {
	    return "DIFFERENCE_TO_DATABASE_STRATEGY".equals(input.getSrcDeployStrategy().getStrategyId());
	}

}
