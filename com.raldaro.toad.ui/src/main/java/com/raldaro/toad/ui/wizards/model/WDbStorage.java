/*
 * Stored table-like object holding its typed columns and a map of generated foreign keys, keyed by
 * a string built from each constraint.
 */
package com.raldaro.toad.ui.wizards.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class WDbStorage<C extends WDbColumn> extends WDbStoredObject {

	public WDbStorage(DbObjectTypes type) {
		super(type);
	}

	private final List<C> columns = new ArrayList<>();

	private final Map<String, WDbForeignKeyConstraint> foreignKeysGenerated = new HashMap<>();

	/**
	 * @return the columns
	 */
	public final List<C> getColumns() {
		// Returns the live list; callers change columns through it.
		return columns;
	}

	public String getForeignKeyConstraintHashMapKey(final WDbForeignKeyConstraint foreignKeyConstraint) {
		// For referenced key "PK_A" and name "FK1" the key is "UK_PK_A_FKFK1"; a null part is
		// appended as "null".
		return new StringBuilder().append("UK_")
				.append(foreignKeyConstraint.getReferencedKeyConstraintName())
				.append("_FK")
				.append(foreignKeyConstraint.getName())
				.toString();
	}

	/**
	 * @return the foreignKeysGenerated
	 */
	public final Map<String, WDbForeignKeyConstraint> getForeignKeysGenerated() {
		// Live map keyed by getForeignKeyConstraintHashMapKey; renaming a constraint after
		// insertion leaves its old key.
		return foreignKeysGenerated;
	}

}
