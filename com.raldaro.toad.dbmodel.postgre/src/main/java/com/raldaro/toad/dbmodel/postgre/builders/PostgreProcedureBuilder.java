/*
 * Builds a PostgreProcedure from a name, a container, a method string and a sorted set of routine
 * parameters, and attaches a language extension when a language was given. The set held by the
 * builder is the one handed to the procedure constructor.
 */
package com.raldaro.toad.dbmodel.postgre.builders;

import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.postgre.api.builder.IPostgreProcedureBuilder;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreProcedure;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreRoutineParameter;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreLanguageRoutineExtension;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreProcedure;

import java.util.Objects;
import java.util.SortedSet;
import java.util.TreeSet;

public class PostgreProcedureBuilder implements IPostgreProcedureBuilder {
	private final IContainer container;
	private final String name;
	/**
	 * A TreeSet with no comparator orders elements by their natural ordering, so added parameters
	 * must be Comparable.
	 */
	private SortedSet<IPostgreRoutineParameter> routineParameters = new TreeSet<>();
	private final String method;
	private String language;
	public PostgreProcedureBuilder(String name,IContainer container,String method) {
		Objects.requireNonNull(container);
		Objects.requireNonNull(method);
		Objects.requireNonNull(name);
		this.name = name;
		this.method = method;
		this.container = container;
	}
	@Override
	public IPostgreProcedure build() {
		PostgreProcedure procedure = new PostgreProcedure(this.name, this.container, this.method,this.routineParameters);
		// With no language, no extension is added at all.
		if(this.language!= null){
			procedure.addExtension(new PostgreLanguageRoutineExtension(this.language));
		}
		return procedure;
		
	}
	@Override
	public IPostgreProcedureBuilder parameters(SortedSet<IPostgreRoutineParameter> parameters) {
		// Null resets to a new empty set, so build() never receives a null parameter set.
		this.routineParameters = parameters == null ? new TreeSet<>() : parameters;
		return this;
	}
	@Override
	public IPostgreProcedureBuilder language(String language) {
		this.language = language;
		return this;
	}

}
