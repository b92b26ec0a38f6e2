/*
 * Name validator for PostgreSQL routines whose lookup name is built from the routine's parameter
 * list as well as the typed name. WizardFunctionModelFinderNameCreator combines the data type
 * helper, the parameters and the name, so the lookup key depends on the arguments.
 */
package com.raldaro.toad.postgre.ui.wizards.schemabrowser.function;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.postgre.ui.model.validators.PgObjectNameValidator;
import com.raldaro.toad.postgre.ui.wizards.model.validators.function.WizardFunctionModelFinderNameCreator;
import com.raldaro.toad.ui.wizards.model.WDbRoutine;

public class RoutineArgumentsNameValidatorDecorator extends PgObjectNameValidator {
    private final WDbRoutine newObject;

    public RoutineArgumentsNameValidatorDecorator(WDbRoutine routine, ModelType... modelTypes) {
	super(modelTypes);
	this.newObject = routine;
    }

    @Override
    protected String makeModelFinderName(IConnector connector, String name) {
	// Parameters are read from the routine on each call, so later edits to its argument list are
	// reflected in the lookup key.
	return new WizardFunctionModelFinderNameCreator(connector.getDataTypeHelper(), newObject.getParameters(), name)
		.create();
    }
}
