/*
 * Runs in the background: it resets a worksheet editor input, creates the editor part from it
 * through an injected factory, then passes the part to each callback registered with whenCreated.
 * The factory must be injected and the callbacks registered before scheduling.
 */
package com.raldaro.toad.ui.worksheet;

import com.raldaro.toad.ui.editor.ISourceEditorInput;
import com.raldaro.toad.ui.services.e4.EditorsFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.inject.Inject;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;

class OpenWorksheetJob extends Job {
	@Inject
	private EditorsFactory editorsFactory;
	private final ISourceEditorInput input;
	private final List<Consumer<MPart>> postCreateActions = new ArrayList<>();

	OpenWorksheetJob(ISourceEditorInput input) {
		super(" Opening SQL Editor");
		this.input = input;
	}

	@Override
	protected IStatus run(IProgressMonitor monitor) {
		monitor.beginTask("Opening SQL Editor", IProgressMonitor.UNKNOWN);
		monitor.subTask("Getting content...");
		input.reset();
		monitor.subTask("Opening...");
		MPart worksheetPart = editorsFactory.createWorksheet(input);
		// Callbacks run on the job's worker thread in the order they were registered.
		postCreateActions.forEach(consumer -> consumer.accept(worksheetPart));
		return Status.OK_STATUS;
	}

	/**
	 * Returns this so that registrations can be chained.
	 */
	OpenWorksheetJob whenCreated(Consumer<MPart> postCreateConsumer) {
		postCreateActions.add(postCreateConsumer);
		return this;
	}
}
