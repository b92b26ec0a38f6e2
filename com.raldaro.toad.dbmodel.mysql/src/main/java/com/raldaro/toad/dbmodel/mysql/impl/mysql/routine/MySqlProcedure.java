/*
 * Models a stored procedure as a routine of procedure type that uses the inherited parameter list
 * as it stands. Equality adds a canEqual check to the inherited equals. getCopy rebuilds each
 * field, so the copy can be changed without touching this procedure, apart from the container and
 * the values in the dynamic-property map, which are shared.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql.routine;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.mysql.api.mysql.SqlSecurity;
import com.raldaro.toad.dbmodel.mysql.api.mysql.clauses.IDefinerClause;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.IMySqlProcedure;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.MySqlRoutineDataUse;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.MySqlRoutineDeterministicClause;

import java.util.Date;
import java.util.HashMap;
import java.util.Optional;

/**
 * Differs from a function only in type and in having no reserved return parameter, so all
 * parameters are copied as they stand.
 */
public class MySqlProcedure extends MySqlRoutine implements IMySqlProcedure {
	
	private static final long serialVersionUID = -5366032667408633688L;

	public MySqlProcedure(String name, IContainer container,
			String originalSource, IDefinerClause definer,
			SqlSecurity security, MySqlRoutineDeterministicClause deterministic,
			MySqlRoutineDataUse dataUse, String comment) {
		super(name, container, originalSource,
				DatabaseObjectType.PROCEDURE, definer, security,
				deterministic, dataUse, comment);
	}
	
	@Override
	public boolean canEqual(final Object other) {
		return other instanceof MySqlProcedure;
	}

	@Override
	public final boolean equals(final Object other) {
		if (this == other)
			return true;
		if (other instanceof MySqlProcedure) {
			final MySqlProcedure that = (MySqlProcedure) other;
			// Calling that.canEqual(this) keeps a procedure from equaling a subclass instance that
			// narrows canEqual, so equals stays symmetric.
			return that.canEqual(this) && super.equals(that);
		}
		return false;
	}
	
	@Override
	public final int hashCode() {
		// Matches the inherited hash, as equals also defers to the inherited comparison.
		return super.hashCode();
	}
	
	@Override
	public MySqlProcedure getCopy() {
		
		// Each Optional chain turns an absent field into a null argument instead of a failed copy.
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
		
		
		// getName and getOriginalSource must be non-null, as new String throws on null; the
		// container reference is shared with this procedure.
		MySqlProcedure copy = new MySqlProcedure(
				new String(this.getName()), this.getContainer(), new String(this.getOriginalSource()),
				definer, security, detClause, dataUse, comment);
				
		Optional.ofNullable(getLastDdlTime())
			.ifPresent(ldTime -> copy.setDate(new Date(ldTime.getTime())));
		
		// The map is new, but its values are the same objects.
		Optional.ofNullable(this.getDynamicProperties())
			.ifPresent(hashMap -> copy.setDynamicProperties(new HashMap<>(hashMap)));
			
		// Every parameter is copied, including any at position 0, since a procedure reserves no
		// position for a return value.
		Optional.ofNullable(this.getParameters())
			.ifPresent(params -> params.forEach(param -> copy.addParameter(param.getCopy())));
			
		// Validity is set on the copy only when this procedure's value is non-null.
		Optional.ofNullable(this.isValid())
			.ifPresent(validBool -> copy.setValid(new Boolean(validBool)));
				
		return copy;

	}

}
