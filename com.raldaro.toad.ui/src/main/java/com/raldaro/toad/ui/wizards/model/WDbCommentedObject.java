/*
 * Wizard object that adds an observable comment, with the type name taken from a stored-object
 * type. Equality and hashing add the comment to the inherited ones.
 */
package com.raldaro.toad.ui.wizards.model;

import com.raldaro.toad.util.functions.OptionalInstance;

import java.util.Objects;

public abstract class WDbCommentedObject extends WizardObject {

	private String comment;

	public WDbCommentedObject(final WDbStoredObject.DbObjectTypes type) {
		// The type name is fixed once, from the enum, at construction.
		setTypeName(type.getTypeName());
	}

	public String getComment() {
		return comment;
	}

	public void setComment(final String value) {
		final String comment = this.comment;
		this.comment = value;
		firePropertyChange("comment", comment, value);
	}

	@Override
	public int hashCode() {
		return Objects.hash(comment) + super.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		// A WDbCommentedObject goes to the private overload; any other argument, null included,
		// gives false.
		return OptionalInstance.of(obj, WDbCommentedObject.class)
						.map(this::equals)
						.orElse(Boolean.FALSE);
	}

	private boolean equals(final WDbCommentedObject obj) {
		if (super.equals(obj) && Objects.equals(comment, obj.getComment())) {
			return true;
		} else {
			return false;
		}
	}
}
