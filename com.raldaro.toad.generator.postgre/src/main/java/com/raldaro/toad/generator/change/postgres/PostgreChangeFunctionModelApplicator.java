/*
 * Extends the routine applicator with the types that only functions have: the SETOF and TABLE
 * flags of the return clause, return parameters with their names and data types, invocation
 * information, and an external routine's source. applyDifference handles these types itself and
 * passes every other type to the parent's applyDifference. getBodyXpath supplies
 * PostgreProceduralDboParserXpath.FUNCTION as the body XPath.
 */
package com.raldaro.toad.generator.change.postgres;

import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreFunction;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreRoutineParameter;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreFunctionReturn;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreInvocationExtension;
import com.raldaro.toad.dbmodel.postgre.util.PostgreProceduralDboParserXpath;

/**
 * Builds the changed copy of a function: besides the routine differences it applies those of the
 * return clause, of the invocation information and of an external (C or internal) routine's
 * source.
 */
public class PostgreChangeFunctionModelApplicator extends PostgreChangeRoutineModelApplicator<IPostgreFunction> {

	@Override
	protected String getBodyXpath() {
		return PostgreProceduralDboParserXpath.FUNCTION;
	}

	@Override
	protected void applyDifference(IModelDifferenceItem modelDiff, boolean isSource, IPostgreFunction function) {
		// The return clause is cast to PostgreFunctionReturn so that its flags and parameter list
		// can be changed on the function being built.
		PostgreFunctionReturn returnStatement = (PostgreFunctionReturn) function.getReturnStatement();
		switch (modelDiff.getDifferenceType()) {
		case FUNCTION_RETURN_TYPE_SET:
			returnStatement.setSet((Boolean) getDiff(modelDiff, isSource));
			break;
		case FUNCTION_RETURN_TYPE_TABLE:
			returnStatement.setTable((Boolean) getDiff(modelDiff, isSource));
			break;
		case FUNCTION_RETURN_PARAMETER:
			// The other side's parameter is added; a parameter only this side has is removed.
			IPostgreRoutineParameter newParam = (IPostgreRoutineParameter) getDiff(modelDiff, isSource);
			// A parameter from the other side is added as a copy.
			if (newParam != null) {
				returnStatement.addParameter(newParam.getCopy());
			} else {
				// When the other side has no such parameter, getDiff with !isSource gives this
				// side's parameter, and that one is removed.
				returnStatement.removeParameter((IPostgreRoutineParameter) getDiff(modelDiff, !isSource));
			}
			break;
		case FUNCTION_RETURN_PARAMETER_NAME:
			// The return clause's parameters are the list getParameter searches, so return
			// parameters are matched there and not among the routine's own parameters.
			getParameter(returnStatement.getParameters(), modelDiff, function, isSource).setName((String) getDiff(modelDiff, isSource));
			break;
		case FUNCTION_RETURN_PARAMETER_DATATYPE:
			getParameter(returnStatement.getParameters(), modelDiff, function, isSource).setDatatypeName((String) getDiff(modelDiff, isSource));
			break;
		case FUNCTION_INVOCATION_INFORMATION:
			String invocation = (String) getDiff(modelDiff, isSource);
			// The extension is removed before anything is added, so a null from the other side
			// drops the invocation information.
			function.removeExtension(PostgreInvocationExtension.class);
			if (invocation != null) {
				function.addExtension(new PostgreInvocationExtension(invocation));
			}
			break;
		// An external routine keeps its C or internal reference in the source, so this item
		// replaces the source text as a whole.
		case FUNCTION_EXTERNAL_ROUTINE:
			function.setSource((String) getDiff(modelDiff, isSource));
			break;
		default:
			// Every other type, the routine-level ones included, goes to the parent class.
			super.applyDifference(modelDiff, isSource, function);
		}
	}
}
