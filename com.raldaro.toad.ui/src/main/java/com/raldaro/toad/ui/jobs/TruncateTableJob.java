/*
 * Truncates a list of tables as a SQL job: the constructor wraps the tables in a nested runnable
 * that builds one truncate command per table, and after the run it passes the connector to the
 * platform's commit confirmator and reloads each table on the UI thread.
 */
package com.raldaro.toad.ui.jobs;

import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.jobs.AbstractSqlJob;
import com.raldaro.toad.model.ITable;
import com.raldaro.toad.model.log.ILogSource;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.factory.DatabaseSystemUIFactories;

import java.util.List;

/**
 * Job to truncate the table
 * 
 */
public class TruncateTableJob extends AbstractSqlJob {
	static final class TruncateTableRunnable extends JobRunnable<ITable> {
	    /**
	     * Passed unchanged to each table's getTruncateCommand to choose whether a cascading
	     * truncate is built.
	     */
	    private final boolean cascade;

	    TruncateTableRunnable(final List<ITable> dbos, final boolean cascade, ILogSource logSource) {
	        super(dbos, "Truncate Tables", " {0}", logSource);
	        this.cascade = cascade;
	    }

	    @Override
	    protected IExecutable getCommand(ITable dbo) {
	        IExecutable exec = dbo.getTruncateCommand(this.cascade);
	        // Only Executable results get their log level raised to USER; any other IExecutable is
	        // returned as it is.
	        if (exec instanceof Executable) {
	            ((Executable) exec).setLogLevel(IExecutable.LogLevel.USER);
	        }

	        return exec;
	    }

	    @Override
	    protected void finish() {
	        super.finish();
	        DatabaseSystemUIFactories.getFactory(getConnector()).
	        		getCommitConfirmator().ensureCommit(
	        				"AutoCommit is off! Do you want to commit the transaction to truncate the table now?",
	        				getConnector());

	        // Queued asynchronously on the UI thread after the commit step, so each table's lazily
	        // loaded information is refreshed after the truncation.
	        E4Services.getUISynchronize().asyncExec(() -> {
	        	// reload information on the tableobject page
	        	for (ITable table : getDbos()) {
	        		table.reloadLazy();
	        	}
	        });

	    }
	}

    /**
     * @param dbos list of tables to truncate
     * @param cascade true if cascade statement should be generated
     */
    public TruncateTableJob(final List<ITable> dbos, final boolean cascade, ILogSource logSource) {
        super("Truncate Tables");
        setRunnable(new TruncateTableRunnable(dbos, cascade, logSource));
    }

}
