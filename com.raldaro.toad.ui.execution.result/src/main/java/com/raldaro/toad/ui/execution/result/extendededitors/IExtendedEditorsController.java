/*
 * Declares the controller that opens, closes and registers extended editors against their model
 * parts, sets their layout direction, and keeps two kinds of listeners. EMPTY gives callers a
 * do-nothing fallback.
 */
package com.raldaro.toad.ui.execution.result.extendededitors;

import com.raldaro.toad.ui.extendededitors.api.IExtendedEditor;

import java.util.Collections;
import java.util.Set;

import org.eclipse.e4.ui.model.application.ui.basic.MPart;

public interface IExtendedEditorsController {

	/**
	 * No-op controller for callers without a real one: every mutator ignores its arguments, so
	 * registering, opening or adding listeners has no effect, and no listener is ever called.
	 */
	IExtendedEditorsController EMPTY = new IExtendedEditorsController() {

		@Override
		public void open(final IExtendedEditor extendedEditor) {
		}

		@Override
		public void close(final IExtendedEditor extendedEditor) {
		}

		@Override
		public Set<IExtendedEditor> getRegisteredEditors() {
			// Returns the shared immutable empty set, so callers must not add to it; an add throws
			// UnsupportedOperationException.
			return Collections.emptySet();
		}

		@Override
		public void registerEditor(final IExtendedEditor editor, final MPart part) {
		}

		@Override
		public void setLayoutDirection(final EExtendedEditorsLayout direction) {
		}

		@Override
		public void removeListener(final IExtendedEditorsListener listener) {
		}

		@Override
		public void addListener(final IExtendedEditorsListener listener) {
		}

		@Override
		public void removeLayoutListener(final IExtendedEditorsLayoutListener listener) {
		}

		@Override
		public void addLayoutListener(final IExtendedEditorsLayoutListener listener) {
		}
	};

	void open(IExtendedEditor extendedEditor);

	void close(IExtendedEditor extendedEditor);

	void setLayoutDirection(EExtendedEditorsLayout direction);

	Set<IExtendedEditor> getRegisteredEditors();

	void registerEditor(IExtendedEditor editor, MPart part);

	void removeListener(IExtendedEditorsListener listener);

	void addListener(IExtendedEditorsListener listener);

	void removeLayoutListener(IExtendedEditorsLayoutListener listener);

	void addLayoutListener(IExtendedEditorsLayoutListener listener);

	/**
	 * Direction values passed to setLayoutDirection and handed to IExtendedEditorsLayoutListener.
	 */
	public enum EExtendedEditorsLayout {
		VERTICAL, //
		HORIZONTAL
	}

}
