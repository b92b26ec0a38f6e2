/*
 * Gathers the parts of a PostgreSQL function and turns them into a PostgreFunction in build(). The
 * container, name and return description come from the constructor, and every other setting stays
 * null or empty until a chained setter fills it. build() creates the function with an empty
 * source, then sets the source. It adds one routine extension per non-null setting, copies
 * configuration parameters and caller-supplied extensions, and sets security and comment. Several
 * setters share a field, such as language and setLanguage or behavior and setBehavior, so
 * whichever is called last wins.
 */
package com.raldaro.toad.dbmodel.postgre.builders;

import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.postgre.api.builder.IPostgreFunctionBuilder;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.Behavior;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreFunction;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreFunctionReturn;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreRoutineParameter;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IRoutineExtension;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.SqlSecurity;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreBehaviorRoutineExtension;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreExecutionCostRoutineExtension;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreFunction;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreInvocationExtension;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreLanguageRoutineExtension;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreLeakproofRoutineExtension;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreResultRowsRoutineExtension;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreStrictRoutineExtension;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreWindowRoutineExtension;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

public class PostgreFunctionBuilder implements IPostgreFunctionBuilder {

	private String name;

	private String source;

	private String language;

	// true for window function, false otherwise
	private Boolean isWindow;

	private Boolean isLeakproof;

	private Behavior behavior;

	private Boolean isStrict;

	private Integer executionCost;

	// nullable
	private Integer resultRows;

	private SqlSecurity security;

	/**
	 * Keyed by parameter name, so adding the same name twice keeps only the last value.
	 */
	private final Map<String, String> configurationParameters = new HashMap<>();

	/**
	 * A HashSet, so an equal extension added twice is kept once, and the order in which extensions
	 * reach the function is not fixed.
	 */
	private final Set<IRoutineExtension> extensions = new HashSet<>();

	/**
	 * params() replaces this set with the caller's own set, and later addParameter calls then add
	 * into that set.
	 */
	private SortedSet<IPostgreRoutineParameter> parameters = new TreeSet<>();

	private IPostgreFunctionReturn returnStatement;

	private String comment;

	private IContainer container;

	private String invocationInformation;

	/**
	 * None of the three arguments is checked, so a null reaches the PostgreFunction unchanged.
	 */
	public PostgreFunctionBuilder(IContainer container, String name, IPostgreFunctionReturn returnStatement) {
		this.container = container;
		this.name = name;
		this.returnStatement = returnStatement;
	}

	@Override
	public IPostgreFunctionBuilder params(SortedSet<IPostgreRoutineParameter> parameters) {
		this.parameters = parameters;

		return this;
	}

	@Override
	public IPostgreFunction build() {

		// The source starts empty and is filled in below when possible.
		PostgreFunction newFunction = new PostgreFunction(name, container, "", parameters, returnStatement);

		// An explicit source wins. Otherwise a language supplies its stub, so "sql" gives "SELECT
		// 'default body';\n" and an unknown language gives "". With neither set, the source stays
		// empty.
		if (source != null) {
			newFunction.setSource(source);
		} else if (language != null) {
			newFunction.setSource((new PostgreFunctionBodyStubCreator(language).getStub()));
		}
		if (language != null) {
			newFunction.addExtension(new PostgreLanguageRoutineExtension(language));
		}
		if (behavior != null) {
			newFunction.addExtension(new PostgreBehaviorRoutineExtension(behavior));
		}
		// Entries are copied in HashMap iteration order, not in insertion order.
		if (!configurationParameters.isEmpty()) {
			configurationParameters.entrySet().stream()
					.forEach(e -> newFunction.addConfigurationParameter(e.getKey(), e.getValue()));
		}
		if (!extensions.isEmpty()) {
			extensions.stream().forEach(ext -> newFunction.addExtension(ext));
		}
		if (executionCost != null) {
			newFunction.addExtension(new PostgreExecutionCostRoutineExtension(executionCost));
		}
		if (isLeakproof != null) {
			newFunction.addExtension(new PostgreLeakproofRoutineExtension(isLeakproof));
		}
		if (isStrict != null) {
			newFunction.addExtension(new PostgreStrictRoutineExtension(isStrict));
		}
		if (isWindow != null) {
			newFunction.addExtension(new PostgreWindowRoutineExtension(isWindow));
		}
		if (language != null) {
			newFunction.addExtension(new PostgreLanguageRoutineExtension(language));
		}
		if (resultRows != null) {
			newFunction.addExtension(new PostgreResultRowsRoutineExtension(resultRows));
		}
		// Security is set on the function directly rather than added as an extension.
		if (security != null) {
			newFunction.setSecurity(security);
		}
		if (invocationInformation != null) {
			newFunction.addExtension(new PostgreInvocationExtension(invocationInformation));
		}
		// Set even when null.
		newFunction.setComment(comment);

		return newFunction;
	}

	@Override
	public IPostgreFunctionBuilder name(String name) {
		this.name = name;
		return this;
	}

	@Override
	public IPostgreFunctionBuilder behavior(Behavior behavior) {
		this.behavior = behavior;
		return this;
	}

	@Override
	public IPostgreFunctionBuilder language(String language) {
		this.language = language;
		return this;
	}

	@Override
	public IPostgreFunctionBuilder container(IContainer container) {
		this.container = container;
		return this;
	}

	@Override
	public IPostgreFunctionBuilder setSource(String source) {
		this.source = source;
		return this;
	}

	@Override
	public IPostgreFunctionBuilder addConfigurationParameter(String name, String value) {
		configurationParameters.put(name, value);
		return this;
	}

	@Override
	public IPostgreFunctionBuilder addParameter(IPostgreRoutineParameter parameter) {
		parameters.add(parameter);
		return this;
	}

	@Override
	public IPostgreFunctionBuilder setLanguage(String language) {
		this.language = language;
		return this;
	}

	@Override
	public IPostgreFunctionBuilder setWindow(Boolean window) {
		this.isWindow = window;
		return this;
	}

	@Override
	public IPostgreFunctionBuilder setLeakproof(Boolean leakproof) {
		this.isLeakproof = leakproof;

		return this;
	}

	@Override
	public IPostgreFunctionBuilder setBehavior(Behavior behavior) {
		this.behavior = behavior;

		return this;
	}

	@Override
	public IPostgreFunctionBuilder setExecutionCost(Integer executionCost) {
		this.executionCost = executionCost;

		return this;
	}

	@Override
	public IPostgreFunctionBuilder setStrict(Boolean isStrict) {
		this.isStrict = isStrict;

		return this;
	}

	@Override
	public IPostgreFunctionBuilder setResultRows(Integer rows) {
		this.resultRows = rows;

		return this;
	}

	@Override
	public IPostgreFunctionBuilder setSecurity(SqlSecurity security) {
		this.security = security;

		return this;
	}

	@Override
	public IPostgreFunctionBuilder addExtension(IRoutineExtension extension) {
		extensions.add(extension);

		return this;
	}

	@Override
	public IPostgreFunctionBuilder setComment(String comment) {
		this.comment = comment;

		return this;
	}

	@Override
	public IPostgreFunctionBuilder setReturnStatement(IPostgreFunctionReturn returnStatement) {
		this.returnStatement = returnStatement;
		return this;
	}

	@Override
	public IPostgreFunctionBuilder setInvocationInformation(String invocation) {
		// Stored as text and wrapped in a PostgreInvocationExtension only when build() runs.
		this.invocationInformation = invocation;
		return this;
	}
}
