/*
 * Models a stored routine as a database object that carries its definer, security, determinism and
 * data-use clauses, a comment and a mutable parameter list. Subclasses build it through the
 * package-private constructor. The definer is fixed, and setters can replace the other clauses.
 * getSource falls back to a placeholder block when no source is held, and accept sends
 * routine-aware visitors to their own visit method. equals and hashCode add every field here to
 * the inherited comparison.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql.routine;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.ICObjectVisitor;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.mysql.api.mysql.SqlSecurity;
import com.raldaro.toad.dbmodel.mysql.api.mysql.clauses.IDefinerClause;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.ICMySqlRoutineVisitor;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.IMySqlRoutine;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.IMySqlRoutineParameter;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.MySqlRoutineDataUse;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.MySqlRoutineDeterministicClause;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.SqlObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public abstract class MySqlRoutine extends SqlObject implements IMySqlRoutine {
	
	private static final long serialVersionUID = -4625365473801922714L;
	private final IDefinerClause definer;
	private SqlSecurity sqlSecurity;
	private MySqlRoutineDeterministicClause deterministic;
	private MySqlRoutineDataUse dataUse;
	/**
	 * getParameters returns this live list, so callers, addParameter and removeParameter all act
	 * on the same instance. removeParameter drops only the first equal element.
	 */
	private List<IMySqlRoutineParameter> parameters = new ArrayList<>();
	private String comment;
	
	MySqlRoutine(String name, IContainer container, String originalSource, DatabaseObjectType type,
			IDefinerClause definer, SqlSecurity sqlSecurity, MySqlRoutineDeterministicClause deterministic,
			MySqlRoutineDataUse dataUse, String comment) {
		super(name, container, originalSource, type);
		this.definer = definer;
		this.sqlSecurity = sqlSecurity;
		this.deterministic = deterministic;
		this.dataUse = dataUse;
		this.comment = comment;
	}

	@Override
	public IDefinerClause getDefiner() {
		return this.definer;
	}

	@Override
	public SqlSecurity getSqlSecurity() {
		return this.sqlSecurity;
	}
	
	public void setComment(String comment) {
		this.comment = comment;
	}

	@Override
	public MySqlRoutineDataUse getDataUse() {
		return this.dataUse;
	}

	@Override
	public MySqlRoutineDeterministicClause isDeterministic() {
		return this.deterministic;
	}
	
	@Override
	public List<IMySqlRoutineParameter> getParameters() {
		return this.parameters;
	}
	
	public void addParameter(IMySqlRoutineParameter param) {
		this.parameters.add(param);
	}
	
	public void removeParameter(IMySqlRoutineParameter param) {
		this.parameters.remove(param);
	}
	
	/**
	 * Replaces the list reference without copying it, so later add or remove calls change the
	 * caller's list, and passing null makes those calls throw.
	 */
	public void setParameters(List<IMySqlRoutineParameter> params) {
		this.parameters = params;
	}

	@Override
	public String getComment() {
		return this.comment;
	}
	
	public void setDeterministic(MySqlRoutineDeterministicClause deterministic) {
		this.deterministic = deterministic;
	}

	public void setSqlSecurity(SqlSecurity sqlSecurity) {
		this.sqlSecurity = sqlSecurity;
	}

	public void setDataUse(MySqlRoutineDataUse dataUse) {
		this.dataUse = dataUse;
	}

	@Override
	public void accept(ICObjectVisitor visitor) {
		// A visitor that implements ICMySqlRoutineVisitor receives this routine directly and skips
		// the inherited dispatch. Any other visitor goes through the superclass.
		if(visitor instanceof ICMySqlRoutineVisitor) {
			((ICMySqlRoutineVisitor)visitor).visit(this);
		} else {
			super.accept(visitor);
		}
	}

	/**
	 * Supplies a placeholder body when the source is not available.
	 */
	@Override
	public String getSource() {
		// Only a null source triggers the placeholder. An empty string is returned unchanged.
		String source = super.getSource();
		return source != null ? source : "BEGIN\n" +
				"/*\n*\n" +
				"*" + "\t" + "BODY CONTENT CANNOT BE DISPLAYED\n" +
				"*\n" +
				"*" + "\t" + "DUE TO INSUFICIENT PRIVILEGES\n" +
				"* " + "\n*/\n" + "END\n";
	}

	@Override
	public boolean canEqual(final Object other) {
		return other instanceof MySqlRoutine;
	}
	
	@Override
	public boolean equals(final Object other) {
		if (this == other)
			return true;
		if (other instanceof MySqlRoutine) {
			final MySqlRoutine that = (MySqlRoutine) other;
			// Calling that.canEqual(this) keeps the check symmetric when a subclass narrows
			// canEqual.
			return that.canEqual(this) && super.equals(that) && Objects.equals(this.comment, that.comment)
					&& Objects.equals(this.dataUse, that.dataUse) && Objects.equals(this.definer, that.definer)
					&& Objects.equals(this.deterministic, that.deterministic) && Objects.equals(this.parameters, that.parameters)
					&& Objects.equals(this.sqlSecurity, that.sqlSecurity);
		}
		return false;
	}
	
	@Override
	public int hashCode() {
		// The hash includes the parameter list, so adding or removing a parameter changes it. A
		// routine stored in a hash-based collection should not be changed while it is there.
		return Objects.hash(super.hashCode(), this.comment, this.dataUse, this.definer,
				this.deterministic, this.parameters, this.sqlSecurity);
	}

	
}
