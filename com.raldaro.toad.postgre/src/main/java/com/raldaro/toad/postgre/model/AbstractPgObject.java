/*
 * Base model object that adds an owner user name to the generic database object, set after
 * construction.
 */
package com.raldaro.toad.postgre.model;

import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.model.Dbo;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.ModelType;

public abstract class AbstractPgObject extends Dbo implements IPgObject {

	private String ownerUserName;

	public AbstractPgObject(IDbo parent, IDbStructDef structDef, String name, ModelType type) {
		super(parent, structDef, name, type);
	}

	@Override
	public String getOwnerUserName() {
		// Callers never see null, because an unset owner reads as an empty string.
		return (ownerUserName == null ? "" : ownerUserName);
	}

	public void setOwnerUserName(String ownerUserName) {
		this.ownerUserName = ownerUserName;
	}
}
