/*
 * Adds a fixed oid and a comment to the owner-aware base. Equality and hashing depend on the oid
 * in addition to whatever the parent compares.
 */
package com.raldaro.toad.postgre.model;

import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.model.ICommentable;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.ModelType;

import java.util.Objects;

public class AbstractPgOidObject extends AbstractPgObject implements IOidObject, ICommentable {

	private final long oid;
	/**
	 * setComment may store null, and getComment maps that back to an empty string.
	 */
	private String comment = "";

	public AbstractPgOidObject(IDbo parent, IDbStructDef structDef, String name, ModelType type, long oid) {
		super(parent, structDef, name, type);
		this.oid = oid;
	}

	@Override
	public long getOid() {
		return oid;
	}

	@Override
	public boolean hasCascadeDrop() {
		return true;
	}

	@Override
	public String getComment() {
		return ((comment == null) ? "" : comment);
	}

	@Override
	public void setComment(String comment) {
		this.comment = comment;
	}

	@Override
	public int hashCode() {
		long oid = getOid();
		// The long oid is folded to an int by XORing its high and low 32 bits, the same folding
		// Long.hashCode uses, and is then combined with the parent hash.
		return Objects.hash(super.hashCode(), (int) (oid ^ (oid >>> 32)));
	}

	@Override
	public boolean equals(Object obj) {
		if (!super.equals(obj)) {
			return false;
		}
		// beyond what super.equals compares, the oids must match as well
		if (((AbstractPgOidObject) obj).oid != oid) {
			return false;
		}
		// these are equal
		return true;
	}
}
