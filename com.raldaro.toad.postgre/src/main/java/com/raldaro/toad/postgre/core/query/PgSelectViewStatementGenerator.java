/*
 * Builds a plain SELECT * over a view, using the view's script name obtained with the true flag.
 */
package com.raldaro.toad.postgre.core.query;

import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.model.IView;

public class PgSelectViewStatementGenerator {

	private final IView view;

	public PgSelectViewStatementGenerator(final IView view) {
		this.view = view;
	}

	public Executable generate() {
		return new Executable(new StringBuilder("SELECT * FROM ").append(view.getScriptName(true)).toString());
	}
}
