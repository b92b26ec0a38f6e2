/*
 * Supplies the deploy action that applies compare differences to a target container. Label,
 * tooltip and image are fixed, the action is always visible and bulk deploy is refused.
 * getDeployJob builds a change script from the differences through the platform's generator and
 * wraps the finished text in an ApplyDifferenceScriptJob.
 */
package com.raldaro.toad.compare.ui.editor;

import com.raldaro.toad.compare.ui.images.CompareImageAdapter;
import com.raldaro.toad.compare.ui.jobs.ApplyDifferenceScriptJob;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.create.IGeneratorHelper;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.services.ActiveContainerService;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.util.images.api.IImageAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Optional;

import org.eclipse.core.runtime.jobs.Job;

public class DatabaseDeployToTargetStrategy implements IDeployStrategy {

	/**
	 * Returned by getStrategyId; because it is not the file strategy id,
	 * SchemaCompareEditorFactory.findDiffPreresolver picks the schema compare pre-resolver for
	 * this strategy.
	 */
	static final String STRATEGY_ID = "DATABASE_TO_TARGET_STRATEGY";

	@Override
	public Job getDeployJob(final List<IModelDifference> differences, final IContainer container) {
		// The script is generated here with forSource false, before the job runs, so the job only
		// receives the finished text and the same container.
		return new ApplyDifferenceScriptJob(generateScript(differences, container, false),
				container);
	}

	@Override
	public IImageAdapter getImage() {
		return CompareImageAdapter.APPLY_TO_TARGET;
	}

	@Override
	public String getLabel() {
		return "Deploy";
	}

	@Override
	public String getTooltip() {
		return "Deploy";
	}

	@Override
	public boolean isVisible() {
		return true;
	}

	@Override
	public boolean isBulkDeployAllowed() {
		return false;
	}

	/**
	 * Gets the generator registered for the container and requests a change script, passing two
	 * fresh empty maps on every call.
	 */
	private String generateScript(final List<IModelDifference> differences, final IContainer container, final boolean forSource) {
		final IGeneratorHelper generator = GeneratorProviderHelper.getInstance().getGenerator(container);

		StringBuilder script = null;
		IConnector activeConnection = E4Services.getActiveConnectionService()
				.getConnector();

		// When the active connection has a current container, its name is passed through the
		// longer overload; with no current container the overload without a name is used.
		Optional<IDboContainer> currentContainer = ActiveContainerService.getInstance().getCurrentContainer(activeConnection);
        if (currentContainer.isEmpty()) {
            script = generator.getChangeScript(differences, container, forSource, new HashMap<>(),
                    new HashMap<>());
        } else {
            script = generator.getChangeScript(differences, container, forSource, new HashMap<>(),
                    new HashMap<>(), currentContainer.get().getName());
        }

		return script.toString();
	}

	@Override
	public String getStrategyId() {
		return STRATEGY_ID;
	}

}
