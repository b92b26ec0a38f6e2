/*
 * Models a stored function as a routine whose return value is held as the parameter at position 0
 * in the inherited parameter list, so getReturnParameter and getParameters split that one list by
 * position. Equality adds a canEqual check to the inherited equals. getCopy rebuilds the function
 * field by field and puts the return parameter back after the ordinary ones.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql.routine;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.mysql.api.mysql.SqlSecurity;
import com.raldaro.toad.dbmodel.mysql.api.mysql.clauses.IDefinerClause;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.IMySqlFunction;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.IMySqlRoutineParameter;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.MySqlRoutineDataUse;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.MySqlRoutineDeterministicClause;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * A function stores its return value as the parameter at position 0, alongside the ordinary
 * parameters in the shared list.
 */
public class MySqlFunction extends MySqlRoutine implements IMySqlFunction {

	private static final long serialVersionUID = 6886714252511162012L;

	public MySqlFunction(String name, IContainer container,
			String originalSource, IDefinerClause definer,
			SqlSecurity security, MySqlRoutineDeterministicClause deterministic,
			MySqlRoutineDataUse dataUse, String comment) {
		super(name, container, originalSource, DatabaseObjectType.FUNCTION,
				definer, security, deterministic, dataUse, comment);
	}

	@Override
	public IMySqlRoutineParameter getReturnParameter() {
		// Scans the inherited, unfiltered list, because this class's own getParameters leaves
		// position 0 out; the first parameter found at position 0 is the one returned.
		for(IMySqlRoutineParameter param : super.getParameters()) {
			if(param.getPosition() == 0) {
				return param;
			}
		}
		// A function with no parameter at position 0 yields null.
		return null;
	}

	@Override
	public List<IMySqlRoutineParameter> getParameters() {
		// Leaves out every position-0 parameter, so for parameters at positions 0, 1 and 2 callers
		// see only 1 and 2; each call builds a new list.
		return new ArrayList<>(super.getParameters()).stream().filter(parameter -> parameter.getPosition() != 0).collect(Collectors.toList());
	}
	
	@Override
	public boolean canEqual(final Object other) {
		return other instanceof MySqlFunction;
	}

	@Override
	public final boolean equals(final Object other) {
		if (this == other)
			return true;
		if (other instanceof MySqlFunction) {
			final MySqlFunction that = (MySqlFunction) other;
			// Asking the other object's canEqual keeps equality symmetric when a subclass narrows
			// canEqual; the super call compares the shared routine state.
			return that.canEqual(this) && super.equals(that);
		}
		return false;
	}
	
	@Override
	public final int hashCode() {
		// Delegates so that functions equal by the inherited comparison also hash alike.
		return super.hashCode();
	}

	@Override
	public MySqlFunction getCopy() {

		// Each value object is rebuilt when present and stays null when absent, so the copy shares
		// no definer, security, deterministic or data-use object with this function.
		IDefinerClause definer = Optional.ofNullable(this.getDefiner())
			.map(IDefinerClause::getCopy)
			.orElse(null);
		
		SqlSecurity security = Optional.ofNullable(getSqlSecurity())
			.map(sqlSec -> new SqlSecurity(sqlSec.getEnum()))
			.orElse(null);
		
		MySqlRoutineDeterministicClause detClause = Optional.ofNullable(isDeterministic())
			.map(det -> new MySqlRoutineDeterministicClause(det.getEnum()))
			.orElse(null);
		
		MySqlRoutineDataUse dataUse = Optional.ofNullable(getDataUse())
			.map(use -> new MySqlRoutineDataUse(use.getEnum()))
			.orElse(null);
		
		String comment = Optional.ofNullable(getComment())
			.map(str -> new String(str))
			.orElse(null);
		
		
		// Name and original source must be non-null, since the String constructor throws on null;
		// the container is passed by reference, not copied.
		MySqlFunction copy = new MySqlFunction(
				new String(this.getName()), this.getContainer(), new String(this.getOriginalSource()),
				definer, security, detClause, dataUse, comment);
		
		Optional.ofNullable(getLastDdlTime())
			.ifPresent(ldTime -> copy.setDate(new Date(ldTime.getTime())));
		
		// The map is new, but its values are the same objects as in this function.
		Optional.ofNullable(this.getDynamicProperties())
			.ifPresent(hashMap -> copy.setDynamicProperties(new HashMap<>(hashMap)));
		
		// Ordinary parameters are added first and the return parameter last; position, not list
		// order, still marks which one is returned.
		Optional.ofNullable(this.getParameters())
			.ifPresent(params -> params.forEach(param -> copy.addParameter(param.getCopy())));
		
		// Needed because getParameters omits position 0; without this step the copy would have no
		// return parameter.
		Optional.ofNullable(this.getReturnParameter())
			.ifPresent(returnParam -> copy.addParameter(returnParam.getCopy()));
		
		// Validity is set on the copy only when this function's value is non-null.
		Optional.ofNullable(this.isValid())
			.ifPresent(validBool -> copy.setValid(new Boolean(validBool)));
		
		return copy;
	
	}

}
