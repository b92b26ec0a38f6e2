/*
 * Deploys a list of model differences to the container's database. getDeployJob builds a change
 * script from the differences and wraps it in a user-visible apply job. When the job finishes, a
 * listener reloads the container's model and, only if the job succeeded, records the affected
 * objects as updated in version tracking for that container. The other methods give the deploy UI
 * a fixed label, tooltip, image and flags.
 */
package com.raldaro.toad.team.ui;

import com.raldaro.toad.compare.ui.editor.IDeployStrategy;
import com.raldaro.toad.compare.ui.images.CompareImageAdapter;
import com.raldaro.toad.compare.ui.jobs.ApplyDifferenceScriptJob;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.create.IGeneratorHelper;
import com.raldaro.toad.model.LoadType;
import com.raldaro.toad.team.client.VcsId;
import com.raldaro.toad.team.ui.versions.DatabaseSpecificsRegistry;
import com.raldaro.toad.team.ui.versions.IDatabaseSpecificFactory;
import com.raldaro.toad.team.ui.versions.ModelVersions;
import com.raldaro.toad.team.ui.versions.changes.DatabaseUpdatedChange;
import com.raldaro.toad.team.ui.versions.updaters.UpdateChangedVersions;
import com.raldaro.toad.ui.util.images.api.IImageAdapter;

import java.util.HashMap;
import java.util.List;

import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;

public class DeployDifferencesToDatabaseStrategy implements IDeployStrategy {
	/**
	 * Identifier returned by getStrategyId; package-visible so other classes in this package can
	 * refer to it.
	 */
	static final String STRATEGY_ID = "DIFFERENCE_TO_DATABASE_STRATEGY";

	@Override
	public String getStrategyId() {
		return STRATEGY_ID;
	}

	@Override
	public Job getDeployJob(final List<IModelDifference> differences, final IContainer container) {
		// The script is generated here, before the job exists, so generator failures are thrown to
		// the caller of getDeployJob and do not happen inside the job.
		Job applyJob = new ApplyDifferenceScriptJob(generateScript(differences, container), container);
		// Marks the job as user-initiated in the Eclipse jobs framework, so its progress is shown
		// to the user.
		applyJob.setUser(true);
		applyJob.addJobChangeListener(new JobChangeAdapter() {

			@Override
			public void done(IJobChangeEvent jobEvent) {
				// Reload happens in done(), so it runs whether the job succeeded, failed or was
				// cancelled.
				container.getDbModel().getConnector().getModel().load(LoadType.RELOAD);
				// A null result, or any status other than OK (including warnings and
				// cancellation), skips the version update.
				if (jobEvent.getResult() == null || !jobEvent.getResult().isOK()) {
					return;
				}
				IDatabaseSpecificFactory factory = DatabaseSpecificsRegistry.getInstance().getFactory(
						container.getDbModel().getPlatform().getDbSystem());

				// Version ids are built by the factory for this database system, so the changed
				// versions match how that platform identifies objects.
				DifferentVersions versionsWithDifference = DifferentVersions.create(differences, VersionDifferenceFactory.create(VersionIdFactory.crate(factory)));
				// The VCS id taken from the container selects which model's versions change; the
				// differing versions are recorded as a database-updated change.
				ModelVersions.create(VcsId.fromContainer(container)).updateModelVersions(UpdateChangedVersions.create(DatabaseUpdatedChange.create(versionsWithDifference)));
			}
		});
		return applyJob;
	}

	@Override
	public IImageAdapter getImage() {
		return CompareImageAdapter.APPLY_TO_SOURCE;
	}

	@Override
	public String getLabel() {
		return "Update Objects in Database";
	}

	@Override
	public String getTooltip() {
		return "Update Objects in Database";
	}

	@Override
	public boolean isVisible() {
		return true;
	}

	@Override
	public boolean isBulkDeployAllowed() {
		return true;
	}


	private String generateScript(List<IModelDifference> differences, IContainer container) {
		// The generator is looked up per container.
		IGeneratorHelper generator = GeneratorProviderHelper.getInstance().getGenerator(container);
		// Change script for the given differences, with two empty maps passed as extra arguments.
		StringBuilder script = generator.getChangeScript(differences, container, true, new HashMap<>(),
				new HashMap<>());
		return script.toString();
	}
}
