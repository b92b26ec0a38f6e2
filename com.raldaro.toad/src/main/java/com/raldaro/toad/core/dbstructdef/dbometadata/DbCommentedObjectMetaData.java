/*
 * Adds a free-text comment to the name and scope name of DbObjectMetaData; setComment returns this
 * for chaining.
 */
package com.raldaro.toad.core.dbstructdef.dbometadata;

public class DbCommentedObjectMetaData extends DbObjectMetaData {
	private String comment;

	public String getComment() {
		return comment;
	}

	public DbCommentedObjectMetaData setComment(String value) {
		comment = value;
		return this;
	}

}
