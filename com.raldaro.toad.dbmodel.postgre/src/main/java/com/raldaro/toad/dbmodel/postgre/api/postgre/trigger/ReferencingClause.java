/*
 * Trigger extension that holds the old and new transition table names. Either name may be null,
 * and the getters expose each one as an Optional. Equality and hashing use both names, so two
 * clauses with the same pair behave as one key in sets and maps.
 */
package com.raldaro.toad.dbmodel.postgre.api.postgre.trigger;

import java.util.Objects;
import java.util.Optional;

public class ReferencingClause implements ITriggerExtension{
	
	private String oldTable;
	
	private String newTable;

	public ReferencingClause(String oldTable, String newTable){
		this.oldTable = oldTable;
		this.newTable = newTable;
	}
	
	private static final long serialVersionUID = -4925183830573146965L;
	
	public Optional<String> getOldTable() {
		return Optional.ofNullable(oldTable);
	}

	public void setOldTable(String oldTable) {
		this.oldTable = oldTable;
	}

	public Optional<String> getNewTable() {
		return Optional.ofNullable(newTable);
	}

	public void setNewTable(String newTable) {
		this.newTable = newTable;
	}

	/**
	 * A null name stays null, and each non-null name is copied into a new String, so the copy
	 * shares no field reference with this clause.
	 */
	@Override
	public ReferencingClause getCopy() {
		// either table may be absent
		return new ReferencingClause(this.oldTable == null ? null : new String(this.oldTable),
				this.newTable == null ? null : new String(this.newTable));
	}

	@Override
	public final boolean equals(Object o){
		// A null argument fails this test, so the method returns false for it.
		if(!(o instanceof ReferencingClause)){
			return false;
		}
		
		ReferencingClause clause = (ReferencingClause) o;
		
		if(!Objects.equals(newTable,clause.newTable) || !Objects.equals(oldTable, clause.oldTable)){
			return false;
		}
		
		return true;
	}
	
	@Override
	public final int hashCode(){
		// Hashes the same two fields that equals compares; for example, two clauses with a null
		// old name and the new name "t_new" get equal hashes.
		return Objects.hash(newTable, oldTable);
	}
}
