package com.raldaro.toad.model;

/*******************************************************************************
 * The ICommentable is an IDbo which could have comments.
 *
 *
 *******************************************************************************/
public interface ICommentable extends IDbo
{
	/**
	 * Gets a comment entered for this object.
	 *
	 * @return the comment or the empty string if no comment exists.
	 */
	public String getComment();

	/**
	 * Sets the comment for this object.
	 *
	 * @param comment the new comment for this object.
	 */
	public void setComment(final String comment);
}
