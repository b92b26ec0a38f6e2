/*
 * Action labelled with the executable object's name; it schedules a preparation job for that
 * object, asking it to run immediately and to focus the editor.
 */
package com.raldaro.toad.ui.actions;

import com.raldaro.toad.model.run.IDboExecutable;
import com.raldaro.toad.ui.UIRegistry;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.jobs.PrepareExecutableDboJob;

import org.eclipse.osgi.util.NLS;

@Deprecated
public class RunAction extends ToadextAction {
	private final IDboExecutable model;

	public RunAction(IDboExecutable model) {
		// model must not be null, since its name builds both the label and the tooltip.
		super(ImageAdapter.RUN, NLS.bind("&Run {0}", model.getName()), NLS.bind("Run {0}", model.getName()));
        this.model = model;
	}

	@Override
	protected void execute() throws Exception {
        PrepareExecutableDboJob job = UIRegistry.createPrepareExecutableDboJob(model, true, true);
        job.schedule();
    }
}
