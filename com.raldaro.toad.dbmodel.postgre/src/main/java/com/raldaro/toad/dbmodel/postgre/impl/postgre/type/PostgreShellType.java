package com.raldaro.toad.dbmodel.postgre.impl.postgre.type;

import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.postgre.api.postgre.type.IPostgreShellType;

/**
 * Shell type with no state of its own; equality and hash come from PostgreType alone.
 */
public class PostgreShellType extends PostgreType implements IPostgreShellType {

	private static final long serialVersionUID = -6236634661793016255L;

	public PostgreShellType(final String name, final IContainer container) {
		super(name, container);
	}

	@Override
	public final boolean equals(final Object obj) {
		// Overridden only to mark equals and hashCode final, keeping them consistent with each
		// other in subclasses.
		return super.equals(obj);
	}

	@Override
	public final int hashCode() {
		return super.hashCode();
	}

	@Override
	public PostgreShellType getCopy() {
		// The owner and the comment are carried over; since comment takes part in equality,
		// a commented shell type stays equal to its copy.
		final PostgreShellType copy = new PostgreShellType(getName(), getContainer());
		getOwner().ifPresent(owner -> copy.setOwner(new String(owner)));
		getComment().ifPresent(comment -> copy.setComment(new String(comment)));
		return copy;
	}
	@Override
	public String getTypeName() {
		return "Shell";
	}
}
