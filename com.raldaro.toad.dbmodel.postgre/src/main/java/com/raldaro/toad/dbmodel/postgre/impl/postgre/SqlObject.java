package com.raldaro.toad.dbmodel.postgre.impl.postgre;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.impl.ContainedDbObject;
import com.raldaro.toad.dbmodel.postgre.api.postgre.IProceduralSqlObject;

import java.util.Optional;

/**
 * Contained object defined by source text (views, routines, packages) that can carry a comment.
 * Equality is the inherited one; subclasses compare their source and other state themselves.
 */
public abstract class SqlObject extends ContainedDbObject implements IProceduralSqlObject {
	private static final long serialVersionUID = -3360158727722480466L;

	/**
	 * The source and the comment are not part of equality at this level.
	 */
	private String source;

	private String comment;

	public SqlObject(final String name, final IContainer container, final String source, final DatabaseObjectType type) {
		super(name, container, type);
		this.source = source;
	}

	@Override
	public String getSource() {
		return source;
	}

	@Override
	public void setSource(final String source) {
		this.source = source;
	}

	@Override
	public Optional<String> getComment() {
		// A missing comment is an empty Optional, never null.
		return Optional.ofNullable(comment);
	}

	@Override
	public void setComment(final String comment) {
		this.comment = comment;
	}

	@Override
	public boolean canEqual(final Object other) {
		// Any SqlObject passes here. A subclass that adds state and compares it must narrow this
		// check.
		return other instanceof SqlObject;
	}
}
