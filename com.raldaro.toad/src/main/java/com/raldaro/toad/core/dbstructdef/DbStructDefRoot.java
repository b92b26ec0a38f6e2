/*
 * Tops a DbStructDef tree: getRoot returns itself, ending the parent walk, and addStructDef
 * records each added node in a map by dboId, where a repeated id replaces the earlier entry.
 */
package com.raldaro.toad.core.dbstructdef;

import com.raldaro.toad.model.ModelType;

import java.util.HashMap;

public class DbStructDefRoot extends DbStructDef implements IDbStructDefRoot {
	private final HashMap<String, DbStructDef> completeStructDef = new HashMap<>();

	public DbStructDefRoot(DbStructDef parentStructDef, ModelType type, String dboId) {
		super(parentStructDef, type, dboId);
	}

	@Override
	public void addStructDef(DbStructDef structDef) {
		completeStructDef.put(structDef.getDboId(), structDef);
	}

	@Override
	public DbStructDefRoot getRoot() {
		return this;
	}

}
