/*
 * Base data type holding only a name; the types below add size and flag fields and override
 * getCopy, equals, hashCode and canEqual, calling back here for the name check.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql.column;

import com.raldaro.toad.dbmodel.api.AbstractModelClause;
import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlDataType;

import java.util.Objects;

public class MySqlDataType extends AbstractModelClause implements IMySqlDataType {
	private final String name;
	private static final long serialVersionUID = 4226836629556676534L;

	public MySqlDataType(String name) {
		super();
		this.name = name;
	}	

	/**
	 * Goes through getName by dispatch, so a subclass that overrides getName changes this too.
	 */
	public String getFullName() {
		return this.getName();
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public boolean equals(Object o) {
		if (! (o instanceof MySqlDataType)) {
			return false;
		}
		// Subclasses override canEqual, so e.g. a plain type named BIT and a MySqlBitDataType
		// named BIT are unequal in both directions.
		if (! ((MySqlDataType) o).canEqual(this)) {
			return false;
		}
		if (! Objects.equals(name, ((MySqlDataType) o).name)) {
			return false; 
		}
		return true;
	}
	
	public IMySqlDataType getCopy() {
		return new MySqlDataType(new String(name));
	}

	@Override
	public int hashCode() {
		return Objects.hash(name);
	}

	public boolean canEqual(Object o) {
		return o instanceof MySqlDataType;
	}
}
