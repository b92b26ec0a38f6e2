/*
 * Base for the type models: a named object in a container, tagged as TYPE, with an optional owner
 * and comment. Both are nullable fields read back as Optional. Both feed equals and hashCode, so
 * subclasses that chain to these methods inherit the owner and comment checks.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.type;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.impl.ContainedDbObject;
import com.raldaro.toad.dbmodel.postgre.api.postgre.type.IPostgreType;

import java.util.Objects;
import java.util.Optional;

public abstract class PostgreType extends ContainedDbObject implements IPostgreType {
	private String	owner;
	private String	comment;
	private static final long serialVersionUID = 4922868311177583826L;

	public PostgreType(final String name, final IContainer container) {
		super(name, container, DatabaseObjectType.TYPE);
	}

	@Override
	public Optional<String> getOwner() {
		return Optional.ofNullable(owner);
	}

	@Override
	public void setOwner(final String owner) {
		this.owner = owner;
	}

	@Override
	public int hashCode() {
		return Objects.hash(super.hashCode(), owner, comment);
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (!super.equals(obj)) {
			return false;
		}
		if ((obj instanceof PostgreType)) {

			final PostgreType other = (PostgreType) obj;
			// Asking the other side's canEqual keeps equality symmetric: a subclass that accepts
			// only its own kind rejects a base instance whichever side the comparison starts from.
			if (!other.canEqual(this)) {
				return false;
			}
			return Objects.equals(owner, other.owner) && Objects.equals(comment, other.comment);
		}
		return false;
	}

	public Optional<String> getComment() {
		return Optional.ofNullable(comment);
	}
	@Override
	public void setComment(final String comment) {
		this.comment = comment;
	}
}
