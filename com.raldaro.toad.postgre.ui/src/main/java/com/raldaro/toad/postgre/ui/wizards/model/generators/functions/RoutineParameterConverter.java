/*
 * Converts a wizard routine's parameters into a sorted set of model parameters. getParameters
 * streams them in list order, gives each a position from a shared counter, and collects them into
 * a TreeSet ordered by ArrangeableComparator; FunctionConverter passes that set to its function
 * builder.
 */
package com.raldaro.toad.postgre.ui.wizards.model.generators.functions;

import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreRoutineParameter;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreRoutineParameter.ParameterMode;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreRoutineParameter.ParameterMode.ParameterModeEnum;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreRoutineParameter;
import com.raldaro.toad.dbmodel.util.ArrangeableComparator;
import com.raldaro.toad.postgre.ui.wizards.model.WPgFunctionParameter;
import com.raldaro.toad.ui.wizards.model.WDbRoutine;
import com.raldaro.toad.ui.wizards.model.WRoutineParameter;

import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Supplier;
import java.util.stream.Collectors;

public class RoutineParameterConverter {

	private final WDbRoutine routine;

	public RoutineParameterConverter(WDbRoutine function) {
		this.routine = function;
	}

	public SortedSet<IPostgreRoutineParameter> getParameters() {
		// Parameter positions start at 1
		final AtomicLong position = new AtomicLong(1);
		final Supplier<SortedSet<IPostgreRoutineParameter>> setSupplier = () -> new TreeSet<>(new ArrangeableComparator());
		// A fresh counter per call means every call numbers the parameters again from the first
		// one, for example 1, 2 and 3 for three parameters.
		return routine.getParameters().stream().map(p -> convertparam(p, position)).collect(Collectors.toCollection(setSupplier));
	}

	private IPostgreRoutineParameter convertparam(WRoutineParameter p, AtomicLong pos) {
		// Every parameter in the routine must be a WPgFunctionParameter, otherwise the cast throws
		// ClassCastException.
		final WPgFunctionParameter postgreParameter = (WPgFunctionParameter) p;
		final String defaultValue = postgreParameter.getDefaultValue();
		// The in/out text must match a ParameterModeEnum constant name exactly for valueOf to
		// succeed.
		final PostgreRoutineParameter param = new PostgreRoutineParameter(p.getName(), new ParameterMode(ParameterModeEnum.valueOf(p.getInOut())), p.getDataType(), pos.getAndIncrement());
		param.setDefaultValue(defaultValue);
		return param;
	}

}
