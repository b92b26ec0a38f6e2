/*
 * Base factory handed to every definition's accept, which casts it to the definition-specific
 * factory interface only when the object implements that one too. getDialog returns an Optional
 * dialog, which DEFAULT leaves empty.
 */
package com.raldaro.toad.ui.factory.dialog;

import com.raldaro.toad.ui.factory.dialog.definition.IDialogDefinition;

import java.util.Optional;

import org.eclipse.jface.dialogs.Dialog;

public interface IDialogFactory {

	/**
	 * Null-object factory that implements none of the specific factory interfaces, so each
	 * definition's accept skips it; its own visit does nothing and getDialog stays empty.
	 */
	IDialogFactory DEFAULT = new IDialogFactory() {

		@Override
		public void visit(IDialogDefinition dialogDefinition) {
			// no dialog
		}

		@Override
		public Optional<Dialog> getDialog() {
			return Optional.empty();
		}
	};

	/**
	 * The definitions' accept methods call the specific visit overloads, not this one.
	 */
	void visit(IDialogDefinition definition);

	Optional<Dialog> getDialog();
}
