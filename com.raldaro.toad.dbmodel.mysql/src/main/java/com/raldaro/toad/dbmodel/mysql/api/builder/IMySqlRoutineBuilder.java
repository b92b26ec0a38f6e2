/*
 * Declares the builder shared by MySQL functions and procedures, with setters for SQL security,
 * parameters, determinism, data use, definer and comment. Every setter returns the builder so
 * calls can be chained. The declared return type is this base interface, so a chain that ends in
 * build has the static type IMySqlRoutine even when it starts from a function or procedure
 * builder; keeping the narrower type needs the build call on the original reference.
 */
package com.raldaro.toad.dbmodel.mysql.api.builder;

import com.raldaro.toad.dbmodel.api.builder.IObjectBuilder;
import com.raldaro.toad.dbmodel.mysql.api.mysql.SqlSecurity;
import com.raldaro.toad.dbmodel.mysql.api.mysql.SqlSecurity.SqlSecurityEnum;
import com.raldaro.toad.dbmodel.mysql.api.mysql.clauses.IDefinerClause;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.IMySqlRoutine;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.IMySqlRoutineParameter;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.MySqlRoutineDataUse;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.MySqlRoutineDataUse.MySqlRoutineDataUseEnum;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.MySqlRoutineDeterministicClause;

import java.util.List;

public interface IMySqlRoutineBuilder extends IObjectBuilder {

	@Override
	public IMySqlRoutine build();

	/**
	 * SQL security, determinism and data use each have two overloads, one taking the object type
	 * and one taking its nested enum or a boolean, so callers can pass either form.
	 */
	public IMySqlRoutineBuilder sqlSecurity(SqlSecurity sqlSecurity);
	public IMySqlRoutineBuilder sqlSecurity(SqlSecurityEnum sqlSecurity);
	public IMySqlRoutineBuilder params(List<IMySqlRoutineParameter> params);
	public IMySqlRoutineBuilder deterministic(boolean deterministic);
	public IMySqlRoutineBuilder deterministic(MySqlRoutineDeterministicClause deterministic);
	public IMySqlRoutineBuilder dataUse(MySqlRoutineDataUse dataUse);
	public IMySqlRoutineBuilder dataUse(MySqlRoutineDataUseEnum dataUse);
	public IMySqlRoutineBuilder definer(IDefinerClause definer);
	public IMySqlRoutineBuilder comment(String comment);
	
}
