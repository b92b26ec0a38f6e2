/*
 * Builds a function signature string "name(type,type,...)" from the function name and its
 * parameters, in list order. Each parameter contributes its resolved data type name in lower case,
 * with an "out " prefix for OUT parameters. For example, a function f with an IN parameter of type
 * integer and an OUT parameter of type text gives "f(integer,out text)".
 */
package com.raldaro.toad.postgre.ui.wizards.model.validators.function;

import com.raldaro.toad.model.IDataTypeHelper;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.postgre.ui.wizards.model.WPgFunctionParameter;
import com.raldaro.toad.ui.wizards.model.WRoutineParameter;

import java.text.MessageFormat;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

public class WizardFunctionModelFinderNameCreator {
	private final IDataTypeHelper dataTypeHelper;
	private final List<WRoutineParameter> parameters;
	private final String functionName;
    	
	public WizardFunctionModelFinderNameCreator(IDataTypeHelper dataTypeHelper, List<WRoutineParameter> parameters, String functionName) {
		this.dataTypeHelper = dataTypeHelper;
		this.parameters = parameters;
		this.functionName = functionName;
	}

	public String create() {	
		// Parameters are joined by commas with no spaces, and an empty list gives "name()".
		return MessageFormat.format("{0}({1})", functionName, parameters.stream().map(this::map).collect(Collectors.joining(",")));
	}
	
	private String map(WRoutineParameter parameter) {
		// Only an in/out value equal to the OUT enum name gets the prefix; every other value gets
		// none.
		String out = WPgFunctionParameter.InOutValues.OUT.name().equals(parameter.getInOut()) ? "out " : "";
		// The helper is called with true as its second argument, and the type name is lower-cased
		// using the default locale.
		DbDataType dataType = dataTypeHelper.getType(parameter.getDataType(), true);
		return out + dataType.getName().toLowerCase(Locale.getDefault());
	}
}
