/*
 * Turns the wizard's new-function entry into a model PostgreSQL function. createFunction resolves
 * a PostgreSQL platform from the connector's mapped version, creates a fresh model with a
 * container named after the function's scope, and converts the wizard's parameters through
 * RoutineParameterConverter. build then wraps the return type in a function-return object and
 * hands name, language, volatility and parameters to the platform's function builder.
 */
package com.raldaro.toad.postgre.ui.wizards.model.generators.functions;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.Version;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.platform.PlatformProvider;
import com.raldaro.toad.dbmodel.postgre.api.builder.IPostgreBuilderFactory;
import com.raldaro.toad.dbmodel.postgre.api.builder.IPostgreFunctionBuilder;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.Behavior;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.Behavior.BehaviorEnum;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreFunction;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreFunctionReturn;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreRoutineParameter;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreFunctionReturn;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreRoutineParameter;
import com.raldaro.toad.dbmodel.postgre.platform.PostgrePlatform;
import com.raldaro.toad.dbmodel.util.ArrangeableComparator;
import com.raldaro.toad.dbmodel.util.DbModelMapper;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.postgre.ui.wizards.model.WPgFunction;
import com.raldaro.toad.ui.wizards.model.structure.NewDbObjectWizardStructure;

import java.util.SortedSet;
import java.util.TreeSet;

public class FunctionConverter {

	public IPostgreFunction createFunction(NewDbObjectWizardStructure wizardStructure) {
		// The wizard's new object must be a WPgFunction, otherwise the cast throws
		// ClassCastException.
		WPgFunction function = (WPgFunction) wizardStructure.getNewObject();
		
		PostgrePlatform platform = getPlatform(wizardStructure.getConnector());

		// Each call creates its own model, so the container below belongs to a new model rather
		// than a shared one.
		final IDbModel dbModel = platform.createDbModel(wizardStructure.getConnector());
		final IContainer parent = dbModel.newContainer(function.getScopeName());
		
		IPostgreBuilderFactory dboCreatorFactory = platform.getDboBuilderFactory();
		final SortedSet<IPostgreRoutineParameter> params = new RoutineParameterConverter(function).getParameters();
		 
		return build(dboCreatorFactory, function, parent, params);
	}

	private PostgrePlatform getPlatform(IConnector connector) {
		final Version version = connector.getVersion();
		final DatabaseSystem databaseSystem = connector.getPlatform().getDatabaseSystem();
		DbModelMapper mapper = new DbModelMapper(databaseSystem, version);
		// The connector's own database system and version only feed DbModelMapper's version
		// mapping; the platform itself is always requested for POSTGRESQL and cast to
		// PostgrePlatform.
		return (PostgrePlatform) PlatformProvider.getInstance().getPlatform(DatabaseSystem.POSTGRESQL, mapper.getVersion());
	}

	private IPostgreFunction build(IPostgreBuilderFactory dboCreatorFactory, WPgFunction function, IContainer parent,
			final SortedSet<IPostgreRoutineParameter> params) {
		final String language = function.getLanguage();
		// valueOf needs the wizard's volatility text to match a BehaviorEnum constant name
		// exactly, otherwise it throws IllegalArgumentException.
		final Behavior behavior = new Behavior(BehaviorEnum.valueOf(function.getVolatility()));
		// The return type is modelled as a single parameter at position 0
		final IPostgreRoutineParameter parameter = new PostgreRoutineParameter(function.getReturnType(), 0L);
		// The one-element return set uses the same ArrangeableComparator ordering as the parameter
		// set from RoutineParameterConverter.
		final SortedSet<IPostgreRoutineParameter> parameterSet = new TreeSet<>(new ArrangeableComparator());
		parameterSet.add(parameter);
		final IPostgreFunctionReturn returnStatement = new PostgreFunctionReturn(parameterSet, Boolean.FALSE, Boolean.FALSE);
		
		// Name, parent container and return are fixed when the factory creates the builder; the
		// chained calls only add language, behavior and the converted parameters before build.
		IPostgreFunctionBuilder postgreFunctionBuilder = dboCreatorFactory.function(parent, function.getName(), returnStatement)
						.language(language)
						.behavior(behavior)
						.params(params);
		
		return postgreFunctionBuilder.build();
	}
}
