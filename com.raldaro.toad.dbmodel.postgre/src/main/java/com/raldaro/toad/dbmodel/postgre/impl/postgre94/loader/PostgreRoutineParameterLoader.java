/*
 * Builds a routine's parameter set from parallel per-argument arrays, then fills in default
 * values. loadParameters walks argsOrder and reads each argument's type, name and mode at that
 * position. It collects the results into a set sorted by ArrangeableComparator. loadDefValues must
 * run on that finished set, since it finds parameters by matching their order against argsOrder
 * entries.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader;

import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreRoutineParameter;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreRoutineParameter;
import com.raldaro.toad.dbmodel.util.ArrangeableComparator;
import com.raldaro.toad.execution.dataset.MetadataDataset;

import java.util.SortedSet;
import java.util.TreeSet;

public class PostgreRoutineParameterLoader {

	public static void loadDefValues(SortedSet<IPostgreRoutineParameter> parameters,
			String[] defaults, Integer[] argsOrder) {
		// Defaults belong to the trailing parameters. With 5 parameters and 2 defaults, i = 0
		// gives 3 and i = 1 gives 4, so argsOrder[3] and argsOrder[4] are matched. If no parameter
		// has that order, get() throws NoSuchElementException.
		for (int i = 0; i < defaults.length; i++) {
			// A "-" entry means no default and is stored as null.
			String defVal = "-".equals(defaults[i]) ? null : defaults[i];
			// iterate over the last X parameters existing in model
			int current = parameters.size() + i - defaults.length;
			
			((PostgreRoutineParameter)parameters.stream()
					.filter(p -> p.getOrder() == argsOrder[current]).findAny().get()).setDefaultValue(defVal);
		}
	}

	public static final SortedSet<IPostgreRoutineParameter> loadParameters(String[] argumentNames,
			String[] argTypes, String[] argModes, int argsCount, Integer[] argsOrder, MetadataDataset dataset,
			String fullProcedureName) {

		// TreeSet keeps out any parameter the comparator ranks equal to one already added.
		SortedSet<IPostgreRoutineParameter> parameters = new TreeSet<IPostgreRoutineParameter>(new ArrangeableComparator());

		// With null argTypes the returned set is empty.
		if (argTypes != null) {
			for (int index = 0; index < argsCount; index++) {
	            // position indexes argTypes, argumentNames and argModes, and is stored as the
	            // parameter's order, which loadDefValues matches later.
	            int position = argsOrder[index];
				// The extractor is given a 1-based argument position, so it gets position + 1.
				String fullTypeName = new PgArgumentsDataTypeExtractor(fullProcedureName, argTypes[position], position+1)
						.getDataType();
				PostgreRoutineParameter parameter = new PostgreRoutineParameter(
						getArgumentName(argumentNames, position), getArgumentMode(argModes, position), fullTypeName, position);
				parameters.add(parameter);
			}
		}
		return parameters;
	}

	public static int getParamSize(String[] argMode) {
		// Returns the index of the first "t" (TABLE) mode, or the full length if there is none.
		// For example, ["i","o","t","t"] gives 2.
		for (int i = 0; i < argMode.length; i++) {
			if ("t".equals(argMode[i]))
				return i;
		}
		return argMode.length;
	}

	public static String getArgumentName(String[] argumentNames, int i) {
		// A name array shorter than i yields null for that position.
		if (argumentNames.length > i) {
			return new String(argumentNames[i]);
		}
		return null;
	}
	
	public static IPostgreRoutineParameter.ParameterMode getArgumentMode(String[] modes, int i) {
		// An index past the array or an unrecognised code returns null.
		if (modes.length > i) {
			switch (modes[i]) {
			case "b":
				return new IPostgreRoutineParameter.ParameterMode(IPostgreRoutineParameter.ParameterMode.ParameterModeEnum.INOUT);
			case "i":
				return new IPostgreRoutineParameter.ParameterMode(IPostgreRoutineParameter.ParameterMode.ParameterModeEnum.IN);
			case "o":
				return new IPostgreRoutineParameter.ParameterMode(IPostgreRoutineParameter.ParameterMode.ParameterModeEnum.OUT);
			case "v":
				return new IPostgreRoutineParameter.ParameterMode(IPostgreRoutineParameter.ParameterMode.ParameterModeEnum.VARIADIC);
			case "t":
				return new IPostgreRoutineParameter.ParameterMode(IPostgreRoutineParameter.ParameterMode.ParameterModeEnum.TABLE);
			}
		}
		return null;
	}

}
