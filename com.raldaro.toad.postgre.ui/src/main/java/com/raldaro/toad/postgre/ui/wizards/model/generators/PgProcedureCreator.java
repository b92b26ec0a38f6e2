/*
 * Creates procedures through the commit-confirming Postgre creator, using whichever generator the
 * caller passes in. The model definition is named by the procedure name plus the comma-joined
 * lowercase type names of its parameters, inside the inherited schema, so overloads get distinct
 * definitions.
 */
package com.raldaro.toad.postgre.ui.wizards.model.generators;

import com.raldaro.toad.model.ModelDefinitionFactory;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.postgre.core.PgDataTypeHelper;
import com.raldaro.toad.qp5.model.ModelDefinition;
import com.raldaro.toad.ui.wizards.model.WDbRoutine;
import com.raldaro.toad.ui.wizards.model.WRoutineParameter;
import com.raldaro.toad.ui.wizards.model.generators.IDbObjectGenerator;
import com.raldaro.toad.ui.wizards.model.structure.NewDbObjectWizardStructure;

import java.util.Locale;
import java.util.stream.Collectors;

public class PgProcedureCreator extends PgDbObjectCreator {

	public PgProcedureCreator(IDbObjectGenerator generator) {
		super(generator);
	}
	
	@Override
    protected ModelType getModelType() {
		return ModelType.PROCEDURE;
	}

    @Override
    protected ModelDefinition createModelDefinition(NewDbObjectWizardStructure wizardStructure) {

        // The cast requires dbObject to hold a WDbRoutine.
        String paramList = ((WDbRoutine) dbObject).getParameters().stream()
        		.map(this::routineParameterToString)
        		.collect(Collectors.joining(","));
        
		// Procedure p with INTEGER and TEXT parameters gives p(integer,text); with no parameters
		// it gives p().
		String procedureName = String.format("%s(%s)", dbObject.getName(), paramList);

        return new ModelDefinition(procedureName, getModelType(), ModelDefinitionFactory.create(schema));

    }
    
    private String routineParameterToString(WRoutineParameter param) {
        // Same conversion as in the function creator: the helper's type name lowercased in the
        // default locale.
        DbDataType type = PgDataTypeHelper.getInstance().getType(param.getDataType(), false);
        return type.getName().toLowerCase(Locale.getDefault());
    }

}
