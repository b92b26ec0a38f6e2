package com.raldaro.toad.compare.ui.editor;

import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.util.images.api.IImageAdapter;

import java.util.List;

import org.eclipse.core.runtime.jobs.Job;

/**
 * <pre>
 *
 * Generic container used to define the logic of deploying operations.
 *
 * </pre>
 *
 */
public interface IDeployStrategy {

	/**
	 * Shared instance to pass where a strategy reference is needed but nothing can be deployed.
	 */
	IDeployStrategy DEFAULT = new DefaultDeployStrategy();

	Job getDeployJob(List<IModelDifference> differences, IContainer container);

	IImageAdapter getImage();

	String getLabel();

	String getTooltip();

	boolean isVisible();

	boolean isBulkDeployAllowed();

	String getStrategyId();

	/** This strategy is completely empty. It can be used when no strategy exists but a reference to it needs to be passed. */
	class DefaultDeployStrategy implements IDeployStrategy {

		static final String STRATEGY_ID = "DEFAULT_STRATEGY";

		@Override
		public Job getDeployJob(final List<IModelDifference> differences, final IContainer container) {
			return null;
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
		public IImageAdapter getImage() {
			return ImageAdapter.EMPTY_16;
		}

		@Override
		public boolean isVisible() {
			return false;
		}

		@Override
		public boolean isBulkDeployAllowed() {
			return false;
		}

		@Override
		public String getStrategyId() {
			return STRATEGY_ID;
		}

	}
}
