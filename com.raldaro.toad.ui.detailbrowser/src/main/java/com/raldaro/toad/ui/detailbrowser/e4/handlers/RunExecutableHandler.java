/*
 * Runs the executable provided by the injected supplier by scheduling the job that its database
 * factory builds. A listener on that job sets the shared running flag just before the job runs and
 * clears it when the job is done, and isEnabled reads the flag so the command stays disabled while
 * a run is in progress. The command is also disabled while the detail browser is dirty or when the
 * executable cannot be run.
 */
package com.raldaro.toad.ui.detailbrowser.e4.handlers;

import com.raldaro.toad.model.IRoutine;
import com.raldaro.toad.model.RoutineArgument;
import com.raldaro.toad.model.run.IDboExecutable;
import com.raldaro.toad.model.suppliers.IDboExecutableSupplier;
import com.raldaro.toad.model.type.extension.RunWithJDBCDriver;
import com.raldaro.toad.ui.detailbrowser.IDetailBrowserSubpartPart;
import com.raldaro.toad.ui.factory.DatabaseSystemUIFactories;

import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;

public class RunExecutableHandler {

	boolean running = false;

	@Execute
	public void execute(IDboExecutableSupplier supplier) {

		supplier.getDboExecutable()
				.ifPresent(this::execute);
	}

	private void execute(IDboExecutable executable) {

		Job job = DatabaseSystemUIFactories.getFactory(executable)
				.getPrepareExecutableJobFactory()
				.create(executable);

		job.addJobChangeListener(new JobChangeAdapter() {
			
			@Override
			public void aboutToRun(IJobChangeEvent event) {
				running = true;
			}
			
			@Override
			public void done(IJobChangeEvent event) {
				running = false;
			}
		});
		
		job.schedule();
	}

	private boolean isExecutableValid(IDboExecutableSupplier supplier) {
		
		AtomicBoolean valid = new AtomicBoolean(false);
		
		supplier.getDboExecutable().ifPresent(e -> isExecutableValid(valid, e));
		
		return valid.get();
	}

	/**
	 * Writes through the AtomicBoolean because it is called from a lambda; a routine with no
	 * arguments, and any executable that is not a routine, is marked valid.
	 */
	private void isExecutableValid(AtomicBoolean valid, IDboExecutable e) {

		if (e instanceof IRoutine) {
			
			// every argument type must support running through the JDBC driver
		    for (RoutineArgument arg : ((IRoutine) e).getRoutineArguments()) {
		    	
		    	if (!arg.getDbDataType().containsExtension(RunWithJDBCDriver.class)) {
					return;
				}
			}
		}

		valid.set(true);
	}

	@CanExecute
	public boolean isEnabled(IDboExecutableSupplier supplier, IDetailBrowserSubpartPart part) {
		if(part.getDetailBrowserPart().isDirty()){
			return false;
		}
		if(running){
			return false;
		}
		if (isExecutableValid(supplier)) {
			return true;
		}
		return false;
	}
}
