/*
 * Creates functions and trigger functions, always with a function generator, through the
 * commit-confirming Postgre creator. The isTrigger flag set in the constructor picks both the
 * model type and how the definition is named. createModelDefinition reads the inherited dbObject
 * and schema fields and maps each parameter's data type to a lowercase type name. It then builds
 * the definition under that schema.
 */
package com.raldaro.toad.postgre.ui.wizards.model.generators;

import com.raldaro.toad.model.ModelDefinitionFactory;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.postgre.core.PgDataTypeHelper;
import com.raldaro.toad.qp5.model.ModelDefinition;
import com.raldaro.toad.ui.wizards.model.WDbRoutine;
import com.raldaro.toad.ui.wizards.model.WRoutineParameter;
import com.raldaro.toad.ui.wizards.model.structure.NewDbObjectWizardStructure;

import java.util.Locale;
import java.util.stream.Collectors;

public class PgFunctionCreator extends PgDbObjectCreator {
    
    /**
     * Fixed at construction; switches between TRIGGER_FUNCTION and FUNCTION and between the two
     * naming forms.
     */
    boolean isTrigger = false;

    public PgFunctionCreator(boolean isTrigger) {
        super(new PgFunctionGenerator());
        this.isTrigger = isTrigger;
    }

    @Override
    protected ModelType getModelType() {
        if (isTrigger) {
            return ModelType.TRIGGER_FUNCTION;
        }
        return ModelType.FUNCTION;
    }

    @Override
    protected ModelDefinition createModelDefinition(NewDbObjectWizardStructure wizardStructure) {

        // The cast requires dbObject to hold a WDbRoutine; a routine with no parameters yields an
        // empty list, giving f().
        String paramList = ((WDbRoutine) dbObject).getParameters().stream()
            .map(this::routineParameterToString)
            .collect(Collectors.joining(","));

        // A regular function is identified by name plus its argument types, e.g. f(integer,text),
        // so overloads stay distinct. A trigger function is named with an empty argument list, as
        // the model finder names it.
        String functionName = isTrigger ? dbObject.getName() + "()" : String.format("%s(%s)", dbObject.getName(),
            paramList);

        return new ModelDefinition(functionName, getModelType(),
            ModelDefinitionFactory.create(schema));

    }

    private String routineParameterToString(WRoutineParameter param) {
        // Resolves the declared type through PgDataTypeHelper and lowercases its name in the
        // default locale, so a type named INTEGER becomes integer.
        DbDataType type = PgDataTypeHelper.getInstance().getType(param.getDataType(), false);
        return type.getName().toLowerCase(Locale.getDefault());
    }
}
