/*
 * Opens a JSON file in an editor. The file is wrapped in a standalone file input, and that input
 * gets its injected fields from the shared Eclipse context. A background job then asks the
 * injected EditorsFactory to create the editor part. Being a @Singleton, one instance is shared
 * within its injection context.
 */
package com.raldaro.toad.ui.editor;

import com.raldaro.toad.ui.services.e4.EditorsFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Creatable;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;

@Creatable
@Singleton
public class JsonCreator implements IJsonCreator {

	@Inject
	private EditorsFactory editorsFactory;
	@Inject
	private IEclipseContext context;

	@Override
	public void createJsonEditor(File file) {
		ISourceEditorStandaloneFileInput input = new SourceEditorStandaloneFileInput(file);
		// Runs before the job is scheduled, so injection into the input is complete before the
		// factory receives it.
		ContextInjectionFactory.inject(input, this.context);
		new OpenEditorJob(input).schedule();
	}

	private final class OpenEditorJob extends Job {
		private final ISourceEditorStandaloneFileInput input;
		private final List<Consumer<MPart>> postCreateActions = new ArrayList<>();

		OpenEditorJob(ISourceEditorStandaloneFileInput input) {
			super("Opening JSON Editor...");
			this.input = input;
		}

		@Override
		protected IStatus run(IProgressMonitor monitor) {
			monitor.beginTask("Opening JSON Editor...", IProgressMonitor.UNKNOWN);
			monitor.subTask("Getting content...");
			monitor.subTask("Opening...");
			MPart worksheetPart = editorsFactory.createJsonEditor(this.input);

			this.postCreateActions.forEach(consumer -> consumer.accept(worksheetPart));

			return Status.OK_STATUS;
		}
	}
}
