package com.raldaro.toad.compare.ui.editor.e4.handlers;

import com.raldaro.toad.compare.ui.editor.IDeployStrategy;
import com.raldaro.toad.compare.ui.editor.SchemaCompareEditorInput;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.services.StatusMessageEvent;
import com.raldaro.toad.services.StatusMessageEventType;
import com.raldaro.toad.ui.dialogs.SheetMessageDialog;

import java.util.List;

import javax.inject.Named;

import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Shell;

/**
 * Applies differences resolved right to left to the source side through its deploy strategy, then
 * recompares when the job succeeds.
 */
public class UpdateObjectsInDatabaseHandler extends AbstractCompareEditorHandler {

	@Execute
	public void execute(SchemaCompareEditorInput schemaCompareEditorInput, @Named(IServiceConstants.ACTIVE_SHELL) Shell shell) {
		List<IModelDifference> differences = getFilteredDifferences(schemaCompareEditorInput, IModelDifferenceItem.ResolutionDirection.RIGHT_TO_LEFT);
		IDeployStrategy deployStrategy = schemaCompareEditorInput.getSrcDeployStrategy();
		final boolean userConfirm = SheetMessageDialog.openConfirm(shell, deployStrategy.getLabel(),
				NLS.bind("Are you sure you want to apply resolved changes to {0}?", schemaCompareEditorInput.getSrcModelName()));
		// Confirmation is asked before the empty check, so the user confirms even when there is
		// nothing to apply.
		if (userConfirm) {
			if (differences.isEmpty()) {
				SheetMessageDialog.openInformation(shell, deployStrategy.getLabel(), "There are no changes to apply.");
				return;
			}
			// Uses the source deploy strategy fetched again, paired with the source container.
			Job job = schemaCompareEditorInput.getSrcDeployStrategy().getDeployJob(differences, schemaCompareEditorInput.getSourceContainer());
			// The id is captured before the job runs, so the listener does not have to read it
			// back from the input.
			long id = schemaCompareEditorInput.getId();
			job.addJobChangeListener(new JobChangeAdapter() {
				@Override
				public void done(IJobChangeEvent event) {
					if (event.getResult().isOK()) {
						// On success the compare is run again so the editor reflects the deployed
						// state.
						schemaCompareEditorInput.getCompareManager().recompare(true);
					} else {
						EventBroker.getInstance().post(new StatusMessageEvent(StatusMessageEventType.ERROR, event.getResult().getMessage()));
					}
					// The deploy event is sent for both success and failure, carrying the
					// direction name.
					sendDeployEvent(id, event.getResult().isOK(), IModelDifferenceItem.ResolutionDirection.RIGHT_TO_LEFT.name(), true);
				}
			});
			// A user job shows progress to the user.
			job.setUser(true);
			job.schedule();
		}
	}
}
