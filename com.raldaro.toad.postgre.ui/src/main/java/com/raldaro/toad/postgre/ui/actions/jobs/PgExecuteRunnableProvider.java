/*
 * Visitor that chooses the statement-runner creator for an executable object: it starts with the
 * generic SQL statement creator and switches to the procedure-specific creator when visited with a
 * procedure, while visiting any other object leaves the default in place.
 */
package com.raldaro.toad.postgre.ui.actions.jobs;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.postgre.model.IPgProcedure;
import com.raldaro.toad.postgre.model.visitor.IPgProcedureVisitor;
import com.raldaro.toad.postgre.ui.run.PgProcedureSqlStatementExecuteRunnableCreator;
import com.raldaro.toad.ui.run.IExecuteRunableProviderCreator;
import com.raldaro.toad.ui.run.IExecuteRunnableProvider;
import com.raldaro.toad.ui.run.SqlStatementExecuteRunnableCreator;

public class PgExecuteRunnableProvider implements IExecuteRunnableProvider, IPgProcedureVisitor {


	IExecuteRunableProviderCreator runnable = new SqlStatementExecuteRunnableCreator();



	public PgExecuteRunnableProvider() {
	}

	@Override
	public void visit(IPgProcedure procedure) {
		// getStatementRunner reflects this switch only after this visit has run.
		runnable = new PgProcedureSqlStatementExecuteRunnableCreator();
	}

	@Override
	public IExecuteRunableProviderCreator getStatementRunner() {
		return runnable;
	}

	@Override
	public void visit(IDbo dbo) {
		// Do nothing
	}
}
