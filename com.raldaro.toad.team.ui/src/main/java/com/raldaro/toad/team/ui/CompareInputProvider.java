/*
 * Builds the compare editor input for repository synchronization, comparing a database container
 * (source) with a repository container (target). Callers set the models, the target loader and
 * optionally the pre-resolver and context through chained setters, then call getInput. Both models
 * must be set before that, because getInput dereferences them. The source is loaded by a database
 * loader built for the source connector's platform, and the target by the supplied loader. Source
 * deploys go to the database, target deploys commit to the repository, and every finished
 * comparison schedules a VCS decorator job.
 */
package com.raldaro.toad.team.ui;

import com.raldaro.toad.compare.helper.CompareManager;
import com.raldaro.toad.compare.helper.IDifferenceItemsPreResolver;
import com.raldaro.toad.compare.load.DatabaseModelLoader;
import com.raldaro.toad.compare.load.IModelLoader;
import com.raldaro.toad.compare.ui.CompareUiRegistry;
import com.raldaro.toad.compare.ui.ICompareUI;
import com.raldaro.toad.compare.ui.editor.IOpenModelStrategy;
import com.raldaro.toad.compare.ui.editor.SchemaCompareEditorInput;
import com.raldaro.toad.compare.ui.editor.SchemaCompareEditorRestoreSettings;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.impl.loader.ILoaderProvider;
import com.raldaro.toad.dbmodel.impl.loader.LoaderProviderFactory;
import com.raldaro.toad.dbmodel.platform.IPlatform;
import com.raldaro.toad.dbmodel.platform.PlatformProvider;
import com.raldaro.toad.team.client.RepositoryConfiguration;
import com.raldaro.toad.team.client.VcsId;
import com.raldaro.toad.team.client.VcsOption;
import com.raldaro.toad.team.ui.jobs.RunVcsDecoratorJob;
import com.raldaro.toad.ui.images.ImageAdapter;

import org.eclipse.osgi.util.NLS;

public class CompareInputProvider implements ICompareInputProvider {
	private IContainer sourceModel;
	private IContainer targetModel;
	private IModelLoader targetLoader;
	/**
	 * Defaults to TeamDifferencePreresolver, so callers set it only to replace it; setting null
	 * passes null on to the builder.
	 */
	private IDifferenceItemsPreResolver preResolver = new TeamDifferencePreresolver();
	private SchemaCompareEditorInput.ICompareInputContext compareInputContext;

	public CompareInputProvider sourceModel(IContainer sourceModel) {
		this.sourceModel = sourceModel;
		return this;
	}

	public CompareInputProvider targetModel(IContainer targetModel) {
		this.targetModel = targetModel;
		return this;
	}

    public CompareInputProvider targetLoader(IModelLoader targetLoader) {
        this.targetLoader = targetLoader;
        return this;
    }


	public CompareInputProvider preResolver(IDifferenceItemsPreResolver preResolver) {
		this.preResolver = preResolver;
		return this;
	}

	public CompareInputProvider compareInputContext(SchemaCompareEditorInput.ICompareInputContext compareInputContext) {
		this.compareInputContext = compareInputContext;
		return this;
	}

	@Override
	public SchemaCompareEditorInput getInput() {
		// The platform comes from the source connector's database system and version, and the same
		// instance selects both the database loader and the compare UI used for the source image.
		final IPlatform platform = PlatformProvider.getInstance().getPlatform(
																			  sourceModel.getDbModel().getConnector().getPlatform().getDatabaseSystem(),
																			  sourceModel.getDbModel().getConnector().getVersion());
		ILoaderProvider factory = LoaderProviderFactory.getInstance().createLoaderProvider(platform);
		DatabaseModelLoader dbLoader = new DatabaseModelLoader(factory);

		SchemaCompareEditorInput.Builder inputBuilder = new SchemaCompareEditorInput.Builder(sourceModel,
																							 targetModel, dbLoader,
																							 targetLoader);
		SchemaCompareEditorRestoreSettings settings = new SchemaCompareEditorRestoreSettings();
		// Only the hide-empty option is set on the restore settings; everything else keeps the
		// settings object's defaults.
		settings.setHideEmpty(true);
		inputBuilder.restoreSettings(settings);

		inputBuilder.srcDeployStrategy(new DeployDifferencesToDatabaseStrategy());
		inputBuilder.tgtDeployStrategy(new DeployDifferencesToFileSystemStrategy());
		inputBuilder.tgtModelName(getTargetmodelName());
		inputBuilder.srcModelName(getSourceModelName());


		ICompareUI ui = CompareUiRegistry.getInstance().getCompareUI(platform);
		// The source gets the platform's container image (the false argument), the target a fixed
		// file-system image.
		inputBuilder.srcImage(ui.getImageHelper().getImageForContainer(false).getName());
		inputBuilder.tgtImage(ImageAdapter.FILE_SYSTEM.getName());
		inputBuilder.includeInCompareHistory(false);
		inputBuilder.tgtOpenModelStrategy(IOpenModelStrategy.DUMMY);
		inputBuilder.titleImage(ImageAdapter.FILE_SYSTEM_SYNCHRONIZATION.getName());
		// For a source named "HR" the title is "Repository Synchronization - HR".
		inputBuilder.comparisonName(NLS.bind("Repository Synchronization - {0}",sourceModel.getName()));

		inputBuilder.preResolver(preResolver);
		inputBuilder.compareInputContext(compareInputContext);
		// Resolving single difference items is switched off for this editor.
		inputBuilder.singleDiffItemResolveAllowed(false);

		final SchemaCompareEditorInput input = inputBuilder.build();
		// Only compareFinished does anything: it schedules a new RunVcsDecoratorJob each time a
		// comparison completes, while the start and finish hooks are empty.
		input.getCompareManager().addCompareListener(new CompareManager.ICompareListener() {

			public void jobStarted() {

			}

			public void jobFinished() {

			}

			public void compareFinished() {
				new RunVcsDecoratorJob().schedule();
			}
		});
		return input;
	}


	/**
	 * A model "HR" on a connector named "prod" yields "HR [prod]".
	 */
	private String getSourceModelName() {
		return new StringBuilder().append(sourceModel.getName()).append(" [").append(
																					sourceModel
																					.getDbModel().getConnector()
																					.getName()).append("]").toString();
	}
		/**
		 * The bracket holds the repository address read from the configuration of the target
		 * container's VCS id instead of a connector name.
		 */
		private String getTargetmodelName() {
		return new StringBuilder().append(targetModel.getName()).append(" [").append(getTargetModelAdress()).append(
																													"]").toString();
	}

	private String getTargetModelAdress() {
		return new RepositoryConfiguration(VcsId.fromContainer(targetModel)).get(VcsOption.REPOSITORY_ADDRESS);
	}
}
