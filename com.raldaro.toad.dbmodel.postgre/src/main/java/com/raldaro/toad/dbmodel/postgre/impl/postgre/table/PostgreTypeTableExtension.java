/*
 * Table extension holding one reference to a type, with equality and hashing based only on that
 * reference.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.table;

import com.raldaro.toad.dbmodel.postgre.api.postgre.clauses.DbObjectReference;
import com.raldaro.toad.dbmodel.postgre.api.postgre.clauses.IDbObjectReference;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.IPostgreTypeTable;

import java.util.Objects;

public class PostgreTypeTableExtension implements IPostgreTypeTable {
	private static final long serialVersionUID = -1438749699026759420L;
	private IDbObjectReference type;
	
	public PostgreTypeTableExtension(IDbObjectReference type) {
		this.type = type;
	}
	
	@Override
	public IDbObjectReference getObjectTableType() {
		return this.type;
	}
	
	@Override
	public IDbObjectReference setObjectTableType(IDbObjectReference type) {
		this.type = type;
		return type;
	}
	
	@Override
	public PostgreTypeTableExtension getCopy() {
		final DbObjectReference ndr = new DbObjectReference(new String(this.type.getName()), new String(this.type.getContainerName()));
		return new PostgreTypeTableExtension(ndr);
	}

	@Override
	public final boolean equals(Object o) {
		if(o instanceof PostgreTypeTableExtension) {
			PostgreTypeTableExtension other = (PostgreTypeTableExtension)o;
			return Objects.equals(this.type, other.type);
		}
		return false;
	}

	@Override
	public final int hashCode() {
		return Objects.hash(this.type);
	}

}
