/*
 * Static helpers build an aggregate's parameter set from parallel catalog arrays, in the order
 * ArrangeableComparator gives, and attach default values to it. Name, mode and size lookups are
 * delegated to PostgreRoutineParameterLoader.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader;

import com.raldaro.toad.dbmodel.postgre.api.postgre.aggregate.IPostgreAggregateParameter;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreRoutineParameter;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.aggregate.PostgreAggregateParameter;
import com.raldaro.toad.dbmodel.util.ArrangeableComparator;
import com.raldaro.toad.execution.dataset.MetadataDataset;

import java.util.Optional;
import java.util.SortedSet;
import java.util.TreeSet;

public class PostgreAggregateParameterLoader { 
	static public void loadDefValues(SortedSet<IPostgreAggregateParameter> parameters, String[] defValues, Integer[] order) { 
		 
		// default values belong to the trailing parameters
		for (int i = 0; i < defValues.length; i++) { 
			String defValue = defValues[i]; 
			// Example: with 3 parameters and 1 default, i = 0 gives pos 2, and the default goes to
			// the parameter whose order equals order[2].
			int pos = parameters.size() + i - defValues.length; 
			Optional<IPostgreAggregateParameter> par = parameters.stream().filter (p -> p.getOrder() == order[pos].intValue()).findAny();  
			PostgreAggregateParameter parameter = (PostgreAggregateParameter)par.get(); 
			parameter.setDefaultValue(defValue); 
		} 
	} 
	 
	static public final SortedSet<IPostgreAggregateParameter> loadParameters(String[] names, String[] types, String[] modes, int count, Integer[] order, MetadataDataset dataset, String definition) {
		SortedSet<IPostgreAggregateParameter> parameters = new TreeSet<>(new ArrangeableComparator());
		// A null type array yields an empty set, whatever count is.
		if (types != null) {
			for (int i = 0; i < count; i++) {
				// order[i] indexes the parallel arrays. The data type comes from the definition
				// text for argument pos + 1, counting from one, and pos becomes the parameter's
				// order.
				int pos = order[i];
				String typeName = new PgArgumentsDataTypeExtractor(definition, types[pos], pos + 1).getDataType();
				parameters.add(new PostgreAggregateParameter(getArgumentName(names, pos), getArgumentMode(modes, pos), typeName, pos));
			}
		}
		return parameters;
	}
	
	static public int getParamSize ( String[] para) {
		return PostgreRoutineParameterLoader.getParamSize(para);
	}
	
	static public String getArgumentName ( String[] paramNames, int pos) {
		return PostgreRoutineParameterLoader.getArgumentName(paramNames, pos);
	}
	
	static public IPostgreRoutineParameter.ParameterMode getArgumentMode ( String[] paramModes, int pos) {
		return PostgreRoutineParameterLoader.getArgumentMode(paramModes, pos);
	}
}
