/*
 * Produces DROP FUNCTION IF EXISTS statements. Routines are named by their signature so that
 * overloads are told apart, and other objects fall back to their full name. One shared instance is
 * created lazily.
 */
package com.raldaro.toad.generator.drop;

import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreRoutine;
import com.raldaro.toad.postgre.core.PgTextHelper;

import java.util.Optional;
import java.util.stream.Collectors;

public class PostgreDropFunctionGenerator extends PostgreDropGenerator {

	private static PostgreDropFunctionGenerator instance = null;

	private PostgreDropFunctionGenerator() {
	}

	public static PostgreDropFunctionGenerator getInstance() {
		if (instance == null) {
			instance = new PostgreDropFunctionGenerator();
		}
		return instance;
	}

	@Override
	protected Object getTypeName() {
		return "FUNCTION";
	}

	@Override
	protected String getName(IObject dbo) {
		// Each parameter is written as its mode script plus a space, when a mode is set, followed
		// by its datatype name, joined by commas. For example, a mode script IN with int4 and no
		// mode with text gives f(IN int4,text). No parameters gives f().
		if (dbo instanceof PostgreRoutine) {
			PostgreRoutine routine = (PostgreRoutine) dbo;
			StringBuilder nameBuilder = new StringBuilder();
			nameBuilder.append(PgTextHelper.getInstance().makeScriptName(routine.getName()));
			nameBuilder.append("(")
					.append(routine.getParameters()
							.stream()
							.map(param -> new StringBuilder()
									.append(Optional
											.ofNullable(param.getParameterMode())
											.flatMap(p -> Optional.of(new StringBuilder().append(p.getScript()).append(" ").toString()))
											.orElse(""))
									.append(param.getDatatypeName()).toString())
							.collect(Collectors.joining(",")))
					.append(")");
			return nameBuilder.toString();
		}
		// Objects other than routines use getFullName, which is not passed through makeScriptName.
		return dbo.getFullName();
	}

}
