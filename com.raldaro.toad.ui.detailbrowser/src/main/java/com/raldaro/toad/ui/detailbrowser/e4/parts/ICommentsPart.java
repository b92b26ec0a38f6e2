/*
 * Contract for parts showing comments of an ICommentable object, with a shared SHOW_COMMENT key.
 */
package com.raldaro.toad.ui.detailbrowser.e4.parts;

import com.raldaro.toad.model.ICommentable;

import java.util.Optional;

public interface ICommentsPart {
	public static final String SHOW_COMMENT = "SHOW_COMMENT";
	
	Optional<ICommentable> getCommentable();
	
	void adjustSash();
}
