/*
 * Deploy strategy that turns selected differences into a repository commit job. The repository
 * client and model versions both come from the container's VCS id. Object scripts are
 * pretty-printed JSON produced with the convertor registry's mapper for the container's database
 * system. The strategy is always visible and allows bulk deploy.
 */
package com.raldaro.toad.team.ui;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.raldaro.toad.compare.ui.editor.IDeployStrategy;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.serialization.ConvertorRegistry;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.team.client.IRepositoryClient;
import com.raldaro.toad.team.client.RepositoryClientFactory;
import com.raldaro.toad.team.client.RepositoryConfiguration;
import com.raldaro.toad.team.client.VcsId;
import com.raldaro.toad.team.ui.jobs.CommitJob;
import com.raldaro.toad.team.ui.versions.ModelVersions;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.util.images.api.IImageAdapter;

import java.util.List;

import org.eclipse.core.runtime.jobs.Job;

public class DeployDifferencesToFileSystemStrategy implements IDeployStrategy {

    /**
     * Identifier returned by getStrategyId to tell this strategy apart from other deploy
     * strategies.
     */
    static final String STRATEGY_ID = "DIFFERENCE_TO_FILE_STRATEGY";

    @Override
	public Job getDeployJob(List<IModelDifference> differences, IContainer container) {
		DatabaseSystem system = container.getDbModel().getConnector().getPlatform().getDatabaseSystem();
		IRepositoryClient client = RepositoryClientFactory.fromConfiguration(new RepositoryConfiguration(VcsId.fromContainer(container)));
		ModelVersions versions = ModelVersions.create(VcsId.fromContainer(container));
		ObjectMapper mapper = ConvertorRegistry.getInstance().getObjectMapper(system);

		mapper.getFactory().configure(JsonGenerator.Feature.ESCAPE_NON_ASCII, true);
		ObjectWriter writer = mapper.writerWithDefaultPrettyPrinter();
		// Chain of the job: writer, then ConvertorRegistryWrapper for scripts, then the factory
		// that turns differences into commit entries, then CommitDifferencesWorker, which
		// CommitJob drives with the client and versions.
		IDifferenceToObjectCommitFactory factory = new DifferencesToObjectCommitFactory(new ConvertorRegistryWrapper(
				writer));
		return new CommitJob(new CommitDifferencesWorker(differences, factory), client, versions);
	}

	@Override
	public IImageAdapter getImage() {
		return ImageAdapter.OVERWRITE_TO_LOCAL_DISC;
	}

	@Override
	public String getLabel() {
		return "Update Objects in Repository";
	}

	@Override
	public String getTooltip() {
		return "Update Objects in Repository";
	}

	@Override
	public boolean isVisible() {
		return true;
	}

	@Override
	public boolean isBulkDeployAllowed() {
		return true;
	}

    @Override
    public String getStrategyId() {
        return STRATEGY_ID;
    }
}
